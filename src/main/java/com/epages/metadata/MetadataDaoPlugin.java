/*
 * Guice module that binds DAOFactory<MetadataDAO> so that each factory call builds a
 * MetadataDAOJdbcTemplate, with the assisted String becoming its data source name.
 */
package com.epages.metadata;

import com.epages.commons.plugin.Plugin;
import com.epages.dao.DAOFactory;
import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.FactoryModuleBuilder;

public class MetadataDaoPlugin extends AbstractModule implements Plugin {


  @Override
  protected void configure() {
    install(new FactoryModuleBuilder().implement(MetadataDAO.class, MetadataDAOJdbcTemplate.class).build(new TypeLiteral<DAOFactory<MetadataDAO>>() {}));
  }

}
