package com.epages.solrclient.internal;

import com.epages.commons.shutdown.EPJLifeCycle;
import com.epages.solrclient.SolrClientConfiguration;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.eclipse.jetty.util.component.LifeCycle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class HttpClientProvider extends EPJLifeCycle implements Provider<HttpClient>  {

	private static final Logger log = LoggerFactory.getLogger(HttpClientProvider.class);
	
	private static HttpClient HTTP_CLIENT;
	private static final AtomicBoolean initialized = new AtomicBoolean(false);

	@Inject
	public HttpClientProvider(
			SolrClientConfiguration config, 
			@Named("executor") LifeCycle terminatorDependency) {
		if (initialized.compareAndSet(false, true)) {
			HTTP_CLIENT = new DefaultHttpClient(getConnectionManager(config));
			terminatorDependency.addLifeCycleListener(this);
		}
	}

	public HttpClient get() {
		return HTTP_CLIENT;
	}

	@Override
	protected void doStop() throws Exception {
	    HTTP_CLIENT.getConnectionManager().shutdown();
	    log.info("shutdown http connection manager (SolrServer)");
	}

	private PoolingClientConnectionManager getConnectionManager(SolrClientConfiguration config) {
	    PoolingClientConnectionManager params = new PoolingClientConnectionManager();
	    params.setMaxTotal(config.getMaxHttpReaderConnections() * 10);
	    params.setDefaultMaxPerRoute(config.getMaxHttpReaderConnections());
	    return params;
	}

}
