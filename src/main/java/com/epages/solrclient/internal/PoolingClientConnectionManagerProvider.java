package com.epages.solrclient.internal;

import com.epages.solrclient.SolrClientConfiguration;

import javax.inject.Inject;
import javax.inject.Provider;

import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * Provides the ClientConnectionManager used for the SolrServer.
 * Sets max client connections to configuration value. Sets max total, i.e. the sum of connections, to ten times the
 * configuration value.
 */
final class PoolingClientConnectionManagerProvider implements Provider<PoolingHttpClientConnectionManager> {

	private final SolrClientConfiguration config;

	@Inject
	public PoolingClientConnectionManagerProvider(final SolrClientConfiguration config) {
		this.config = config;
	}

	@Override
	public PoolingHttpClientConnectionManager get() {
		// Each call to get builds a new pool.
		final PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager();
		// The total limit is ten times the limit per route. Example: a setting of 20 allows 20
		// connections per host and 200 in all.
		connectionManager.setMaxTotal(config.getMaxHttpReaderConnections() * 10);
		connectionManager.setDefaultMaxPerRoute(config.getMaxHttpReaderConnections());
		return connectionManager;
	}

}
