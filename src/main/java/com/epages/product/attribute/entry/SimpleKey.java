/*
 * Basic attribute key made of one object id and one name; it is never compound and reports 0 as
 * its compound id.
 */
package com.epages.product.attribute.entry;

public final class SimpleKey implements AttributeKey {
    private final String key;
    private final int objectId;

    SimpleKey(int objectId, String key) {
        this.objectId = objectId;
        this.key = key;
    }

    @Override
    public String getKeyName() {
        return key;
    }

    @Override
    public int getObjectId() {
        return objectId;
    }

    @Override
    public boolean isCompound() {
        return false;
    }

    @Override
    public int getCompoundObjectId() {
        return 0;
    }

    /**
     * Builds a new simple key with the same name and the given id, with no language or variation.
     */
    @Override
    public AttributeKey createSubKey(int objectId) {
        return new AttributeKeyBuilder(objectId, getKeyName()).build();
    }

    @Override
    public String toString() {
        return String.format("SimpleKey [key=%s, objectId=%s]", key, objectId);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        result = prime * result + objectId;
        return result;
    }

    /**
     * Matches only other SimpleKeys with the same id and name, so a localised or compound key
     * never equals one.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof SimpleKey))
            return false;
        SimpleKey other = (SimpleKey) obj;
        return objectId == other.objectId && key.equals(other.key);
    }
}
