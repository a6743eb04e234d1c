/*
 * Presents one variant as a full product by layering a sparse record of its own values over the
 * main product's data. Most getters ask the sparse record first and fall back to the main product
 * when the sparse value counts as unset (null, an empty collection, or a tax class of zero or
 * less). Identity values, isNew and isVisible come from the sparse record alone, and the rating
 * comes from the main product alone. Prices, attribute entries and attribute types are merged with
 * the sparse entries first, while categories are replaced outright. New attributes are written
 * only into the sparse record, under a key derived from its object id.
 */
package com.epages.product;

import com.epages.product.attribute.entry.AttributeKey;
import com.epages.product.attribute.entry.AttributeMapEntry;
import com.epages.product.attribute.entry.FilePath;
import com.epages.product.category.Category;
import com.epages.product.tax.Price;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class SubProduct implements IProduct {

	/**
	 * Shared data of the parent product, used whenever the sparse record has no value of its own.
	 */
	private final Product mainProduct;
	/**
	 * Holds only the values this variant sets itself; a value present here takes precedence over
	 * the main product.
	 */
	private final Product sparseDataSubProduct;

	public SubProduct(Product mainProduct, Product sparseDataSubProduct) {
		this.mainProduct = mainProduct;
		this.sparseDataSubProduct = sparseDataSubProduct;
	}

	public Product getMainData() {
		return mainProduct;
	}

	public Product getSparseData() {
		return sparseDataSubProduct;
	}

	@Override
	public String getShopGUID() {
		// Only null counts as unset here, so an empty string in the sparse record still wins.
		String shopGUID = sparseDataSubProduct.getShopGUID();
		if (shopGUID != null)
			return shopGUID;
		return mainProduct.getShopGUID();
	}

	@Override
	public Collection<Price> getPrices() {
		// With sparse prices present, the result is a new list of all sparse prices followed by
		// all main prices, with nothing removed: 1 sparse plus 2 main gives 3 entries. Otherwise
		// the main product's collection is returned directly.
		Collection<Price> prices = sparseDataSubProduct.getPrices();
		if (!prices.isEmpty()) {
			Collection<Price> mainProductPrices = mainProduct.getPrices();
			Collection<Price> merged = new ArrayList<>(prices.size() + mainProductPrices.size());
			merged.addAll(prices);
			merged.addAll(mainProductPrices);
			return merged;
		}
		
		return mainProduct.getPrices();
	}

	@Override
	public Collection<Category> getCategories() {
		// Not merged: any non-empty sparse category collection fully replaces the main product's
		// categories.
		Collection<Category> categories = sparseDataSubProduct.getCategories();
		if (!categories.isEmpty())
			return categories;
		return mainProduct.getCategories();
	}

	@Override
	public String getManufacturer() {
		String manufacturer = sparseDataSubProduct.getManufacturer();
		if (manufacturer != null)
			return manufacturer;
		return mainProduct.getManufacturer();
	}

	@Override
	public boolean isNew() {
		// No fallback: the flag is always the sparse record's, even if the main product differs.
		return sparseDataSubProduct.isNew();
	}

	@Override
	public boolean isVisible() {
		return sparseDataSubProduct.isVisible();
	}

	@Override
	public String getManufacturerSKU() {
		String manufacturerSKU = sparseDataSubProduct.getManufacturerSKU();
		if (manufacturerSKU != null)
			return manufacturerSKU;
		return mainProduct.getManufacturerSKU();
	}

	@Override
	public String getUpcean() {
		String upcean = sparseDataSubProduct.getUpcean();
		if (upcean != null)
			return upcean;
		return mainProduct.getUpcean();
	}

	@Override
	public int getRating() {
		// Variants never have a rating of their own; the main product's is always used.
		return mainProduct.getRating();
	}

	@Override
	public int getTaxClassId() {
		// A tax class of 0 or below means unset: sparse 0 with main 3 yields 3, while sparse 2
		// yields 2.
		int taxClass = sparseDataSubProduct.getTaxClassId();
		if (taxClass > 0)
			return taxClass;
		return mainProduct.getTaxClassId();
	}

	@Override
	public String getGuid() {
		return sparseDataSubProduct.getGuid();
	}

	@Override
	public int getParentId() {
		return sparseDataSubProduct.getParentId();
	}

	@Override
	public int getSiteId() {
		return sparseDataSubProduct.getSiteId();
	}

	@Override
	public String getAlias() {
		return sparseDataSubProduct.getAlias();
	}

	@Override
	public boolean isRoot() {
		// Always false, whatever either record says.
		return false;
	}

	@Override
	public <T> T getAttribute(Class<T> t,AttributeKey key) {
		// A non-null sparse value wins even when the main product has one for the same key.
		T attribute = sparseDataSubProduct.getAttribute(t,key);
		if (attribute != null)
			return attribute;

		return mainProduct.getAttribute(t,key);
	}

	@Override
	public int getObjectId() {
		return sparseDataSubProduct.getObjectId();
	}

	@Override
	public Collection<SubProduct> getSubProducts() {
		// Delegates to the main product, so a variant reports the same sub-product list as its
		// parent.
		return mainProduct.getSubProducts();
	}

	@Override
	public IProduct getDefault() {
		// A variant is its own default.
		return this;
	}

	@Override
	public <T> Set<Map.Entry<AttributeKey, T>> getAllAttributes(Class<T> valueType) {
		Set<Map.Entry<AttributeKey, T>> attributes = sparseDataSubProduct.getAllAttributes(valueType);
		if (!attributes.isEmpty()) {
			Set<Map.Entry<AttributeKey, T>> mainProductAttributes = mainProduct.getAllAttributes(valueType);
			// HashSet union: entries equal by equals() appear once, and unequal entries from both
			// records are all kept, in no defined order.
			Set<Map.Entry<AttributeKey, T>> merged = new HashSet<>(attributes.size() + mainProductAttributes.size());
			merged.addAll(attributes);
			merged.addAll(mainProductAttributes);
			return merged;
		}
		
		return mainProduct.getAllAttributes(valueType);
	}

	@Override
	public <K, V> Set<Map.Entry<K, V>> getAllAttributes(Class<K> keyType, Class<V> valueType) {
		Set<Map.Entry<K, V>> attributes = sparseDataSubProduct.getAllAttributes(keyType, valueType);
		if (!attributes.isEmpty()) {
			Set<Map.Entry<K, V>> mainProductAttributes = mainProduct.getAllAttributes(keyType, valueType);
			Set<Map.Entry<K, V>> merged = new HashSet<>(attributes.size() + mainProductAttributes.size());
			merged.addAll(attributes);
			merged.addAll(mainProductAttributes);
			return merged;
		}
		
		return mainProduct.getAllAttributes(keyType, valueType);
	}

	@Override
	public <K extends AttributeKey, V> Set<Map.Entry<K, V>> getAllAttributes(Class<K> keyType, Class<V> valueType, String attributeName) {
		// A null or empty name keeps every merged entry; otherwise only entries whose key name
		// equals it exactly (case-sensitive) remain.
		Set<Map.Entry<K, V>> all = getAllAttributes(keyType, valueType);
		if (StringUtils.isNotEmpty(attributeName)) {
			Iterator<Map.Entry<K, V>> iterator = all.iterator();
			while (iterator.hasNext()) {
				if (!attributeName.equals(iterator.next().getKey().getKeyName())) {
					iterator.remove();
				}
			}
		}
		return all;
	}

	@Override
	public Set<Class<?>> getAttributeTypes() {
		Set<Class<?>> attributes = sparseDataSubProduct.getAttributeTypes();
		if (!attributes.isEmpty()) {
			Set<Class<?>> mainProductAttributes = mainProduct.getAttributeTypes();
			// Union of the type sets, so a type present in either record appears once.
			Set<Class<?>> merged = new HashSet<>(attributes.size() + mainProductAttributes.size());
			merged.addAll(attributes);
			merged.addAll(mainProductAttributes);
			return merged;
		}
		
		return mainProduct.getAttributeTypes();
	}
	
	public <T> void addAttribute(AttributeMapEntry<T> attribute) {
		AttributeKey key = attribute.getKey();
		// The value goes only into the sparse record, under key.createSubKey(sparse object id)
		// rather than the key given; the main product is not touched.
		sparseDataSubProduct.addAttribute(new AttributeMapEntry<>(key.createSubKey(sparseDataSubProduct.getObjectId()), attribute.getValue()));
	}


	@Override
	public FilePath getImageThumbnail() {
		FilePath object = sparseDataSubProduct.getImageThumbnail();
		if (object != null)
			return object;
		return mainProduct.getImageThumbnail();
	}

    @Override
    public Collection<ProductCategoryPosition> getProductCategoryPositions() {
        // Always builds a new list of the main product's positions followed by the sparse
        // record's, without dropping repeats; it does not fall back as the other getters do.
        List<ProductCategoryPosition> positions = new ArrayList<>(mainProduct.getProductCategoryPositions());
        positions.addAll(sparseDataSubProduct.getProductCategoryPositions());
        return positions;
    }

}
