/*
 * Pairs an attribute key with a typed value. Both are fixed at construction, and toString prints
 * both.
 */
package com.epages.product.attribute.entry;

/**
 * A typed attribute value under its key.
 */
public class AttributeMapEntry<T> {

    private final AttributeKey key;

    private final T value;

    /**
     * Either argument may be null; nothing is checked.
     */
    public AttributeMapEntry(AttributeKey key, T value) {
        this.key = key;
        this.value = value;
    }

    public AttributeKey getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.format("AttributeMapEntry [key=%s, value=%s]", key, value);
    }
}
