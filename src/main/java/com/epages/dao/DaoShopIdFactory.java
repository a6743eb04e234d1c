package com.epages.dao;

/**
 * Creates a DAO of the given data source for the shop of the statement setter (assisted inject).
 */
public interface DaoShopIdFactory<T> {

  /**
   * Both arguments come from the caller; Guice injects the rest.
   */
  T create(String datasourceName, ProductReaderPreparedStatementSetter shopIdSetter);
}
