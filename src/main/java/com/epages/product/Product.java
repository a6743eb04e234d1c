/*
 * Models a product read from the database, adding to Ep6Object its native fields, prices,
 * categories, one position per category and variations keyed by object id. A main product
 * (superProductId 0) sends each attribute whose compound key names one of its variations to that
 * variation instead of keeping it itself. getProductOf exposes the same routing to readers.
 * Multi-select entries are gathered into one value per key before being stored through that
 * routing. getDefault picks the variation named by defaultSubproductId and falls back to the
 * product itself.
 */
package com.epages.product;

import com.epages.metadata.Ep6Object;
import com.epages.product.attribute.entry.AttributeKey;
import com.epages.product.attribute.entry.AttributeKeyBuilder;
import com.epages.product.attribute.entry.AttributeMapEntry;
import com.epages.product.attribute.entry.CustomAttributeMapEntry;
import com.epages.product.attribute.entry.FilePath;
import com.epages.product.attribute.entry.MultiAttributeMapEntry;
import com.epages.product.attribute.entry.MultiSelectCustomAttributeValue;
import com.epages.product.category.Category;
import com.epages.product.tax.Price;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

public class Product extends Ep6Object implements IProduct {

  /**
   * Built once from this product's object id, so thumbnail lookups always use this product's own
   * key.
   */
  private final AttributeKey imageThumbnailKey;
  
  // native Objektattribute
  // ****************************************************************************************************************************************************************
  private String shopGUID;
  private boolean newValue;
  private boolean visible;
  private String manufacturer;
  private int defaultSubproductId;
  private String upcean;

  // calculated attributes (virtual)
  // ****************************************************************************************************************************************************************

  private final Collection<Price> prices = new LinkedList<Price>();
  private Map<Integer, SubProduct> subProducts = new HashMap<Integer, SubProduct>();

  // non visible native object attributes
  // ****************************************************************************************************************************************************************
  private String manufacturerSKU;
  /**
   * 0 marks a main product; any other value makes this a variation, which turns off compound-key
   * routing.
   */
  private int superProductId;
  private int rating;
  private int taxClassId;
  private Set<Category> categories = new HashSet<Category>();
  /**
   * Holds one position per category id; addProductCategoryPosition decides which one survives.
   */
  private Map<Integer, ProductCategoryPosition> positions = new HashMap<Integer, ProductCategoryPosition>();

  public Product(final int objectId, final String guid) {
    
    super(objectId, guid);
    
    imageThumbnailKey = new AttributeKeyBuilder(getObjectId(), "ImageThumbnail").build();
  }

  @Override
  public String getShopGUID() {
    return shopGUID;
  }

  public void setShopGUID(final String shopGUID) {
    this.shopGUID = shopGUID;
  }

  public void addPrice(final Price price) {
    prices.add(price);
  }

  public void addPrices(final Collection<Price> newPrices) {
    prices.addAll(newPrices);
  }

  @Override
  public Collection<Price> getPrices() {
    // Read-only view: later addPrice calls show through it, but callers cannot add to it.
    return Collections.unmodifiableCollection(prices);
  }

  public SubProduct addSubProduct(final Product subp) {
    final SubProduct subProduct = new SubProduct(this, subp);
    // Keyed by the variation's object id, so adding a variation whose id is already present
    // replaces the earlier wrapper.
    subProducts.put(subp.getObjectId(), subProduct);
    return subProduct;
  }

  @Override
  public Collection<SubProduct> getSubProducts() {
    return Collections.unmodifiableCollection(subProducts.values());
  }

  @Override
  public Collection<Category> getCategories() {
    return Collections.unmodifiableCollection(categories);
  }

  public void addAllCategories(final Collection<Category> newCats) {
    categories.addAll(newCats);
  }
  
  public void addProductCategoryPosition(final ProductCategoryPosition position) {
    // The candidate decides whether it may replace the current entry, which is null if there is
    // none. An explicit position always wins. An implicit one wins only over no entry, or over an
    // implicit one with a higher position, with ties going to the lower absolute position. For
    // example, implicit 3 replaces implicit 5, but never replaces an explicit position.
    if (position.mayBeAddedInstead(positions.get(Integer.valueOf(position.getCategoryId()))))
      positions.put(Integer.valueOf(position.getCategoryId()), position);
  }

  @Override
  public Collection<ProductCategoryPosition> getProductCategoryPositions() {
    return Collections.unmodifiableCollection(positions.values());
  }

  /** @return the defaultSubproductId */
  public int getDefaultSubproductId() {
    return defaultSubproductId;
  }

  /** @param defaultSubproductId */
  public void setDefaultSubproductId(final int defaultSubproductId) {
    this.defaultSubproductId = defaultSubproductId;
  }

  @Override
  public String getManufacturer() {
    return manufacturer;
  }

  public void setManufacturer(final String manufacturer) {
    this.manufacturer = manufacturer;
  }

  public void setNew(final boolean newValue) {
    this.newValue = newValue;
  }

  /** @return Produkt neu ? */
  @Override
  public boolean isNew() {
    return newValue;
  }

  public void setVisible(final boolean visible) {
    this.visible = visible;
  }

  /** @return Produkt sichtbar ? */
  @Override
  public boolean isVisible() {
    return visible;
  }

  public void setManufacturerSKU(final String manufacturerSKU) {
    this.manufacturerSKU = manufacturerSKU;
  }

  @Override
  public String getManufacturerSKU() {
    return manufacturerSKU;
  }

  public void setUpcean(final String upcean) {
    this.upcean = upcean;
  }

  @Override
  public String getUpcean() {
    return upcean;
  }


  public void setRating(final double ratingAverage) {
    // Floors instead of rounding: 4.7 gives 4, and -0.5 gives -1.
    this.rating = (int) Math.floor(ratingAverage);
  }

  @Override
  public int getRating() {
    return rating;
  }

  @Nullable
  private SubProduct getSubProductByID(final int lObjectID) {
    return subProducts.get(lObjectID);
  }

  public void setSuperProductID(final int lSuperProductID) {
    superProductId = lSuperProductID;
  }

  public int getSuperProductID() {
    return superProductId;
  }

  @Override
  public IProduct getDefault() {
    // When no variation has that id, including the unset default of 0, the product returns itself.
    final SubProduct subProduct = subProducts.get(getDefaultSubproductId());
    if (subProduct != null)
      return subProduct;
    return this;
  }

  @Override
  public <T> void addAttribute(final AttributeMapEntry<T> attribute) {
    // Bereitstellung sowohl an der Subproduct als auch beim Super-Product.
    // based on result of searched attribute key
    final SubProduct subP = getSubProductOf(attribute.getKey());
    // Only this one-argument form routes; Ep6Object's protected two-argument addAttribute writes
    // straight into this product's own map.
    if (subP != null) {
      subP.addAttribute(attribute);
      return;
    }
    super.addAttribute(attribute);
  }

  /** @return the variation that a compound key names, if this is its main product */
  @Nullable
  private SubProduct getSubProductOf(final AttributeKey key) {
    // Null when this product is itself a variation, when the key is not compound, or when no
    // variation has the key's compound object id.
    return superProductId == 0 && key.isCompound() ? getSubProductByID(key.getCompoundObjectId()) : null;
  }

  /** @return the sparse data of the variation that the key names, else this product */
  public Product getProductOf(final AttributeKey key) {
    final SubProduct subP = getSubProductOf(key);
    return subP != null ? subP.getSparseData() : this;
  }

  @Override
  public int getTaxClassId() {
    return taxClassId;
  }

  public void setTaxClassId(final int taxClassId) {
    this.taxClassId = taxClassId;
  }

  public void addMultiSelectAttribute(final CustomAttributeMapEntry entry) {
    // Mehrere Einträge bei MultiSelect Attributen sammeln
    final Product product = getProductOf(entry.getKey());
    // Reads the value gathered so far from the target product; a variation's copy is looked up
    // with a sub key carrying the variation's object id.
    MultiSelectCustomAttributeValue multiSelectAttrValue = product.getAttribute(MultiSelectCustomAttributeValue.class,
        product == this ? entry.getKey() : entry.getKey().createSubKey(product.getObjectId()));
    if (null == multiSelectAttrValue) {
      // The first entry for this key starts a fresh collection.
      multiSelectAttrValue = new MultiSelectCustomAttributeValue();
    }
    multiSelectAttrValue.add(entry.getValue());
    // Stored back under the original key so that addAttribute routes it to the same variation the
    // lookup used.
    addAttribute(new MultiAttributeMapEntry(entry.getKey(), multiSelectAttrValue));
  }
  
  @Override
  public String toString() {
    return String.format("Product [toString()=%s, shopGUID=%s, superProductId=%s, defaultSubproductId=%s, manufacturer=%s, visible=%s, manufacturerSKU=%s]",
        super.toString(), shopGUID, superProductId, defaultSubproductId, manufacturer, visible, manufacturerSKU);
  }

  @Override
  public FilePath getImageThumbnail() {
    // Finds only a value stored with the exact class FilePath under the thumbnail key.
    return getAttribute(FilePath.class, imageThumbnailKey);
  }

}
