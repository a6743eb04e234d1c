/*
 * Attribute entry whose value is a list of custom attribute values.
 */
package com.epages.product.attribute.entry;

import java.util.List;

public class MultiAttributeMapEntry extends AttributeMapEntry<List<CustomAttributeValue>> {

    public MultiAttributeMapEntry(AttributeKey key, List<CustomAttributeValue> value) {
        super(key, value);
    }
}
