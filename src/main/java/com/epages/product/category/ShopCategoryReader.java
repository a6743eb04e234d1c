/*
 * Loads all categories of one shop into memory and wraps them in a CategoryInfoMap.
 * getCategoryPathMapper asks the factory for a new reader for the given data source and statement
 * setter. It reads rows until read returns null and passes the collected list to
 * CategoryInfoMapImpl. Checked exceptions raised while reading are wrapped in
 * DataRetrievalFailureException, and runtime exceptions pass through unchanged.
 */
package com.epages.product.category;

import com.epages.dao.ProductReaderPreparedStatementSetter;
import com.epages.metadata.ItemStreamReaderFactory;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemStreamReader;
import org.springframework.dao.DataRetrievalFailureException;

public class ShopCategoryReader {

    private final ItemStreamReaderFactory<Category> categoryReaderFactory;

    @Inject
    public ShopCategoryReader(ItemStreamReaderFactory<Category> categoryReaderFactory) {
        this.categoryReaderFactory = categoryReaderFactory;
    }

    @Nonnull
    public CategoryInfoMap getCategoryPathMapper(String dsName, ProductReaderPreparedStatementSetter shopIdSetter) {
        return new CategoryInfoMapImpl(getShopCategories(dsName, shopIdSetter));
    }

    private Collection<Category> getShopCategories(String dsName, ProductReaderPreparedStatementSetter shopIdSetter) {
        ItemStreamReader<Category> categoryReader = categoryReaderFactory.create(dsName, shopIdSetter);
        // The reader must be opened before read is called; an empty ExecutionContext supplies no
        // saved restart state.
        categoryReader.open(new ExecutionContext());
        try {
            List<Category> results = new LinkedList<>();
            Category c = null;
            while ((c = categoryReader.read()) != null) {
                results.add(c);
            }
            return results;
        } catch (Exception e) {
            // Runtime exceptions, including Spring's DataAccessException subclasses, are rethrown
            // as they are so callers see their original type.
            if (RuntimeException.class.isAssignableFrom(e.getClass())) {
                throw (RuntimeException) e;
            } else {
                throw new DataRetrievalFailureException("db error", e);
            }
        } finally {
            // Runs whether reading succeeds or throws, so the cursor opened above is released in
            // both cases.
            categoryReader.close();
        }
    }

}
