/*
 * Guice module that adds the MongoDB config file URL to a shared set of config URLs and binds the
 * client config, client provider and MongoOperations.
 */
package com.epages.mongodb;

import com.epages.commons.plugin.Plugin;
import com.epages.configuration.EPJConfigProvider;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;

import java.net.URL;

import org.springframework.data.mongodb.core.MongoOperations;

public class MongoPlugin extends AbstractModule implements Plugin {
  @Override
  public void configure() {
    Multibinder<URL> configBinder = Multibinder.newSetBinder(binder(), new TypeLiteral<URL>() {});
    // The set binder adds to the URLs other modules contribute rather than replacing them.
    configBinder.addBinding().toProvider(ConfigFileProvider.class);

    bind(MongoClientConfig.class).to(MongoClientConfigImpl.class).in(Scopes.SINGLETON);

    // Singleton scope keeps one client, and so one connection pool, per injector.
    bind(MongoClientProvider.class).in(Scopes.SINGLETON);
    // Left unscoped, so the provider is asked again for each injection.
    bind(MongoOperations.class).toProvider(MongoOperationsProvider.class);
  }

  static class ConfigFileProvider extends EPJConfigProvider {
    @Override
    public URL get() {
      return getConfigURI("conf/mongodb.conf");
    }
  }

}
