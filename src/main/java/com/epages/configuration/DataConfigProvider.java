/*
 * Wraps the injected Configuration in a DataConfiguration once per provider instance, giving typed
 * getters over the same underlying values.
 */
package com.epages.configuration;

import javax.inject.Inject;
import javax.inject.Provider;

import org.apache.commons.configuration.DataConfiguration;

/**
 * Creates a Configuration providing access to the global configuration.
 */
final class DataConfigProvider implements Provider<DataConfiguration> {

	private final DataConfiguration dataConfig;

	@Inject
	public DataConfigProvider(org.apache.commons.configuration.Configuration config) {
		dataConfig = new DataConfiguration(config);
	}

	@Override
	public DataConfiguration get() {
		return dataConfig;
	}
}
