/*
 * Pairs a primary key with a second key: it reports the primary key's object id and name, and the
 * second key's object id as its compound id. Equality and hash depend on both keys, in order, so
 * swapping them gives a different key.
 */
package com.epages.product.attribute.entry;

import javax.annotation.CheckForNull;

public final class CompoundAttributeKey implements AttributeKey {
    private final AttributeKey key1;
    private final AttributeKey key2;

    CompoundAttributeKey(@CheckForNull AttributeKey key1, @CheckForNull AttributeKey key2) {
        this.key1 = key1;
        this.key2 = key2;
    }

    @Override
    public int getObjectId() {
        return key1.getObjectId();
    }

    @Override
    public boolean isCompound() {
        return true;
    }

    @Override
    public int getCompoundObjectId() {
        return key2.getObjectId();
    }

    /**
     * Accepts only the second key's object id and returns that existing second key rather than
     * building a new one; any other id throws IllegalArgumentException naming both ids.
     */
    @Override
    public AttributeKey createSubKey(int objectId) {
        if (objectId != key2.getObjectId()) {
            throw new IllegalArgumentException("objectID differs. expected:" + key2.getObjectId() + ", got:" + objectId);
        }
        return key2;
    }

    @Override
    public String getKeyName() {
        return key1.getKeyName();
    }

    @Override
    public String toString() {
        return String.format("CompoundAttributeKey [key1=%s, key2=%s]", key1, key2);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key1 == null) ? 0 : key1.hashCode());
        result = prime * result + ((key2 == null) ? 0 : key2.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof CompoundAttributeKey))
            return false;
        CompoundAttributeKey other = (CompoundAttributeKey) obj;
        return key1.equals(other.key1) && key2.equals(other.key2);
    }
}
