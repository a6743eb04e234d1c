package com.epages.product;

/**
 * 
 * Fixed product position in category. Product always appears at the specified position and never be automatically changed.
 * 
 */
public final class ExplicitPosition extends AbstractProductCategoryPosition {

  public ExplicitPosition(final int position, final int categoryId, final int absoluteCategoryPosition) {
    super(position, categoryId, absoluteCategoryPosition);
  }

  @Override
  protected boolean isExplicit() {
    return true;
  }

  @Override
  public float getPosition() {
    // Negative positions become positive sort values: -1 gives 1.0 and -4 gives 0.25. A position
    // of 0 gives negative infinity.
    return -1f / getProductPosition();
  }

  @Override
  public boolean mayBeAddedInstead(final ProductCategoryPosition existing) {
    // An explicit position always replaces whatever is recorded, including another explicit one.
    return true;
  }
}
