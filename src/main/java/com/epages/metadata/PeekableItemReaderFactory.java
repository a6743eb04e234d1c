package com.epages.metadata;

import com.epages.dao.ProductReaderPreparedStatementSetter;

import org.springframework.batch.item.support.SingleItemPeekableItemReader;

/**
 * Like ItemStreamReaderFactory, but the reader lets callers peek at the next item without
 * consuming it.
 */
public interface PeekableItemReaderFactory<T> {

  /**
   * @param datasourceName
   * @param preparedStatementSetter
   * @return peekable item reader instance
   */
  SingleItemPeekableItemReader<T> create(String datasourceName, ProductReaderPreparedStatementSetter preparedStatementSetter);

}
