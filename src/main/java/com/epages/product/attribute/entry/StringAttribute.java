/*
 * Attribute entry whose value is a plain string.
 */
package com.epages.product.attribute.entry;

public class StringAttribute extends AttributeMapEntry<String> {
    public StringAttribute(AttributeKey key, String value) {
        super(key, value);
    }
}
