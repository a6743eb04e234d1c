/*
 * Writes the product's scalar fields: id, alias, GUID, new and visible flags, shop GUID, rating
 * and thumbnail path. Each goes through the injected "single" value appender. When several
 * products feed one document, whether a later value replaces an earlier one depends on that
 * appender.
 */
package com.epages.index.domain.solrj.doc;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.product.IProduct;
import com.epages.product.attribute.entry.FilePath;
import com.google.inject.name.Named;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

/**
 * Appends non collection fields like alias,guid,isNew,isVisible,shopGuid,rating, etc.
 */
public class CommonAppender implements DocumentAppender {

    private final DocumentValueAppender appender;

    @Inject
    public CommonAppender(@Named("single") DocumentValueAppender appender) {
        this.appender = appender;
    }

    @Override
    public void append(SolrInputDocument doc, IProduct product) {
        appender.append(SolrFieldNames.PRODUCT_ID.get(), product.getObjectId(), doc);
        appender.append(SolrFieldNames.ALIAS.get(), product.getAlias(), doc);
        appender.append(SolrFieldNames.PRODUCT_GUID.get(), product.getGuid(), doc);
        appender.append(SolrFieldNames.IS_NEW.get(), product.isNew(), doc);
        appender.append(SolrFieldNames.IS_VISIBLE.get(), product.isVisible(), doc);
        appender.append(SolrFieldNames.SHOP_GUID.get(), product.getShopGUID(), doc);
        appender.append(SolrFieldNames.RATING.get(), product.getRating(), doc);
        // Handled separately because the thumbnail must be turned into a path string first, which
        // needs a null check.
        addImageThumbnail(product, doc);
    }


    private void addImageThumbnail(IProduct product, SolrInputDocument doc) {
        FilePath imageThumbnail = product.getImageThumbnail();
        // A product without a thumbnail adds no field; calling getPathString on null would
        // otherwise throw.
        if (imageThumbnail != null) {
            appender.append(SolrFieldNames.IMAGE_THUMBNAIL.get(), imageThumbnail.getPathString(), doc);
        }
    }

}
