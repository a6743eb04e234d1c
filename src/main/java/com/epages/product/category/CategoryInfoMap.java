/*
 * Read-only view of a shop's categories: lookup by id, parent and path navigation, display names
 * per language, the whole collection and the root.
 */
package com.epages.product.category;

import java.util.Collection;
import java.util.List;

public interface CategoryInfoMap {

    public List<Category> getPath(int categoryId);

    public Category getParent(Category currentCategory);

    public Category get(String categoryId);

    public Category get(int categoryId);

    public String getDisplayName(String categoryId, String lang);

    public boolean hasParent(Category category);

    public Collection<Category> getCategories();

    public Category getRoot();

}
