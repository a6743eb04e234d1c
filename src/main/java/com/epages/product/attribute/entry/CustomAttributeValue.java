/*
 * Holds one value of a custom attribute for a product, with optional typed forms of that value and
 * a search-filter flag. Type, language, name and field name come from a
 * CustomSearchFilterAttribute created in the constructor, which also records the position of each
 * value passed to setAttributeValue.
 */
package com.epages.product.attribute.entry;

@SuppressWarnings("PMD")
public class CustomAttributeValue {

    private boolean issearchfilter;
    private Boolean booleanValue;
    private Integer integerValue;
    private Double doubleValue;
    private final CustomSearchFilterAttribute filterAttribute;
    private String value;

    public CustomAttributeValue(String attributeName, CustomSearchFilterAttributeType type, String lang) {
        filterAttribute = new CustomSearchFilterAttribute(type, lang, attributeName);
    }

    public String getValue() {
        return value;
    }

    /**
     * Looks up the position recorded for the current value; setAttributeValue must have run first,
     * because a null value throws on its hashCode call.
     */
    public int getPosition() {
        return filterAttribute.getValuePosition(value);
    }

    /**
     * Stores the value and also folds the position into the filter attribute, which averages it
     * with any earlier nonzero position for the same value.
     */
    public void setAttributeValue(String attributeValue, int attributeValuePosition) {
        this.value = attributeValue;
        filterAttribute.addAttributeValue(attributeValue, attributeValuePosition);
    }

    public CustomSearchFilterAttributeType getType() {
        return filterAttribute.getType();
    }

    public boolean isSearchFilter() {
        return issearchfilter;
    }

    /**
     * Only 1 sets the flag; any other number, such as 0 or 2, clears it.
     */
    public void setIssearchfilter(int issearchfilter) {
        this.issearchfilter = issearchfilter == 1;
    }

    public Boolean getBooleanValue() {
        return booleanValue;
    }

    public void setBooleanValue(int booleanValue) {
        this.booleanValue = booleanValue == 1;
    }

    public Integer getIntegerValue() {
        return integerValue;
    }

    public void setIntegerValue(Integer integerValue) {
        this.integerValue = integerValue;
    }

    public Double getDoubleValue() {
        return doubleValue;
    }

    public void setDoubleValue(Double doubleValue) {
        this.doubleValue = doubleValue;
    }

    public String getFieldName() {
        return filterAttribute.getFieldName();
    }

    public String getAttributeName() {
        return filterAttribute.getName();
    }

    public CustomSearchFilterAttribute getAttribute() {
        return filterAttribute;
    }

    public String getLang() {
        return filterAttribute.getLang();
    }
}
