package com.epages.solrclient.core.internal;

import com.epages.plugin.AbstractPlugin;
import com.epages.solrclient.core.CoreLookup;
import com.epages.solrclient.core.SolrCoreConfiguration;
import com.google.inject.Scopes;

public final class CorePlugin extends AbstractPlugin {

    @Override
    protected void configure() {
        bind(SolrCoreConfiguration.class).to(SolrCoreConfigurationImpl.class);
        bind(CoreLookup.class).to(SingleCoreLookup.class).in(Scopes.SINGLETON);
    }
}
