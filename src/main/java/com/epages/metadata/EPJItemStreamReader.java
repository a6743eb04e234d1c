package com.epages.metadata;

import com.epages.dao.ProductReaderPreparedStatementSetter;

import org.springframework.batch.item.ItemStreamReader;

/**
 * Reader that is configured after construction: setReader supplies the data source name, statement
 * setter and SQL.
 */
public interface EPJItemStreamReader<T> extends ItemStreamReader<T> {

  /**
   * initializer
   * 
   * @param datasourceName
   * @param pstSetter
   */
  void setReader(String datasourceName, ProductReaderPreparedStatementSetter pstSetter);

  /**
   * initializer
   * 
   * @param datasourceName
   * @param pstSetter
   * @param sqlPart
   */
  void setReader(String datasourceName, ProductReaderPreparedStatementSetter pstSetter, String sqlPart);
}
