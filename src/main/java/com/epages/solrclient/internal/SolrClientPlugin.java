/*
 * Guice module that wires the Solr client together. It binds the client and its configuration as
 * singletons and adds the solr_client.conf location to a shared set of configuration URLs. It
 * supplies pooled HTTP connections and binds per-core builders and static caches for writer
 * (master) and reader (slave) servers. SolrServerLookupStatic receives both caches and serves
 * servers through the SolrServerLookup interface.
 */
package com.epages.solrclient.internal;

import com.epages.commons.builder.ResourceBuilder;
import com.epages.commons.cache.Cache;
import com.epages.commons.cache.LookupStatic;
import com.epages.commons.plugin.Plugin;
import com.epages.configuration.EPJConfigProvider;
import com.epages.solrclient.SolrClient;
import com.epages.solrclient.SolrClientConfiguration;
import com.epages.solrclient.SolrServerLookup;
import com.epages.solrclient.core.CoreIdentifier;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;

import java.net.URL;

import javax.inject.Singleton;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

public final class SolrClientPlugin extends AbstractModule implements Plugin {

	/**
	 * Resolves the client config file location through the inherited getConfigURI and contributes
	 * it to the URL set bound below.
	 */
	static class ConfigFileProvider extends EPJConfigProvider {
        @Override
        public URL get() {
            return getConfigURI("conf/solr_client.conf");
        }
	}


	@Override
	protected void configure() {
		bind(SolrClient.class).to(SolrClientImpl.class).in(Scopes.SINGLETON);

		// A set binder lets other modules add their own URLs to the same injected Set<URL>, and
		// this binding adds one element.
		Multibinder<URL> configBinder =	Multibinder.newSetBinder(binder(), new TypeLiteral<URL>() {});
		configBinder.addBinding().toProvider(ConfigFileProvider.class);
		bind(SolrClientConfiguration.class).to(SolrClientConfigurationImpl.class).in(Scopes.SINGLETON);
		
        bind(PoolingHttpClientConnectionManager.class).toProvider(PoolingClientConnectionManagerProvider.class);
        bind(HttpClientProvider.class).in(Singleton.class);
        // The HttpClient binding has no scope of its own, so how many clients exist depends on
        // what the single HttpClientProvider instance returns.
        bind(HttpClient.class).toProvider(HttpClientProvider.class);
        
        bind(new TypeLiteral<ResourceBuilder<CoreIdentifier, SolrServerWriter>>() {}).to(SolrServerWriterBuilder.class).in(Scopes.SINGLETON);
        bind(new TypeLiteral<ResourceBuilder<CoreIdentifier, SolrServerReader>>() {}).to(SolrServerReaderBuilder.class).in(Scopes.SINGLETON);
        
        bind(new TypeLiteral<Cache<CoreIdentifier, SolrServerWriter>>(){}).to(new TypeLiteral<LookupStatic<CoreIdentifier, SolrServerWriter>>() {}).in(Scopes.SINGLETON);
        bind(new TypeLiteral<Cache<CoreIdentifier, SolrServerReader>>(){}).to(new TypeLiteral<LookupStatic<CoreIdentifier, SolrServerReader>>() {}).in(Scopes.SINGLETON);
        
        // The concrete class is scoped separately, so injecting it directly or through
        // SolrServerLookup yields the same instance.
        bind(SolrServerLookupStatic.class).in(Scopes.SINGLETON);
        bind(SolrServerLookup.class).to(SolrServerLookupStatic.class).in(Scopes.SINGLETON);
	}
}
