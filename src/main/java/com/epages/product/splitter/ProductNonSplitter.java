/*
 * Splitter that reports every product as not splittable. Callers must check isSplittable first,
 * since split always throws IllegalArgumentException rather than ProductNonSplittableException.
 */
package com.epages.product.splitter;

import com.epages.product.Product;
import com.epages.product.ProductGroup;

import java.util.Collection;

class ProductNonSplitter
     implements ProductSplitter {

	@Override
	public Collection<ProductGroup> split(final Product product) {
		throw new IllegalArgumentException();
	}

	@Override
	public boolean isSplittable(final Product product) {
		return false;
	}
}
