/*
 * Lists the kinds of custom search-filter attribute; each constant's text equals its name.
 */
package com.epages.product.attribute.entry;

public enum CustomSearchFilterAttributeType {
    PreDefString("PreDefString"),
    PreDefLocalizedString("PreDefLocalizedString"),
    PreDefMultiString("PreDefMultiString"),
    PreDefMultiLocalizedString("PreDefMultiLocalizedString"),
    Integer("Integer"),
    Float("Float"),
    Boolean("Boolean"),
    Standard("Standard");
    
    private String type;

    CustomSearchFilterAttributeType(String type) {
        this.type = type;
    }

    /**
     * This text becomes the first part of composed field names.
     */
    @Override
    public String toString() {
        return type;
    }
}
