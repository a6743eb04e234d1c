package com.epages.dao;

/**
 * Creates a DAO of the given data source (assisted inject).
 */
public interface DAOFactory<T> {

  /**
   * The caller passes the data source name; Guice injects everything else.
   */
  T create(String datasourceName);
}
