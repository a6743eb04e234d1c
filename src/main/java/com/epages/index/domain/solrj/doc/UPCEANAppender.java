/*
 * Adds the product's UPC/EAN code to the UPCEAN field of the Solr document, using the multi-named
 * appender.
 */
package com.epages.index.domain.solrj.doc;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.product.IProduct;
import com.google.inject.name.Named;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

/**
 * Appends the UPC/EAN of the product and of each of its variations
 */
public class UPCEANAppender implements DocumentAppender {

    private final DocumentValueAppender appender;

    @Inject
    public UPCEANAppender(@Named("multi") DocumentValueAppender appender) {
        this.appender = appender;
    }

    @Override
    public void append(SolrInputDocument doc, IProduct product) {
        // The code is not validated here; the injected appender handles null.
        appender.append(SolrFieldNames.UPCEAN.get(), product.getUpcean(), doc);
    }
}
