package com.epages.product.category;

import java.util.SortedSet;

/**
 * Adds child lookup, sorted by position, to CategoryInfoMap.
 */
interface CategoryNavigableMap extends CategoryInfoMap {

    /**
     * Returns empty collection when Category does not have sub-categories.
     */
    public SortedSet<Category> getSubCategories(Category cat);
}
