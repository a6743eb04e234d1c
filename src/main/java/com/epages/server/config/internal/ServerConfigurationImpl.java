/*
 * Supplies the embedded server's settings from an injected Commons Configuration. Each getter
 * looks up one key on every call and caches nothing. The keys live in the nested enum, except the
 * current version, which uses the key defined by the base configuration.
 */
package com.epages.server.config.internal;

import com.epages.configuration.EPagesBaseConfiguration;
import com.epages.configuration.IConfigurationProperty;
import com.epages.server.config.ServerConfiguration;
import com.google.inject.Inject;

import java.net.InetSocketAddress;

import org.apache.commons.configuration.Configuration;

public class ServerConfigurationImpl implements ServerConfiguration {

	/**
	 * Pairs each server setting with its exact key in the configuration. The key strings must
	 * match the configuration entries character for character, spelling included.
	 */
	enum ConfigurationProperty implements IConfigurationProperty {

		SERVER_HOST("Server.host"),
		SERVER_PORT("Server.port"),
		SERVER_CONTEXTPATH("Server.contextPath"),
		SERVER_PATHSPEC("Server.pathSpec"),
		SERVER_DIRECTORIESLISTED("Server.directoriesListed"),
		SERVER_SENDDATEHEADER("Server.sendDateHeader"),
		SERVER_GRACEFULLSHUTDOWNINMILLIS("Server.gracefullShutdownInMillis"),
		SERVER_STOPATSHUTDOWN("Server.stopAtShutdown"),
		SERVER_REQUESTLOGCONFIGFILENAME("Server.requestLogConfigFilename"),
		SERVER_REQUESTLOGGERENABLED("Server.requestLoggerEnabled");

		private final String key;

		private ConfigurationProperty(String key) {
			this.key = key;
		}

		@Override
		public String getKey() {
			return key;
		}
	}

	private final Configuration config;

	@Inject
	public ServerConfigurationImpl(Configuration config) {
		this.config = config;
	}

	@Override
	public InetSocketAddress getInetSocketAddress() {
		// Builds a new address on each call. InetSocketAddress tries to resolve the host name when
		// it is constructed, and a null host makes it throw IllegalArgumentException.
		return new InetSocketAddress(getHost(), getPort());
	}

	@Override
	public String getHost() {
		// getString returns null for a missing key by default, rather than throwing.
		return config.getString(ConfigurationProperty.SERVER_HOST.getKey());
	}

	@Override
	public int getPort() {
		// Unlike getString, getInt with no default throws when the key is missing, and throws a
		// conversion error when the value is not a number. The same holds for getBoolean in the
		// boolean getters.
		return config.getInt(ConfigurationProperty.SERVER_PORT.getKey());
	}

	@Override
	public String getContextPath() {
		return config.getString(ConfigurationProperty.SERVER_CONTEXTPATH.getKey());
	}

	@Override
	public String getPathSpec() {
		return config.getString(ConfigurationProperty.SERVER_PATHSPEC.getKey());
	}

	@Override
	public boolean getDirectoriesListed() {
		return config.getBoolean(ConfigurationProperty.SERVER_DIRECTORIESLISTED.getKey());
	}

	@Override
	public boolean getSendDateHeader() {
		return config.getBoolean(ConfigurationProperty.SERVER_SENDDATEHEADER.getKey());
	}

	@Override
	public int getGracefullShutdownInMillis() {
		return config.getInt(ConfigurationProperty.SERVER_GRACEFULLSHUTDOWNINMILLIS.getKey());
	}

	@Override
	public boolean getStopAtShutdown() {
		return config.getBoolean(ConfigurationProperty.SERVER_STOPATSHUTDOWN.getKey());
	}

	@Override
	public String getRequestLogConfigFilename() {
		return config.getString(ConfigurationProperty.SERVER_REQUESTLOGCONFIGFILENAME.getKey());
	}

	@Override
	public boolean isRequestLoggerEnabled() {
		return config.getBoolean(ConfigurationProperty.SERVER_REQUESTLOGGERENABLED.getKey());
	}

	@Override
	public String getCurrentVersion() {
		// This key comes from the base configuration, not from the enum above.
		return config.getString(EPagesBaseConfiguration.CURRENT_VERSION_KEY);
	}
}
