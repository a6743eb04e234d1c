/*
 * Builds complete products by reading them from one cursor and merging in attributes from several
 * attribute cursors that share the same product ordering. The constructor binds every reader to
 * the same data source and statement setter. It first loads the shop's category map, because the
 * category assignment reader needs it. read fetches one product, then each attribute reader takes
 * that product's entries, and readers that report exhaustion are closed and dropped. open, update
 * and close reach the product reader, the remaining attribute readers and the category reader, in
 * that order.
 */
package com.epages.product.reader;

import com.epages.dao.ProductReaderPreparedStatementSetter;
import com.epages.metadata.EPJItemStreamReader;
import com.epages.product.Product;
import com.epages.product.category.CategoryInfoMap;
import com.epages.product.category.ShopCategoryReader;
import com.google.inject.assistedinject.Assisted;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemStreamReader;
import org.springframework.dao.DataRetrievalFailureException;

public class MainProductReader implements ItemStreamReader<Product> {

    private final EPJItemStreamReader<Product> productReader;
    /**
     * A private list copied from the injected set, so exhausted readers can be removed without
     * changing the set itself.
     */
    private final List<AttributeReader<?, ?>> readers = new ArrayList<>();
    private final CategoriesProductMapAttributeReader categoriesProductMapAttributeReader;
    private final CategoryInfoMap shopCategoryMap;

    @Inject
    public MainProductReader(
            EPJItemStreamReader<Product> productReader,
            ShopCategoryReader shopCategoryReader,
            CategoriesProductMapAttributeReader categoriesProductMapAttributeReader,
            Set<AttributeReader<?,?>> readers,
            @Assisted String dsName,
            @Assisted ProductReaderPreparedStatementSetter pstSetter) {

        this.productReader = productReader;
        this.productReader.setReader(dsName, pstSetter);

        // Runs a complete category query during construction, before open is ever called.
        this.shopCategoryMap = shopCategoryReader.getCategoryPathMapper(dsName, pstSetter);

        this.categoriesProductMapAttributeReader = categoriesProductMapAttributeReader;
        // Must come before any addAll call, since addToProduct resolves every assignment through
        // the order built from this map.
        this.categoriesProductMapAttributeReader.setCategoryMap(shopCategoryMap);
        this.categoriesProductMapAttributeReader.setReader(dsName, pstSetter);

        for (AttributeReader<?,?> reader : readers) {
            this.readers.add(reader);
            reader.setReader(dsName, pstSetter);
        }
    }

    @Override
    public Product read() {
        try {
            Product product = productReader.read();
            if (product != null) {
                for (Iterator<AttributeReader<?,?>> iterator = readers.iterator(); iterator.hasNext(); ) {
                    AttributeReader<?,?> reader = iterator.next();
                    // false means the reader's cursor is used up. Removing it through the iterator
                    // avoids a ConcurrentModificationException, and later products skip it. It is
                    // closed here because close() only reaches readers still in the list.
                    if (!reader.addAll(product)) {
                        reader.close();
                        iterator.remove();
                    }
                }
                // The result is ignored, so this reader is never dropped and is asked again for
                // every product.
                categoriesProductMapAttributeReader.addAll(product);
            }
            // A null product marks the end of input and is returned without touching the attribute
            // readers.
            return product;
        } catch (Exception e) {
            if (RuntimeException.class.isAssignableFrom(e.getClass())) {
                throw (RuntimeException) e;
            } else {
                throw new DataRetrievalFailureException("db error", e);
            }
        }
    }

    @Override
    public void open(ExecutionContext executionContext) {
        productReader.open(executionContext);
        for (AttributeReader<?, ?> attributeReader : readers) {
            attributeReader.open(executionContext);
        }
        // The category reader uses the no-argument open, so it never receives the caller's
        // ExecutionContext.
        categoriesProductMapAttributeReader.open();
    }

    @Override
    public void close() {
        productReader.close();
        for (AttributeReader<?, ?> attributeReader : readers) {
            attributeReader.close();
        }
        categoriesProductMapAttributeReader.close();
    }

    @Override
    public void update(ExecutionContext executionContext) {
        this.productReader.update(executionContext);
        for (AttributeReader<?, ?> attributeReader : readers) {
            attributeReader.update(executionContext);
        }
        this.categoriesProductMapAttributeReader.update(executionContext);
    }

    @Nonnull
    public CategoryInfoMap getShopCategoryMap() {
        return shopCategoryMap;
    }
}
