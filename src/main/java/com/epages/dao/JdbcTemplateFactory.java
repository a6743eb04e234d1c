package com.epages.dao;

import com.epages.datasource.api.DataSourceLookup;

import javax.inject.Inject;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Creates a {@link JdbcTemplate} on the data source of the given name.
 */
public class JdbcTemplateFactory {

  private final DataSourceLookup dataSourceLookup;

  @Inject
  public JdbcTemplateFactory(DataSourceLookup dataSourceLookup) {
    this.dataSourceLookup = dataSourceLookup;
  }

  public JdbcTemplate create(String datasourceName) {
    // Creates a new template on each call, on the data source the lookup keeps per name. With the
    // configured lookup, an unknown name throws IllegalArgumentException.
    return new JdbcTemplate(dataSourceLookup.get(datasourceName));
  }
}
