/*
 * Unchecked exception that split throws for a product failing isSplittable. Its message includes
 * the product's GUID.
 */
package com.epages.product.splitter;

import com.epages.product.Product;

public class ProductNonSplittableException
     extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ProductNonSplittableException(final Product product) {
		super("product " + product.getGuid() + " is not splittable");
	}
}
