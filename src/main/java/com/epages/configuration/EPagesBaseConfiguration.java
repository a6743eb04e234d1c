/*
 * Seeds the shared CompositeConfiguration with its first, highest-priority sources when Guice
 * calls register: a version entry read from application.properties, then Java system properties,
 * then environment variables. Because earlier-added sources are consulted first, the version entry
 * shadows any system or environment value with the same key, and system properties shadow
 * environment variables. The file loading in EPagesJConfigurationImpl reads EPAGESJ_CONFIG from
 * this composite, so it relies on this registration having run first.
 */
package com.epages.configuration;

import com.google.inject.Inject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.EnvironmentConfiguration;
import org.apache.commons.configuration.SystemConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Configuration of the ePages environment. The given `environmental` variables
 * define the environment. Changing them changes the environment.
 */
public final class EPagesBaseConfiguration {

	private static final Logger log = LoggerFactory.getLogger(EPagesBaseConfiguration.class);

	private static final String CURRENT_VERSION_DEFAULT = "x.x.x";

	public static final String CURRENT_VERSION_KEY = "currentVersion";

	private static final String APPLICATION_PROPERTIES = "application.properties";

	/**
	 * A missing application.properties and a read error both fall back to x.x.x; an IOException is
	 * only logged.
	 */
	private static String getCurrentVersion() {

		Properties props = new Properties();
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		try (InputStream in = classLoader.getResourceAsStream(APPLICATION_PROPERTIES)) {
			if (in != null) {
				props.load(in);
			}
		} catch (final IOException e) {
			log.error("cannot read file " + APPLICATION_PROPERTIES, e);
		}
		return props.getProperty(CURRENT_VERSION_KEY, CURRENT_VERSION_DEFAULT);
	}

	@Inject
	public void register(CompositeConfiguration configurations) {

		final Configuration config = new BaseConfiguration();
		config.setProperty(CURRENT_VERSION_KEY, getCurrentVersion());
		configurations.addConfiguration(config);
		// the order of adding the configurations is important!
		// The first added configuration always wins (Commons Configuration)
		configurations.addConfiguration(new SystemConfiguration());
		configurations.addConfiguration(new EnvironmentConfiguration());
	}
}
