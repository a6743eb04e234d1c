/*
 * Loads INI configuration files into the shared CompositeConfiguration and answers directory
 * lookups from it. When Guice calls register, it builds a list: an optional file named by the
 * epagesjConfig.filename property, then epagesj.conf, then any URLs contributed to the injected
 * set. Each file is looked up under the directory from EPAGESJ_CONFIG (default conf/) on disk,
 * falling back to conf/ on the classpath. Files are added after the system and environment
 * sources, so those override file values, and earlier files override later ones. Until register
 * has run, getConfigDir returns conf/ and getRootDir returns null.
 */
package com.epages.configuration;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;
import javax.inject.Inject;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalINIConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Contains the non-environmental configuration values used in ePagesJ java parts.
 */
final class EPagesJConfigurationImpl implements EPagesJConfiguration {

	private static final Logger log = LoggerFactory.getLogger(EPagesJConfigurationImpl.class);

	public static final String CONF_DIR_DEFAULT = "conf/";
	public static final String EPAGESJ_CONFIG_FILENAME_DEFAULT = "epagesj.conf";

	/**
	 * Null until register runs, for example on instances made by the factory without Guice.
	 */
	private CompositeConfiguration configuration;

	@Inject
	public EPagesJConfigurationImpl() {
	}

	/**
	 * The baseConfiguration parameter is not used here; taking it makes Guice register system and
	 * environment values first, so EPAGESJ_CONFIG can be read from the composite.
	 */
	@Inject
	public void register(CompositeConfiguration configuration, Set<URL> defaultConfFiles,
			EPagesBaseConfiguration baseConfiguration) {

		final List<URL> configFiles = getConfigurationFiles(configuration);
		// Set URLs go after the found files, so their values rank below both.
		configFiles.addAll(defaultConfFiles);

		loadConfigurationFromUrls(configuration, configFiles);
		logConfigurationValues(configuration);
		this.configuration = configuration;
	}

	private List<URL> getConfigurationFiles(CompositeConfiguration configurations) {
		List<URL> configFiles = new LinkedList<>();
		File optionalConfigFile = getOptionalConfigFile(configurations);
		if (optionalConfigFile != null) {
			try {
				configFiles.add(optionalConfigFile.toURI().toURL());
				log.info("found optional configuration file {}", optionalConfigFile.getAbsolutePath());
			} catch (MalformedURLException e) {
				log.warn("optional configuration file error", e);
			}
		}
		File ePagesJConfigFile = getEPagesJConfigFile(configurations);
		if (ePagesJConfigFile != null) {
			try {
				configFiles.add(ePagesJConfigFile.toURI().toURL());
				log.info("found default configuration file {}", ePagesJConfigFile.getAbsolutePath());
			} catch (MalformedURLException e) {
				log.warn("default configuration file error", e);
			}
		}
		return configFiles;
	}

	private void logConfigurationValues(CompositeConfiguration configurations) {
		if (log.isInfoEnabled()) {
			// Reports when EPAGESJ_CONFIG is absent, meaning the conf/ default was used for
			// lookups.
			if (configurations.getString(Environment.EPAGESJ_CONFIG.name()) == null) {
				log.info("ENV {} not set", Environment.EPAGESJ_CONFIG);
			}
			log.info("Configuration Values:");
			// Lists every key from all sources, including each environment variable and system
			// property.
			final Iterator<String> iterator = configurations.getKeys();
			while (iterator.hasNext()) {
				final String key = iterator.next();
				log.info("\t{} = {}", key,
						configurations.getProperty(key) == null ? "(null)" : configurations.getProperty(key).toString());
			}
		}
	}

	private File getOptionalConfigFile(final CompositeConfiguration configurations) {
		final String filename = getOptionalConfigFilename(configurations);
		// An absent property is normal and only logged at debug level; a named but missing file is
		// logged as an error.
		if (filename == null) {
			log.debug("optional config file is not set. Property {} is not set ",
					EPagesJConfigurationProperties.EPAGESJ_CONFIGFILENAME.getKey());
			return null;
		}

		File result = getConfigFile(configurations, filename);
		if (result == null) {
			log.error("cannot find configuration file {}", filename);
		}
		return result;
	}

	private File getEPagesJConfigFile(CompositeConfiguration configurations) {
		File configFile = getConfigFile(configurations, EPAGESJ_CONFIG_FILENAME_DEFAULT);
		if (configFile == null) {
			log.warn("cannot find default configuration file {}", EPAGESJ_CONFIG_FILENAME_DEFAULT);
		}
		return configFile;
	}

	private String getEpagesjConfigDir(CompositeConfiguration configurations) {
		return configurations.getString(Environment.EPAGESJ_CONFIG.name(), CONF_DIR_DEFAULT);
	}

	@Override
	public String getConfigDir() {
		if (configuration != null) {
			return getEpagesjConfigDir(configuration);
		} else {
			log.info("no configuration injected. returning default {}", CONF_DIR_DEFAULT);
			return CONF_DIR_DEFAULT;
		}
	}

	private File getConfigFile(final CompositeConfiguration configurations, String filename) {

		String epagesjConfigDir = getEpagesjConfigDir(configurations);

		// Example: with EPAGESJ_CONFIG=/opt/cfg and epagesj.conf, this checks
		// /opt/cfg/epagesj.conf; a relative directory such as conf/ resolves against the working
		// directory.
		File configFile = new File(epagesjConfigDir, filename);
		if (configFile.exists()) {
			log.debug("found configuration file {} on the filesystem", configFile.getPath());
			return configFile;
		}
		log.debug("cannot find configuration file {} on the filesystem. Looking into classpath", configFile.getPath());
		// The classpath fallback always uses conf/, whatever EPAGESJ_CONFIG says.
		return getConfigFileFromClasspath(CONF_DIR_DEFAULT + filename);
	}

	private File getConfigFileFromClasspath(String filepath) {
		final URL resource = Thread.currentThread().getContextClassLoader().getResource(filepath);
		if (resource == null) {
			log.debug("cannot find configuration file {} on the classpath", filepath);
			return null;
		}
		File result = getFileFromResource(resource);
		if (result != null) {
			log.debug("found configuration file {} on the classpath", result.getPath());
		}
		return result;
	}

	private File getFileFromResource(URL resource) {
		try {
			// File(URI) accepts only hierarchical file: URIs, so a resource packed inside a jar
			// throws IllegalArgumentException here and yields null.
			return new File(resource.toURI());
		} catch (URISyntaxException | IllegalArgumentException e) {
			log.error("cannot create a file from URL {}", resource, e);
		}
		return null;
	}

	private void loadConfigurationFromUrls(CompositeConfiguration configurations, Collection<URL> configFiles) {
		for (URL configFile : configFiles) {
			// A null entry ends the loop, so no URLs after it are loaded.
			if (configFile == null) {
				return;
			}

			try {
				// Each file is appended behind earlier sources, so it ranks below every one of
				// them.
				configurations.addConfiguration(new HierarchicalINIConfiguration(configFile));
				log.info("loaded configuration file {}", configFile);
			} catch (ConfigurationException e) {
				// A broken file is logged and skipped; loading continues with the next one.
				log.error("error in config file {}", configFile.getPath(), e);
			}
		}
	}

	private String getOptionalConfigFilename(Configuration configurations) {
		return configurations.getString(EPagesJConfigurationProperties.EPAGESJ_CONFIGFILENAME.getKey());
	}

	@Override
	@Nullable
	public String getRootDir() {
		// Reads the EPAGESJ key; null when it is unset or before register.
		return configuration != null ? configuration.getString(Environment.EPAGESJ.name()) : null;
	}

}
