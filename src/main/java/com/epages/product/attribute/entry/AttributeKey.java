/*
 * Defines the key that identifies an attribute: a name plus an object id, and, when compound, a
 * second object id with a sub-key for it.
 */
package com.epages.product.attribute.entry;

import javax.annotation.Nonnegative;
import javax.annotation.Nonnull;

public interface AttributeKey {
    public abstract boolean isCompound();

    @Nonnegative
    public abstract int getCompoundObjectId();
    
    @Nonnegative
    public abstract int getObjectId();

    @Nonnull
    public abstract String getKeyName();

    @Nonnull
    public abstract AttributeKey createSubKey(@Nonnegative int subObjectId);
}
