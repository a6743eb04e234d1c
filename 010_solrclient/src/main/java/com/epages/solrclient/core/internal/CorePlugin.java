package com.epages.solrclient.core.internal;

import com.epages.plugin.Plugin;
import com.epages.solrclient.core.CoreService;
import com.epages.solrclient.core.SolrCoreConfiguration;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;

public final class CorePlugin extends AbstractModule implements Plugin {

    @Override
    protected void configure() {
        bind(SolrCoreConfiguration.class).to(SolrCoreConfigurationImpl.class).in(Scopes.SINGLETON);
        bind(CoreService.class).to(CoreServiceImpl.class).in(Scopes.SINGLETON);
        bind(CoreOptimizer.class).in(Scopes.SINGLETON);
        
        Multibinder<Class<?>> resourceBinder = Multibinder.newSetBinder(binder(), new TypeLiteral<Class<?>>(){}, Names.named("resource"));
		resourceBinder.addBinding().toInstance(CoreResource.class);
    }
}
