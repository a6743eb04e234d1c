package com.epages.product.category;

/**
 * Navigable map that also gives each category one global index.
 */
public interface CategoryOrder extends CategoryNavigableMap {

    /**
     * Gets the absolute order position of a {@link Category}. Implementations have
     * to resolve the position in the internal tree.
     * 
     * @see Category#getPosition()
     * @param catId ID of category
     * @return absolute position of a category
     */
    public int getAbsolutePosition(int catId);

}
