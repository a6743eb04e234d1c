/*
 * Wraps a CategoryInfoMap and adds child lookup. The constructor groups every non-root category
 * under its parent id into a TreeSet sorted by position and then object id, and getSubCategories
 * returns those sets. All other methods delegate to the wrapped map. The child index is built
 * once, so categories added to the wrapped map later never appear as children.
 */
package com.epages.product.category;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

final class CategoryNavigableMapImpl implements CategoryNavigableMap {

    /**
     * The same instance is returned for every leaf, so changing it would affect all leaves. It has
     * no comparator.
     */
    private final static TreeSet<Category> EMPTY_SUBCATEGORIES = new TreeSet<Category>();

    private final static Comparator<Category> COMPARATOR = new Comparator<Category>() {
        @Override
        public int compare(Category c1, Category c2) {
            // Position decides first and object id breaks ties. For example, siblings at position
            // 5 with ids 30 and 12 order as 12, 30. Distinct ids never compare equal, so siblings
            // with equal positions are not dropped as TreeSet duplicates.
            return c1.getPosition() != c2.getPosition()
                    ? Integer.compare(c1.getPosition(), c2.getPosition())
                    : Integer.compare(c1.getObjectId(), c2.getObjectId());
        }
    };

    private final Map<Integer, TreeSet<Category>> children = new HashMap<Integer, TreeSet<Category>>();
    private final CategoryInfoMap map;

    CategoryNavigableMapImpl(CategoryInfoMap map) {
        this.map = map;
        for (Category cat : map.getCategories()) {
            if (!cat.isRoot()) {
                // A set is created the first time a parent id is seen. The parent does not have to
                // be present in the map.
                if (!children.containsKey(cat.getParentId())) {
                    children.put(cat.getParentId(), new TreeSet<Category>(COMPARATOR));
                }
                children.get(cat.getParentId()).add(cat);
            }
        }
    }

    /**
     * Returns empty collection when Category does not have sub-categories.
     */
    @Override
    public SortedSet<Category> getSubCategories(Category cat) {
        // Returns the internal set itself, not a copy.
        return children.containsKey(cat.getObjectId()) ? children.get(cat.getObjectId()) : EMPTY_SUBCATEGORIES;
    }

    /*
     * @see com.epages.product.category.CategoryInfoMapImpl#getPath(int)
     */
    @Override
    public List<Category> getPath(int categoryId) {
        return map.getPath(categoryId);
    }

    /*
     * @see com.epages.product.category.CategoryInfoMap#getParent(com.epages.product
     * .category.Category)
     */
    @Override
    public Category getParent(Category currentCategory) {
        return map.getParent(currentCategory);
    }

    @Override
    public Category get(String categoryId) {
        return map.get(categoryId);
    }

    @Override
    public Category get(int categoryId) {
        return map.get(categoryId);
    }

    @Override
    public String getDisplayName(String categoryId, String lang) {
        return map.getDisplayName(categoryId, lang);
    }

    /*
     * @see com.epages.product.category.CategoryInfoMapImpl#hasParent(com.epages
     * .product.category.Category)
     */
    @Override
    public boolean hasParent(Category category) {
        return map.hasParent(category);
    }

    /*
     * @see com.epages.product.category.CategoryInfoMap#getCategories()
     */
    @Override
    public Collection<Category> getCategories() {
        return map.getCategories();
    }

    @Override
    public Category getRoot() {
        return map.getRoot();
    }

}
