/*
 * Writes the product's GUID into the MAINPRODUCT_GUID field through the injected "single" value
 * appender. This fills a field separate from PRODUCT_GUID, which CommonAppender writes.
 */
package com.epages.index.domain.solrj.doc;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.product.IProduct;
import com.google.inject.name.Named;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

public class MainProductGUIDAppender implements DocumentAppender {

    private final DocumentValueAppender documentValueAppender;

    @Inject
    public MainProductGUIDAppender(@Named("single") DocumentValueAppender documentValueAppender) {
        this.documentValueAppender = documentValueAppender;
    }

    @Override
    public void append(final SolrInputDocument doc, final IProduct product) {
        documentValueAppender.append(SolrFieldNames.MAINPRODUCT_GUID.get(), product.getGuid(), doc);
    }

}
