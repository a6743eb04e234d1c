/*
 * Hands out the shared composite as the application-wide Configuration.
 */
package com.epages.configuration;

import com.google.inject.Provider;

import javax.inject.Inject;

import org.apache.commons.configuration.CompositeConfiguration;

public class EPagesConfigProvider implements Provider<org.apache.commons.configuration.Configuration> {

	private CompositeConfiguration config;

	/**
	 * The other two parameters are not kept; requiring them makes Guice build both first, so the
	 * composite already holds every source.
	 */
	@Inject
	public EPagesConfigProvider(CompositeConfiguration config, EPagesBaseConfiguration baseConfiguration,
			EPagesJConfiguration jConfig) {
		this.config = config;
	}

	@Override
	public org.apache.commons.configuration.Configuration get() {
		return config;
	}

}
