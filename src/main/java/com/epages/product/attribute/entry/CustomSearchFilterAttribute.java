/*
 * Describes a custom attribute used as a search filter: its type, language and name, plus a
 * derived field name that alone decides equality and hash. It also keeps, for each distinct value
 * hash, a running position that addAttributeValue blends with each new position and
 * getValuePosition reads back.
 */
package com.epages.product.attribute.entry;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("PMD")
public class CustomSearchFilterAttribute {

    private final CustomSearchFilterAttributeType type;
    private final String lang;
    private final String attributeName;
    private final String fieldName;

    public CustomSearchFilterAttribute(CustomSearchFilterAttributeType type, String lang, String attributeName) {
        this.type = type;
        this.lang = lang;
        this.attributeName = attributeName;
        this.fieldName = composeFieldName(type, lang, attributeName);
    }

    public String getName() {
        return attributeName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getLang() {
        return lang;
    }

    /**
     * Float and Integer count as numeric; every other type, Boolean included, does not.
     */
    public boolean isNumeric() {
        return type.equals(CustomSearchFilterAttributeType.Float) || type.equals(CustomSearchFilterAttributeType.Integer);
    }
    
    public boolean isBoolean() {
        return type.equals(CustomSearchFilterAttributeType.Boolean);
    }

    public CustomSearchFilterAttributeType getType() {
        return type;
    }

    /**
     * Joins type, language and the name's hash code with underscores, e.g. type Integer and lang
     * "en" give "Integer_en_" followed by the hash; a null lang is written as "null".
     */
    public static String composeFieldName(CustomSearchFilterAttributeType attributeType, String lang, String attributeName) {
        return String.format("%s_%s_%s", attributeType.toString(), lang, attributeName.hashCode());
    }

    @Override
    public int hashCode() {
        return fieldName.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CustomSearchFilterAttribute)) {
            return false;
        }
        return fieldName.equals(((CustomSearchFilterAttribute)obj).fieldName);
    }
    
    /**
     * Maps a value's hashCode to its position, so values with the same hash code share one entry.
     */
    private Map<Integer, Integer> attributeValues = new HashMap<Integer, Integer>();
    
    public void addAttributeValue(String value, int position) {
        int key = value.hashCode();
        attributeValues.put(key, calculateNewPosition(doGetValuePosition(key), position));
    }
    
    /**
     * A stored 0 counts as no position yet, so the new position replaces it; otherwise old and new
     * are averaged with integer division, e.g. 4 then 7 gives 5.
     */
    private int calculateNewPosition(int pos1, int pos2) {
        return pos1 == 0 ? pos2 : averageNewAndOldPosition(pos1, pos2);
    }
    
    private int averageNewAndOldPosition(int pos1, int pos2) {
        return (pos1 + pos2) / 2;
    }
    
    public int getValuePosition(String value) {
        return doGetValuePosition(value.hashCode());
    }
    
    private int doGetValuePosition(int keyCode) {
        return !attributeValues.containsKey(keyCode) ? 0 : attributeValues.get(keyCode);
    }
    
}
