/*
 * Loads, saves and deletes a category map keyed by an index's resource GUID.
 */
package com.epages.product.category;

import com.epages.index.entities.Index;

public interface CategoryService {

    public CategoryInfoMap get(Index index);

    public void save(Index index, CategoryInfoMap categoryMap);

    public void delete(Index index);
}
