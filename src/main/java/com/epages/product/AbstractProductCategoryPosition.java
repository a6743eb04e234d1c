package com.epages.product;

/**
 * 
 * Describes the position of a product within a category.
 * 
 */
abstract class AbstractProductCategoryPosition implements ProductCategoryPosition {

  /**
   * Raw position: negative means fixed (explicit). Subclasses turn it into the sort value returned
   * by getPosition.
   */
  private final int position;
  private final int categoryId;
  private final int absolutePosition;

  /**
   * @param position
   *          the product position in the category; negative numbers are used to represent fixed product position. <em>positive numbers are to be ignored!</em>
   * @param categoryId
   *          the category the product is positioned in
   * @param absoluteCategoryPosition
   *          the absolute position of the product in the category for given variant
   */
  public AbstractProductCategoryPosition(final int position, final int categoryId, final int absoluteCategoryPosition) {
    this.position = position;
    this.categoryId = categoryId;
    this.absolutePosition = absoluteCategoryPosition;
  }

  public int getProductPosition() {
    return position;
  }

  @Override
  public int getCategoryId() {
    return categoryId;
  }

  @Override
  public int getAbsoluteCategoryPosition() {
    return absolutePosition;
  }
  
  /**
   * ImplicitPosition uses this to refuse to replace an explicit position.
   */
  protected abstract boolean isExplicit();

}
