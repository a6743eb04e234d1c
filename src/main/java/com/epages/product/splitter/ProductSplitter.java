package com.epages.product.splitter;

import com.epages.product.Product;
import com.epages.product.ProductGroup;

import java.util.Collection;

public interface ProductSplitter {

	/**
	 * Call this only when isSplittable is true. Otherwise it throws, and the exception type
	 * depends on the implementation.
	 */
	Collection<ProductGroup> split(Product product)
	throws ProductNonSplittableException;

	/**
	 * Indicates if this product is splittable or not.
	 * Products with one subproduct only will return false.
	 *
	 * @param product
	 *
	 * @return true if this product is splittable
	 */
	boolean isSplittable(Product product);
}
