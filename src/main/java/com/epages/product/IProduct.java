package com.epages.product;

import com.epages.metadata.IEP6Object;
import com.epages.product.attribute.entry.FilePath;
import com.epages.product.category.Category;
import com.epages.product.tax.Price;

import java.util.Collection;

import javax.annotation.Nonnull;

/**
 * Represents a EP6 product object.
 * 
 */
public interface IProduct extends IEP6Object {

  /**
   * Shop GUID, which getImageThumbnail uses to look up the super product.
   */
  String getShopGUID();

  /** Get all net & gross prices of this product, also from superproduct */
  Collection<Price> getPrices();

  /**
   * @return the subproducts of this product, only if this product is a superproduct
   */
  Collection<SubProduct> getSubProducts();

  /** Get categories of this product */
  Collection<Category> getCategories();


  // native Objektattribute
  String getManufacturer();

  boolean isNew();

  boolean isVisible();
  
  String getManufacturerSKU();

  String getUpcean();

  // berechnete Attribute
  /** Get the rounded rating */
  int getRating();

  // Native Kundenattribute

  int getTaxClassId();

  /**
   * Returns itself or its named default sub product if this is a super product and the default sub product id is set. Attention to attribute of categories belonging to super products. These attributes (and their values) are bound
   * to the super product and not to any default sub product.
   */
  @Nonnull
  IProduct getDefault();
  
  /**
   * returns the filepath raw value of the attribute ImageThumbnail
   * <br/> if attributes from super products are to be used use the shopGuid to lookup the super product and its attribute values
   * 
   * @return the filepath
   */
  FilePath getImageThumbnail();

  /**
   * One entry per category. Entries are ExplicitPosition or ImplicitPosition instances, and
   * mayBeAddedInstead decides which one is kept.
   */
  Collection<ProductCategoryPosition> getProductCategoryPositions();
  
}
