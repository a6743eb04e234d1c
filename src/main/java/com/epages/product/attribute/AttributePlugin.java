/*
 * Guice module binding the attribute service and its MongoDB DAO as singletons, so every injection
 * shares one instance of each.
 */
package com.epages.product.attribute;

import com.epages.commons.plugin.Plugin;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;

public class AttributePlugin extends AbstractModule implements Plugin {

	@Override
	protected void configure() {
		bind(AttributeService.class).to(AttributeServiceImpl.class).in(Scopes.SINGLETON);
		bind(AttributeMapDao.class).to(AttributeMapMongoDao.class).in(Scopes.SINGLETON);
	}

}
