/*
 * Base for URL providers that resolve a resource name through the thread's context class loader; a
 * missing resource gives null.
 */
package com.epages.configuration;

import java.net.URL;

import javax.inject.Provider;

public abstract class EPJConfigProvider implements Provider<URL> {

	protected URL getConfigURI(String resourceName) {
		return Thread.currentThread().getContextClassLoader().getResource(resourceName);
	}
}
