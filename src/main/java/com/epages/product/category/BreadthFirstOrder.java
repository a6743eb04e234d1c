/*
 * Gives every category reachable from the root an absolute breadth-first index and hands all other
 * navigation to a CategoryNavigableMapImpl built over the given map. The constructor walks the
 * tree once, level by level, and records each category's object id and index in the positions map.
 * getAbsolutePosition then only looks up that map. Siblings are visited in the order of the
 * navigable map's sorted sub-category sets, so within a parent the lower position comes first and
 * the object id breaks ties.
 */
package com.epages.product.category;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

/**
 * Implementation of {@link CategoryOrder} that provides traversals of the
 * {@link Category} tree in breadth-first order according to the position of
 * {@link Category} within its parent.
 * 
 * Note: If the position of two {@link Category} with the same parent is equal
 * the {@code category-id} is used as fallback.
 * 
 * @see Category#getPosition()
 */
public class BreadthFirstOrder implements CategoryOrder {

    /**
     * Maps object id to breadth-first index. It is filled only by the constructor, so categories
     * not reachable from the root have no entry.
     */
    private final Map<Integer, Integer> positions = new HashMap<Integer, Integer>();
    private final CategoryNavigableMap map;

    public BreadthFirstOrder(CategoryInfoMap map) {
        this.map = new CategoryNavigableMapImpl(map);
        // The walk starts with the root alone at index 0. With CategoryInfoMapImpl, a map that has
        // no root makes getRoot throw IllegalStateException.
        traverse(Arrays.asList(map.getRoot()), 0);

    }

    /**
     * Each call handles one whole level. It numbers that level's categories in list order,
     * continuing from index, and collects all their children as the next level. For example, the
     * root gets 0, its children A and B get 1 and 2, and their children continue from 3.
     */
    private int traverse(List<Category> categories, int index) {
        List<Category> subs = new ArrayList<Category>();
        for (Category cat : categories) {
            // Post-increment assigns the current index and then advances it for the next sibling
            // or cousin.
            setAbsolutePosition(cat, index++);
            subs.addAll(map.getSubCategories(cat));
        }
        if (!subs.isEmpty()) {
            // Recursion depth equals tree depth, and the next level keeps counting from where this
            // one stopped.
            traverse(subs, index);
        }
        return index;
    }

    private void setAbsolutePosition(Category cat, int absolutePosition) {
        positions.put(cat.getObjectId(), absolutePosition);
    }

    @Override
    public int getAbsolutePosition(int catId) {
        Integer pos = positions.get(catId);
        if (pos == null) {
            // Thrown for ids that were never reached by the constructor's walk.
            throw new IllegalArgumentException(String.format("Could not find absolute Position for Category with id= %s", catId));
        }
        return pos;
    }

    @Override
    public SortedSet<Category> getSubCategories(Category cat) {
        return map.getSubCategories(cat);
    }

    @Override
    public List<Category> getPath(int categoryId) {
        return map.getPath(categoryId);
    }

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

    @Override
    public boolean hasParent(Category category) {
        return map.hasParent(category);
    }

    @Override
    public Collection<Category> getCategories() {
        return map.getCategories();
    }

    @Override
    public Category getRoot() {
        return map.getRoot();
    }
}
