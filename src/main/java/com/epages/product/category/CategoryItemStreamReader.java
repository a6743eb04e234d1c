/*
 * Builds Category objects by merging two cursors over one shop. One cursor yields categories and
 * the other yields localized string attributes, both ordered by object id. For each category read,
 * the attribute reader is peeked and drained while its next row belongs to that category. The
 * languages seen then drive initDisplayNames. The merge depends on both streams using the same id
 * order, so each category's attributes arrive right after the previous category's.
 */
package com.epages.product.category;

import com.epages.dao.ProductReaderPreparedStatementSetter;
import com.epages.datasource.api.DataSourceLookup;
import com.epages.product.attribute.entry.LocalizedKey;
import com.epages.product.attribute.entry.StringAttribute;
import com.google.inject.assistedinject.Assisted;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemStreamReader;
import org.springframework.batch.item.database.JdbcCursorItemReader;
import org.springframework.dao.DataRetrievalFailureException;

final class CategoryItemStreamReader implements ItemStreamReader<Category> {

    private final JdbcCursorItemReader<Category> categoryItemReader;
    private final LocalizedCategoryAttributeReader localisedCategoryAttributePeekReader;

    @Inject
    public CategoryItemStreamReader(LocalizedCategoryAttributeReader categoryReader,
                                    DataSourceLookup dsLookup,
                                    @Assisted String dsName,
                                    @Assisted ProductReaderPreparedStatementSetter shopIdSetter) {
        // Both readers get a new setter built only from the given setter's shop id, not the given
        // setter itself.
        ProductReaderPreparedStatementSetter pstSetter = getSetter(shopIdSetter);
        categoryItemReader = new CategoryJdbcCursorItemReader(dsLookup, dsName, pstSetter);
        localisedCategoryAttributePeekReader = categoryReader;
        localisedCategoryAttributePeekReader.setReader(dsName, pstSetter);
    }

    private static ProductReaderPreparedStatementSetter getSetter(ProductReaderPreparedStatementSetter shopIdSetter) {
        return new ProductReaderPreparedStatementSetter(shopIdSetter.getShopId());
    }

    @Override
    public void open(ExecutionContext executionContext) {
        categoryItemReader.open(executionContext);
        // read uses both cursors on every call, so they are opened and closed together.
        localisedCategoryAttributePeekReader.open(executionContext);
    }

    @Override
    public void update(ExecutionContext executionContext) {
    }

    @Override
    public void close() {
        categoryItemReader.close();
        localisedCategoryAttributePeekReader.close();
    }

    @Override
    public Category read() {
        try {
            // A null item from the category cursor means the input is exhausted.
            Category c = categoryItemReader.read();
            if (c == null) {
                return null;
            }

            /* init displayNames */
            Set<String> langs = new HashSet<>();
            // Loops while the peeked attribute has this category's object id. isMyAttribute is
            // false for null, so the end of the attribute stream also stops the loop. For example,
            // for category 7 and rows (7,de), (7,en), (9,de), two rows are consumed and 9 waits
            // for its category.
            while (c.isMyAttribute(localisedCategoryAttributePeekReader.peek())) {
                StringAttribute attribute = localisedCategoryAttributePeekReader.read();
                // The cast relies on every attribute key from this reader being a LocalizedKey.
                langs.add(((LocalizedKey) attribute.getKey()).getLang());
                c.addAttribute(attribute);
            }
            // Only languages that had attributes are cached. Other languages are worked out again
            // on each getDisplayName call.
            c.initDisplayNames(langs);

            return c;
        } catch (Exception e) {
            // Any failure, from either cursor or from peek, is rethrown as Spring's unchecked
            // DataRetrievalFailureException.
            throw new DataRetrievalFailureException("db error", e);
        }
    }

}
