package com.epages.metadata;

import com.epages.dao.ProductReaderPreparedStatementSetter;

import org.springframework.batch.item.ItemStreamReader;

/**
 * Creates a reader for the named data source; the setter binds the query parameters.
 */
public interface ItemStreamReaderFactory<T> {

  /**
   * @param datasourceName
   * @param preparedStatementSetter
   * @return item stream reader instance
   */
  ItemStreamReader<T> create(String datasourceName, ProductReaderPreparedStatementSetter preparedStatementSetter);

}
