/*
 * Builds the one HTTP client used by the Solr servers on top of the injected pooling connection
 * manager, and get hands out that same instance every time. When credentials are configured, they
 * apply to any host and port, and a request interceptor attaches Basic authentication up front
 * instead of waiting for a challenge. If a lifecycle named executor is bound, this provider
 * registers as its listener, and stopping closes the client.
 */
package com.epages.solrclient.internal;

import com.epages.commons.shutdown.EPJLifeCycle;
import com.epages.solrclient.SolrClientConfiguration;

import java.io.IOException;
import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpCoreContext;
import org.eclipse.jetty.util.component.LifeCycle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class HttpClientProvider extends EPJLifeCycle implements Provider<HttpClient> {
    
    private static final Logger log = LoggerFactory.getLogger(HttpClientProvider.class);
    /**
     * Holds no state, so one static instance can serve every client.
     */
    private static final PreemptiveAuthInterceptor PREEMPTIVE_AUTH_INTERCEPTOR = new PreemptiveAuthInterceptor(); 
    
    private CloseableHttpClient client;
    
    @Inject
    public HttpClientProvider(PoolingHttpClientConnectionManager connectionManager, SolrClientConfiguration configuration) {
        HttpClientBuilder builder = HttpClientBuilder.create();
        Optional<Credentials> credentials = configuration.getCredentials();
        if (credentials.isPresent()) {
            CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
            credentialsProvider.setCredentials(AuthScope.ANY, credentials.get());
            // Added first so it runs before the other request interceptors; it is only installed
            // together with a credentials provider, which it reads from the context.
            builder.addInterceptorFirst(PREEMPTIVE_AUTH_INTERCEPTOR).setDefaultCredentialsProvider(credentialsProvider);
        }
        client = builder.setConnectionManager(connectionManager).build();
    }
    
    /**
     * Optional injection: Guice skips this method when no LifeCycle named executor is bound, and
     * the client is then not registered for closing with it.
     */
    @com.google.inject.Inject(optional = true)
    public void registerLifeCycle(@Named("executor") LifeCycle lifeCycleManager) {
        lifeCycleManager.addLifeCycleListener(this);
    }

    @Override
    public HttpClient get() {
        return client;
    }

    protected void doStop() throws Exception {
        client.close();
        log.info("shutdown http connection manager (SolrServer)");
    }

    private static final class PreemptiveAuthInterceptor implements HttpRequestInterceptor {

        public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
            // The target auth state for this request; a null scheme means no authentication has
            // been chosen yet, as on the first request to a host.
            AuthState authState = (AuthState) context.getAttribute(HttpClientContext.TARGET_AUTH_STATE);

            if (authState.getAuthScheme() == null) {
                CredentialsProvider credsProvider =
                    (CredentialsProvider) context.getAttribute(HttpClientContext.CREDS_PROVIDER);
                HttpHost targetHost = (HttpHost) context.getAttribute(HttpCoreContext.HTTP_TARGET_HOST);

                // A scope built from host and port matches the AuthScope.ANY entry set in the
                // constructor, so the configured credentials come back.
                Credentials creds =
                    credsProvider.getCredentials(new AuthScope(targetHost.getHostName(), targetHost.getPort()));

                // Choosing Basic with those credentials makes the client send the Authorization
                // header on this very request.
                authState.update(new BasicScheme(), creds);
            }
        }
    }
      
}
