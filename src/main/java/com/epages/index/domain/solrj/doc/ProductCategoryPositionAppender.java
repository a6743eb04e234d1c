/*
 * For each category a product is placed in, writes two fields keyed by the category id. One holds
 * the product's position inside that category and the other holds the category's absolute
 * position. Values go through the injected "single" value appender.
 */
package com.epages.index.domain.solrj.doc;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.product.IProduct;
import com.epages.product.ProductCategoryPosition;
import com.google.inject.name.Named;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

/**
 * Adds all product to category positions
 */
public final class ProductCategoryPositionAppender implements DocumentAppender {

    private final DocumentValueAppender appender;

    @Inject
    public ProductCategoryPositionAppender(@Named("single") DocumentValueAppender appender) {
        this.appender = appender;
    }

    @Override
    public void append(SolrInputDocument doc, IProduct product) {
        for (ProductCategoryPosition position : product.getProductCategoryPositions()) {
            appender.append(SolrFieldNames.PRODUCT_CATEGORY_POSITION.getWithPrefix(position.getCategoryId()),
                position.getPosition(), doc);
            appender.append(SolrFieldNames.CATEGORY_POSITION.getWithPrefix(position.getCategoryId()),
                position.getAbsoluteCategoryPosition(), doc);
        }
    }

}
