/*
 * Guice module that wires core management: configuration, core lookup, core service, core resource
 * and optimizer are each bound as singletons.
 */
package com.epages.solrclient.core.internal;

import com.epages.commons.plugin.Plugin;
import com.epages.solrclient.core.CoreLookup;
import com.epages.solrclient.core.CoreService;
import com.epages.solrclient.core.SolrCoreConfiguration;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;

public final class CorePlugin extends AbstractModule implements Plugin {

    @Override
    protected void configure() {
        bind(SolrCoreConfiguration.class).to(SolrCoreConfigurationImpl.class).in(Scopes.SINGLETON);
        bind(CoreLookup.class).to(SingleCoreLookup.class).in(Scopes.SINGLETON);
        // Left unscoped, so each injection asks the provider again; the builder keeps per-use
        // state and is not thread-safe.
        bind(CoreAdminRequestBuilder.class).toProvider(CoreAdminRequestBuilderProvider.class);
        bind(CoreService.class).to(CoreServiceImpl.class).in(Scopes.SINGLETON);
        bind(CoreResource.class).in(Scopes.SINGLETON);
        bind(CoreOptimizer.class).in(Scopes.SINGLETON);
    }
}
