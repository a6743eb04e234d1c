package com.epages.configuration;

/**
 * Creates a non injectable instance of {@link EPagesJConfiguration}.
 * <p>
 * This instance is not managed by Google Guice.
 * 
 */
public final class EPagesJConfigurationFactory {

	private EPagesJConfigurationFactory() {
		// we don't want instances
	}

	/**
	 * 
	 * @return an instance of {@link EPagesJConfiguration}
	 */
	public static EPagesJConfiguration createEPagesJConfigurationWithoutInjector() {
		// Created with new, so Guice performs no injection on this instance.
		return new EPagesJConfigurationImpl();
	}
}
