/*
 * Adds a language to another attribute key, passing name, object id and compound data through to
 * the wrapped key. Equality requires the same language and an equal wrapped key, and hashCode and
 * equals both dereference lang, so it must not be null.
 */
package com.epages.product.attribute.entry;

public final class LocalizedKey implements AttributeKey {
    private final String lang;
    private final AttributeKey key;

    LocalizedKey(String lang, AttributeKey key) {
        this.lang = lang;
        this.key = key;
    }

    /**
     * Shortcut that wraps a new SimpleKey for the given id and name.
     */
    LocalizedKey(String lang, int objectId, String key) {
        this(lang, new SimpleKey(objectId, key));
    }

    public String getLang() {
        return lang;
    }

    @Override
    public String getKeyName() {
        return key.getKeyName();
    }

    @Override
    public int getObjectId() {
        return key.getObjectId();
    }

    @Override
    public boolean isCompound() {
        return key.isCompound();
    }

    @Override
    public int getCompoundObjectId() {
        return key.getCompoundObjectId();
    }

    /**
     * Builds a fresh localised simple key for the given id with the same name and language; no
     * variation is set, so the result is never compound.
     */
    @Override
    public AttributeKey createSubKey(int objectId) {
        return new AttributeKeyBuilder(objectId, getKeyName()).localised(getLang()).build();
    }

    @Override
    public String toString() {
        return String.format("LocalisedKey [lang=%s, key=%s]", lang, key);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 31 + key.hashCode();
        result = prime * result + lang.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof LocalizedKey))
            return false;
        LocalizedKey other = (LocalizedKey) obj;

        if (lang.equals(other.lang) && key.equals(other.key)) {
            return true;
        }

        return false;

    }
}
