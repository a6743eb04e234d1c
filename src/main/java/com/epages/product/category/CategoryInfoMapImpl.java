package com.epages.product.category;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 
 * Implementation of {@link CategoryInfoMap}. {@link Category}s are stored as a
 * flat map keyed by category id.
 * Internal map is not modifiable once loaded.
 * 
 * @see Category#getParentId()
 * @see CategoryMapDao
 */
public final class CategoryInfoMapImpl implements CategoryInfoMap {

    private final Map<Integer, Category> map;

    public CategoryInfoMapImpl(Collection<? extends Category> categories) {
        // A null collection gives an empty map. Otherwise the map is presized to the collection.
        map = (categories == null) ? new HashMap<Integer, Category>() : new HashMap<Integer, Category>(categories.size());
        if (categories != null) {
            addAll(categories);
        }
    }

    public CategoryInfoMapImpl() {
        this(Collections.<Category> emptyList());
    }

    private boolean addAll(Collection<? extends Category> categories) {
        for (Category category : categories) {
            // If two categories share an id, the later one replaces the earlier.
            map.put(category.getObjectId(), category);
        }
        return true;
    }

    /**
     * Gets list of {@link Category} starting with the category given by
     * <code>categoryId</code> and ending with the root category.
     * 
     * @return ordered list of categories from the given category up to the
     *         root category
     */
    @Override
    public List<Category> getPath(int categoryId) {
        // An unknown id gives an empty list. The walk ends at the first parent id that is not a
        // key, so a cycle in parent ids would never end.
        List<Category> path = new LinkedList<Category>();

        Category categ = map.get(categoryId);
        if (categ != null) {
            do {
                path.add(categ);
                categ = getParent(categ);
            } while (categ != null);
        }
        return path;
    }

    /*
     * @see
     * com.epages.product.category.CategoryInfoMap#getParent(com.epages.product
     * .category.Category)
     */
    @Override
    public Category getParent(Category category) {
        // Returns null when the parent id is not a key in the map.
        return map.get(category.getParentId());
    }

    /**
     * Determines if a given category has a parent category.
     * 
     * @param category
     * @return true if given category has a parent, false if category is a top
     *         level category.
     */
    @Override
    public boolean hasParent(Category category) {
        // A category whose parent was not loaded counts as having no parent.
        return map.containsKey(category.getParentId());
    }

    @Override
    public Category get(String categoryId) {
        // Throws NumberFormatException for ids that are not numeric.
        return get(Integer.parseInt(categoryId));
    }

    @Override
    public Category get(int categoryId) {
        return map.get(categoryId);
    }

    @Override
    public String getDisplayName(String categoryId, String lang) {
        Category category = get(categoryId);
        return category != null ? category.getDisplayName(lang) : null;
    }

    /*
     * @see com.epages.product.category.CategoryInfoMap#getCategories()
     */
    @Override
    public Collection<Category> getCategories() {
        // Returns a live view of the map's values.
        return map.values();
    }

    @Override
    public Category getRoot() {
        // Linear scan on every call. If several roots exist, the first one in hash order wins. An
        // empty map throws.
        for (Category cat : getCategories()) {
            if (cat.isRoot()) {
                return cat;
            }
        }
        throw new IllegalStateException("Missing root category");
    }

}
