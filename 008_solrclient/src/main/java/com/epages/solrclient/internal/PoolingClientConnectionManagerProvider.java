package com.epages.solrclient.internal;

import com.epages.solrclient.SolrClientConfiguration;

import javax.inject.Inject;
import javax.inject.Provider;

import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

final class PoolingClientConnectionManagerProvider implements Provider<PoolingHttpClientConnectionManager> {

    private final SolrClientConfiguration config;

    @Inject
    public PoolingClientConnectionManagerProvider(SolrClientConfiguration config) {
        this.config = config;
    }

    @Override
    public PoolingHttpClientConnectionManager get() {
        PoolingHttpClientConnectionManager params = new PoolingHttpClientConnectionManager();
        params.setMaxTotal(config.getMaxHttpReaderConnections() * 4);
        params.setDefaultMaxPerRoute(config.getMaxHttpReaderConnections());
        return params;
    }

}
