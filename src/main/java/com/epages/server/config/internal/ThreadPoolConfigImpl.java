/*
 * Reads thread pool settings from an Apache Commons Configuration under keys prefixed
 * ServerThreadPool., with one getter per key. The nested enum holds the key strings, so renaming a
 * property means changing only its enum constant. Each getter looks its value up on every call
 * rather than caching it, so later changes to the backing Configuration are seen.
 */
package com.epages.server.config.internal;

import com.epages.configuration.IConfigurationProperty;
import com.epages.server.config.ThreadPoolConfig;
import com.google.inject.Inject;

import org.apache.commons.configuration.Configuration;

public class ThreadPoolConfigImpl implements ThreadPoolConfig {

	enum ConfigurationProperty implements IConfigurationProperty {

		SERVER_THREADPOOL_DAEMON("ServerThreadPool.daemon"),
		SERVER_THREADPOOL_DETAILEDDUMP("ServerThreadPool.detailedDump"),
		SERVER_THREADPOOL_MAXIDLETIMEMS("ServerThreadPool.maxIdleTimeMs"),
		SERVER_THREADPOOL_MAXQUEUED("ServerThreadPool.maxQueued"),
		/**
		 * The key has no Ms suffix, though getMaxStopTimeMs returns its value and
		 * ThreadPoolProvider passes it to setMaxStopTimeMs.
		 */
		SERVER_THREADPOOL_MAXSTOPTIME("ServerThreadPool.maxStopTime"),
		SERVER_THREADPOOL_MAXTHREADS("ServerThreadPool.maxThreads"),
		SERVER_THREADPOOL_MINTHREADS("ServerThreadPool.minThreads"),
		SERVER_THREADPOOL_NAME("ServerThreadPool.name"),
		SERVER_THREADPOOL_PRIORITY("ServerThreadPool.priority");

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
	public ThreadPoolConfigImpl(Configuration config) {
		this.config = config;
	}

	@Override
	public boolean getDaemon() {
		// The primitive getBoolean and getInt of Commons Configuration throw
		// NoSuchElementException when the key is missing, so each of these keys needs a value in
		// the loaded configuration.
		return config.getBoolean(ConfigurationProperty.SERVER_THREADPOOL_DAEMON.getKey());
	}

	@Override
	public boolean getDetailedDump() {
		return config.getBoolean(ConfigurationProperty.SERVER_THREADPOOL_DETAILEDDUMP.getKey());
	}

	@Override
	public int getMaxIdleTimeMs() {
		return config.getInt(ConfigurationProperty.SERVER_THREADPOOL_MAXIDLETIMEMS.getKey());
	}

	@Override
	public int getMaxQueued() {
		return config.getInt(ConfigurationProperty.SERVER_THREADPOOL_MAXQUEUED.getKey());
	}

	@Override
	public int getMaxStopTimeMs() {
		return config.getInt(ConfigurationProperty.SERVER_THREADPOOL_MAXSTOPTIME.getKey());
	}

	@Override
	public int getMaxThreads() {
		return config.getInt(ConfigurationProperty.SERVER_THREADPOOL_MAXTHREADS.getKey());
	}

	@Override
	public int getMinThreads() {
		return config.getInt(ConfigurationProperty.SERVER_THREADPOOL_MINTHREADS.getKey());
	}

	@Override
	public String getName() {
		// With default settings, getString returns null for a missing key instead of throwing like
		// the boolean and numeric getters.
		return config.getString(ConfigurationProperty.SERVER_THREADPOOL_NAME.getKey());
	}

	@Override
	public int getPriority() {
		// ThreadPoolProvider passes this to setThreadsPriority; Java thread priorities range from
		// 1 to 10, and Thread.setPriority rejects values outside that range.
		return config.getInt(ConfigurationProperty.SERVER_THREADPOOL_PRIORITY.getKey());
	}

}
