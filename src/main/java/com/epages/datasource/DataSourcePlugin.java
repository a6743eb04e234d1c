/*
 * Wires the data source part into Guice. It adds conf/datasource.conf to the shared set of
 * configuration URLs, binds one lookup instance for the injector and builds an assisted factory
 * that creates a Synchronizer for a data source name.
 */
package com.epages.datasource;

import com.epages.commons.Synchronizer;
import com.epages.commons.plugin.Plugin;
import com.epages.configuration.EPJConfigProvider;
import com.epages.dao.DAOFactory;
import com.epages.datasource.api.DataSourceLookup;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.multibindings.Multibinder;

import java.net.URL;

public class DataSourcePlugin extends AbstractModule implements Plugin {

  @Override
  protected void configure() {
    // Adds an element to a multibound Set<URL>, so other modules can contribute their own files to
    // the same set.
    Multibinder.newSetBinder(binder(), new TypeLiteral<URL>() {}).addBinding().toProvider(ConfigFileProvider.class);

    bind(DataSourceLookup.class).to(ConfiguredDataSourceLookup.class).in(Scopes.SINGLETON);
    install(new FactoryModuleBuilder().implement(Synchronizer.class, SynchronizerJdbcTemplate.class)
        .build(new TypeLiteral<DAOFactory<Synchronizer>>() {}));
  }

  static class ConfigFileProvider extends EPJConfigProvider {
    @Override
    public URL get() {
      return getConfigURI("conf/datasource.conf");
    }
  }
}
