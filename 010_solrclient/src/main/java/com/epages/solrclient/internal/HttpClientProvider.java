package com.epages.solrclient.internal;

import com.epages.commons.lifecycle.EPJLifeCycle;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.eclipse.jetty.util.component.LifeCycle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class HttpClientProvider extends EPJLifeCycle implements Provider<HttpClient>{
  private static final Logger log = LoggerFactory.getLogger(HttpClientProvider.class);

  private HttpClient client;

  @Inject
  public HttpClientProvider(PoolingClientConnectionManager connectionManager, @Named("executor") LifeCycle terminatorDependency){
    client = new DefaultHttpClient(connectionManager);
    terminatorDependency.addLifeCycleListener(this);
  }

  @Override
  public HttpClient get() {
    return client;
  }


  @Override
  protected void doStop() throws Exception{
    client.getConnectionManager().shutdown();
    log.info("shutdown http connection manager (SolrServer)");
  }

}
