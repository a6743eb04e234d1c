package com.epages.solrclient.internal;

import com.epages.solrclient.SolrClientConfiguration;

import javax.inject.Inject;
import javax.inject.Provider;

import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * Provides the ClientConnectionManager used for the SolrServer.
 * Sets max client connections to configuration value. Sets max total, i.e. the sum of connections, to ten times the
 * configuration value.
 */
final class PoolingClientConnectionManagerProvider implements Provider<PoolingClientConnectionManager> {

  private final SolrClientConfiguration config;

  @Inject
  public PoolingClientConnectionManagerProvider(SolrClientConfiguration config) {
    this.config = config;
  }

  @Override
  public PoolingClientConnectionManager get() {
    PoolingClientConnectionManager params = new PoolingClientConnectionManager();
    params.setMaxTotal(config.getMaxHttpReaderConnections() * 10);
    params.setDefaultMaxPerRoute(config.getMaxHttpReaderConnections());
    return params;
  }

}
