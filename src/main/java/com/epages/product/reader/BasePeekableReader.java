/*
 * Wraps a cursor reader bound to a data source in Spring Batch's single-item peekable reader, so
 * attributes can be merged into products that arrive in the same ascending id order. setReader
 * configures the delegate and must run before open. addAll consumes an entry only when the
 * validator says it belongs to the given product. The first entry of a later product stays
 * buffered for the next call. Subclasses decide how a consumed entry is attached.
 */
package com.epages.product.reader;

import com.epages.dao.ProductReaderPreparedStatementSetter;
import com.epages.metadata.EPJItemStreamReader;
import com.epages.product.Product;
import com.epages.product.attribute.entry.AttributeMapEntry;

import org.springframework.batch.item.support.SingleItemPeekableItemReader;
import org.springframework.dao.DataRetrievalFailureException;

public abstract class BasePeekableReader<T, V extends AttributeMapEntry<T>> extends SingleItemPeekableItemReader<V> implements AttributeReader<T, V> {
    private EPJItemStreamReader<V> reader;
    private AttributeValidator validator;

    protected BasePeekableReader() {
    }

    public BasePeekableReader(AttributeValidator validator, EPJItemStreamReader<V> reader) {
        this.reader = reader;
        this.validator = validator;
    }

    @Override
    public void setReader(String dsName, ProductReaderPreparedStatementSetter pstSetter) {
        reader.setReader(dsName, pstSetter);
        // The delegate is set only after it has been configured, so the peekable wrapper reads
        // through the prepared cursor.
        super.setDelegate(reader);
    }

    protected EPJItemStreamReader<V> getReader() {
        return reader;
    }

    public boolean addAll(Product product) {
        V attribute = null;
        try {
            // peek does not consume the entry. With pending entries for ids 5, 5, 7 and product 5,
            // both 5s are read and attached. Peeking at 7 gives a result greater than 5, so the
            // method returns true and 7 stays buffered. A pending id lower than the product id
            // makes the validator throw, and that is wrapped below.
            while ((attribute = peek()) != null) {
                if (validator.isAttributeOf(product, attribute)) {
                    addToProduct(product, read());
                } else {
                    return true;    //has more, not ours
                }
            }
            return false;   // has no more
        } catch (Exception ex) {
            throw new DataRetrievalFailureException("cannot retrieve product attribute", ex);
        }
    }

    protected abstract void addToProduct(Product product, V attribute);

    public void open() {
        // Passes a null ExecutionContext, so no saved state reaches the delegate.
        this.open(null);
    }

}
