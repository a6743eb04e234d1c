package com.epages.solrclient.internal;

import com.epages.commons.lifecycle.EPJLifeCycle;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.eclipse.jetty.util.component.LifeCycle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class HttpClientProvider extends EPJLifeCycle implements Provider<HttpClient> {

	private final static Logger log = LoggerFactory.getLogger(HttpClientProvider.class);

	private CloseableHttpClient client;

	@Inject
	public HttpClientProvider(PoolingHttpClientConnectionManager connectionManager) {
		client = HttpClientBuilder.create().setConnectionManager(connectionManager).build();
	}

	@com.google.inject.Inject(optional = true)
	public void registerLifeCycle(@Named("executor") final LifeCycle lifeCycleManager) {
		lifeCycleManager.addLifeCycleListener(this);
	}

	@Override
	public HttpClient get() {
		return client;
	}

	@Override
	protected void doStop() throws Exception {
		client.close();
		log.info("shutdown http connection manager (SolrServer)");
	}
}
