/*
 * Stands in for a product group by answering almost every IProduct query from the main product it
 * wraps. The two exceptions are the sub-product list, which the group holds itself, and the
 * default product, which is a separate reference that can be replaced later. Sub-products are
 * attached only through addSubProduct. The group's own identity, attributes, prices and categories
 * therefore never depend on its sub-products.
 */
package com.epages.product;

import com.epages.product.attribute.entry.AttributeKey;
import com.epages.product.attribute.entry.FilePath;
import com.epages.product.category.Category;
import com.epages.product.tax.Price;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class ProductGroup implements IProduct {

    private final IProduct mainProduct;
    /**
     * Keeps insertion order and allows duplicates; getSubProducts hands out this same list, so
     * callers see later additions and any change they make alters the group.
     */
    private final Collection<SubProduct> subProducts = new LinkedList<>();

    /**
     * Not final because setDefaultSubProduct can replace it; nothing checks that it is non-null or
     * that it is one of subProducts.
     */
    private IProduct defaultSubProduct;

    /**
     * The group starts with no sub-products; the default passed here is returned by getDefault
     * until replaced.
     */
    public ProductGroup(IProduct mainProduct, IProduct defaultSubProduct) {
        this.mainProduct = mainProduct;
        this.defaultSubProduct = defaultSubProduct;
    }

    public void setDefaultSubProduct(IProduct defaultSubProduct) {
        this.defaultSubProduct = defaultSubProduct;
    }

    public void addSubProduct(SubProduct product) {
        // No duplicate check: adding the same SubProduct twice makes it appear twice in
        // getSubProducts.
        subProducts.add(product);
    }

    @Override
    public int getObjectId() {
        return mainProduct.getObjectId();
    }

    @Override
    public String getGuid() {
        return mainProduct.getGuid();
    }

    @Override
    public int getParentId() {
        return mainProduct.getParentId();
    }

    @Override
    public int getSiteId() {
        return mainProduct.getSiteId();
    }

    @Override
    public String getAlias() {
        return mainProduct.getAlias();
    }

    @Override
    public boolean isRoot() {
        // Taken from the main product, unlike a SubProduct, which always reports false.
        return mainProduct.isRoot();
    }

    @Override
    public <T> T getAttribute(Class<T> t,AttributeKey key) {
        return mainProduct.getAttribute(t, key);
    }

    @Override
    public <T> Set<Map.Entry<AttributeKey, T>> getAllAttributes(Class<T> valueType) {
        return mainProduct.getAllAttributes(valueType);
    }

    @Override
    public <K, V> Set<Map.Entry<K, V>> getAllAttributes(Class<K> keyType, Class<V> valueType) {
        return mainProduct.getAllAttributes(keyType, valueType);
    }

    @Override
    public <K extends AttributeKey, V> Set<Map.Entry<K, V>> getAllAttributes(Class<K> keyType, Class<V> valueType, String attributeName) {
        return mainProduct.getAllAttributes(keyType, valueType, attributeName);
    }

    @Override
    public Set<Class<?>> getAttributeTypes() {
        return mainProduct.getAttributeTypes();
    }

    @Override
    public String getShopGUID() {
        return mainProduct.getShopGUID();
    }

    @Override
    public Collection<Price> getPrices() {
        return mainProduct.getPrices();
    }

    @Override
    public Collection<SubProduct> getSubProducts() {
        // Returns the live internal list, not a copy.
        return subProducts;
    }

    @Override
    public Collection<Category> getCategories() {
        return mainProduct.getCategories();
    }

    @Override
    public String getManufacturer() {
        return mainProduct.getManufacturer();
    }

    @Override
    public boolean isNew() {
        return mainProduct.isNew();
    }

    @Override
    public boolean isVisible() {
        return mainProduct.isVisible();
    }

    @Override
    public String getManufacturerSKU() {
        return mainProduct.getManufacturerSKU();
    }

    @Override
    public String getUpcean() {
        return mainProduct.getUpcean();
    }

    @Override
    public int getRating() {
        return mainProduct.getRating();
    }

    @Override
    public int getTaxClassId() {
        return mainProduct.getTaxClassId();
    }

    @Override
    public IProduct getDefault() {
        // Returns the stored reference as is, including null if that was passed in.
        return defaultSubProduct;
    }

	@Override
	public FilePath getImageThumbnail() {
		return mainProduct.getImageThumbnail();
	}

    @Override
    public Collection<ProductCategoryPosition> getProductCategoryPositions() {
        return mainProduct.getProductCategoryPositions();
    }

}
