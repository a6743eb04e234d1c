/*
 * Exposes the config directory and root directory resolved from configuration.
 */
package com.epages.configuration;

public interface EPagesJConfiguration {

	String getConfigDir();

	String getRootDir();

}
