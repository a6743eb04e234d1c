package com.epages.product.attribute;

import javax.annotation.Nonnull;

/**
 * Storage contract keeping one AttributeMapper per shop GUID, with save, lookup and delete all
 * keyed by that GUID.
 */
interface AttributeMapDao {

    AttributeMapper save(@Nonnull String shopGuid, @Nonnull AttributeMapper mapper);

    /**
     * Never return null but empty AttributeMapper
     */
    AttributeMapper get(@Nonnull String shopGuid);

    void delete(@Nonnull String shopGuid);

}
