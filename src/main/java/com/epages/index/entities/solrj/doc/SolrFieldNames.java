/*
 * Maps each field of a product document to its Solr name. get returns the plain name, and
 * getWithPrefix builds a per-key variant by appending an underscore and the key.
 */
package com.epages.index.entities.solrj.doc;

/**
 * The names of the fields of a product document.
 */
public enum SolrFieldNames {
    PRODUCT_ID("ProductID"),
    PRODUCT_GUID("ProductGUID"),
    MAINPRODUCT_GUID("MainProductGUID"),
    SHOP_GUID("ShopGUID"),
    CREATED_ON("CreatedOn"),
    ALIAS("Alias"),
    ALIASES("Aliases"),
    IS_NEW("IsNew"),
    IS_VISIBLE("IsVisible"),
    RATING("Rating"),
    IMAGE_THUMBNAIL("ImageThumbnail"),
    MANUFACTURER("Manufacturer"),
    MANUFACTURER_SKU("ManufacturerSKU"),
    UPCEAN("UPCEAN"),
    NAME("Name"),
    DESCRIPTION("Description"),
    TEXT("Text"),
    KEYWORDS("Keywords"),
    CUSTOM("Custom"),
    CUSTOM_LOCALE("CustomLocale"),
    PREDEFVALUES("PreDefValues"),
    LIST_PRICE("ListPrice"),
    CATEGORY_ID("CategoryID"),
    CATEGORY_NAMES("CategoryNames"),
    FACET_CATEGORY_ID("FacetCategoryID"),
    ROOT_FACET_CATEGORY_ID("RootFacetCategoryID"),
    CATEGORY_POSITION("CategoryPosition"),
    PRODUCT_CATEGORY_POSITION("ProductCategoryPosition");

    /**
     * The Solr name, which differs from name(); PRODUCT_ID, for example, gives ProductID.
     */
    private final String name;

    SolrFieldNames(String name) {
        this.name = name;
    }

    public String get() {
        return name;
    }

    /**
     * @return the name of the field for the given language, category id, ...: {name}_{prefix}
     */
    public String getWithPrefix(Object prefix) {
        // Concatenation uses the key's toString, e.g. NAME with "de" gives Name_de, CATEGORY_ID
        // with 42 gives CategoryID_42, and a null key gives Name_null.
        return name + "_" + prefix;
    }
}
