/*
 * Saves, loads and removes a shop's category map, keyed by the shop GUID.
 */
package com.epages.product.category;

import javax.annotation.Nonnull;

interface CategoryMapDao {

    public CategoryInfoMap save(@Nonnull String shopGuid, @Nonnull CategoryInfoMap map);

    public CategoryInfoMap get(@Nonnull String shopGuid);

    public void delete(@Nonnull String shopGuid);

}
