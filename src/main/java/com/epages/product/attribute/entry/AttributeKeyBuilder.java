/*
 * Assembles an AttributeKey from an object id and attribute name, optionally localised and
 * optionally paired with a variation id. Each build call reads the current fields, so setter calls
 * made later affect only later builds.
 */
package com.epages.product.attribute.entry;

import com.epages.commons.builder.IBuilder;

public final class AttributeKeyBuilder implements IBuilder<AttributeKey> {
    private final int objectId;
    private final String attributeKey;
    private int variationId;
    private String lang;

    public AttributeKeyBuilder(int objectId, String attributeKey) {
        this.objectId = objectId;
        this.attributeKey = attributeKey;
    }
    
    public AttributeKeyBuilder localised(String lang) {
        this.lang = lang;
        return this;
    }

    public AttributeKeyBuilder withVariationId(int variationId) {
        this.variationId = variationId;
        return this;
    }

    @Override
    public AttributeKey build() {
        AttributeKey key = new SimpleKey(objectId, attributeKey);
        if (lang != null) {
            key = new LocalizedKey(lang, key);
        }
        // A variation id of 0, the default, means no variation; e.g. object 10, variation 12 and
        // lang "de" yield Compound(Localized(de, Simple(10)), Localized(de, Simple(12))).
        if (variationId == 0) {
            return key;
        }
        AttributeKey varKey = new SimpleKey(variationId, attributeKey);
        if (lang != null) {
            varKey = new LocalizedKey(lang, varKey);
        }
        return new CompoundAttributeKey(key, varKey);
    }
}
