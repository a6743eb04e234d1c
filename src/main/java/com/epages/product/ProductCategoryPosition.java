package com.epages.product;

/**
 * 
 * Kombination aus Position des Produktes innerhalb einer Kategorie und der kanalabhaengigen Position.
 * 
 */
public interface ProductCategoryPosition {
  public int getCategoryId();

  public int getAbsoluteCategoryPosition();

  public float getPosition();

  /**
   * existing may be null when no position has been recorded for the category yet.
   */
  boolean mayBeAddedInstead(ProductCategoryPosition existing);
}
