/*
 * Groups sub-products by the path string of their image thumbnail. All sub-products without a
 * thumbnail fall into one shared group under the same fallback key.
 */
package com.epages.product.splitter;

import com.epages.product.SubProduct;
import com.epages.product.attribute.entry.FilePath;

class ImageProductSplitter extends AbstractProductSplitter<String> {

	@Override
	protected String createGroupKey(final SubProduct sub) {
		final FilePath path = sub.getImageThumbnail();
		return path != null ? path.getPathString() : "";
	}
}
