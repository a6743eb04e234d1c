/*
 * Linked list type for a group of custom attribute values.
 */
package com.epages.product.attribute.entry;

import java.util.LinkedList;

public class MultiSelectCustomAttributeValue extends LinkedList<CustomAttributeValue> {
    private static final long serialVersionUID = 1L;
}
