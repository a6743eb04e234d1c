/*
 * Contract for readers that stream attribute entries and attach to one product at a time every
 * entry that belongs to it. setReader binds the data source and statement setter, and the
 * no-argument open then starts the stream.
 */
package com.epages.product.reader;

import com.epages.dao.ProductReaderPreparedStatementSetter;
import com.epages.product.Product;
import com.epages.product.attribute.entry.AttributeMapEntry;

import org.springframework.batch.item.ItemStreamReader;

public interface AttributeReader<T, V extends AttributeMapEntry<T>> extends ItemStreamReader<V> {

    /**
     *
     * @param product
     * @return true, cursor still open; else false
     */
    boolean addAll(Product product);

    void setReader(String dsName, ProductReaderPreparedStatementSetter pstSetter);

    void open();
}
