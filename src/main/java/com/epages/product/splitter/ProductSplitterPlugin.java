/*
 * Guice module binding ProductSplitter to the thumbnail-based splitter, shared as one singleton
 * instance.
 */
package com.epages.product.splitter;

import com.epages.commons.plugin.Plugin;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;

public class ProductSplitterPlugin extends AbstractModule implements Plugin{

	@Override
	public void configure() {
		bind(ProductSplitter.class).to(ImageProductSplitter.class).in(Scopes.SINGLETON);
	}
}
