/*
 * Attribute entry whose value is one custom attribute value.
 */
package com.epages.product.attribute.entry;

public class CustomAttributeMapEntry extends AttributeMapEntry<CustomAttributeValue> {

    public CustomAttributeMapEntry(AttributeKey key, CustomAttributeValue value) {
        super(key, value);
    }

}
