/*
 * Keys each sub-product by its object id, so sub-products with distinct ids each end up in a group
 * of their own.
 */
package com.epages.product.splitter;

import com.epages.product.SubProduct;

class AllVariationsProductSplitter extends AbstractProductSplitter<Integer> {

	@Override
	protected Integer createGroupKey(final SubProduct sub) {
		return sub.getObjectId();
	}

}
