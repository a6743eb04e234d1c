/*
 * Map whose keys are attribute keys and whose values share one type.
 */
package com.epages.product.attribute.entry;

import java.util.HashMap;

public class AttributeHashMap<V> extends HashMap<AttributeKey, V> {
    private static final long serialVersionUID = 1L;
}
