package com.epages.datasource.api;

import javax.sql.DataSource;

/**
 * Finds the data source of a name (the datasource name of the REST paths, e.g. Store).
 */
public interface DataSourceLookup {

  /**
   * The configured lookup returns one shared data source per name.
   */
  DataSource get(String datasourceName);
}
