/*
 * Guice module that wires up the executor. It binds the configuration, the statistics resource and
 * the executor as singletons. EPJExecutor and the named "executor" LifeCycle both point at the
 * singleton EPJExecutorImpl, so they resolve to one pool. It also adds the executor's config file
 * to the set of configuration URLs.
 */
package com.epages.executor.internal;

import com.epages.commons.plugin.Plugin;
import com.epages.configuration.EPJConfigProvider;
import com.epages.executor.EPJExecutor;
import com.epages.executor.ExecutorConfiguration;
import com.epages.executor.rs.ExecutorResource;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;

import java.net.URL;

import org.eclipse.jetty.util.component.LifeCycle;

public final class ExecutorPlugin extends AbstractModule implements Plugin {

    @Override
    protected void configure() {
        bind(ExecutorConfiguration.class).to(ExecutorConfigurationImpl.class).in(Scopes.SINGLETON);
        // access to executor statistics
        bind(ExecutorResource.class).in(Scopes.SINGLETON);
        // Binding the concrete class as a singleton first makes the interface and the named
        // binding reuse its one instance instead of building separate pools.
        bind(EPJExecutorImpl.class).in(Scopes.SINGLETON);
        bind(EPJExecutor.class).to(EPJExecutorImpl.class).in(Scopes.SINGLETON);
        // exposes the EPJExecutorImpl as @Named("executor") LifeCycle
        bind(LifeCycle.class).annotatedWith(Names.named("executor")).to(EPJExecutorImpl.class).in(Scopes.SINGLETON);

        final Multibinder<URL> configBinder =
                Multibinder.newSetBinder(binder(), new TypeLiteral<URL>() {
                });
        // Each module can add to this set, so the executor's file joins the other modules' files
        // rather than replacing them.
        configBinder.addBinding().toProvider(ConfigFileProvider.class);
    }

    static class ConfigFileProvider extends EPJConfigProvider {

        @Override
        public URL get() {
            // Resolved through the shared config provider from a path relative to the
            // configuration location.
            return getConfigURI("conf/executor.conf");
        }

    }


}
