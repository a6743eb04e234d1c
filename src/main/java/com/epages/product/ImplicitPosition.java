package com.epages.product;

/**
 * 
 * Implicit product position in category. Product of higher position appears above the product of lower position.
 * 
 * The implicit position is also used in describe the position of products, which are not positioned in a category.
 * 
 * 
 */
public final class ImplicitPosition extends AbstractProductCategoryPosition {

  /**
   * @param position
   *          the product position in the category; MAY NOT be a negative number.
   * @param categoryId
   *          the category the product is positioned in
   * @param absoluteCategoryPosition
   */
  public ImplicitPosition(final int position, final int categoryId, final int absoluteCategoryPosition) {
    super(position, categoryId, absoluteCategoryPosition);
  }

  @Override
  protected boolean isExplicit() {
    return false;
  }

  @Override
  public float getPosition() {
    return getProductPosition();
  }

  @Override
  public boolean mayBeAddedInstead(final ProductCategoryPosition existing) {
    // Replaces only when nothing is recorded, or when the recorded position is implicit and loses
    // the comparison. An explicit position is never replaced. Any implementation other than
    // AbstractProductCategoryPosition causes a ClassCastException.
    return existing == null 
        || (!((AbstractProductCategoryPosition)existing).isExplicit() && mayBeAddedInsteadOfImplicitPosition((AbstractProductCategoryPosition)existing) )
        ;
  }
  
  private boolean mayBeAddedInsteadOfImplicitPosition(AbstractProductCategoryPosition existing) {
    // The lower product position wins, and ties go to the lower absolute position. Examples: 3
    // against 5 gives true; 5 against 5 with absolute 2 against 4 gives true; a full tie keeps the
    // existing entry.
    if(getProductPosition() > existing.getProductPosition())
      return false;
    else if(getProductPosition() < existing.getProductPosition())
      return true;
    return getAbsoluteCategoryPosition() < existing.getAbsoluteCategoryPosition();
  }
  
}
