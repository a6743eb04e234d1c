/*
 * Writes the string value of every non-localized product attribute into the shared CUSTOM field.
 * Each entry passes through the injected multi value appender. Localized keys are skipped here so
 * that the localized appenders alone decide where their values go.
 */
package com.epages.index.domain.solrj.doc;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.product.IProduct;
import com.epages.product.attribute.entry.AttributeKey;
import com.epages.product.attribute.entry.LocalizedKey;
import com.google.inject.name.Named;

import java.util.Map;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

/**
 * Appends all non localized attributes
 */
public class AttributeAppender implements DocumentAppender {

    private final DocumentValueAppender appender;

    @Inject
    public AttributeAppender(@Named("multi") DocumentValueAppender appender) {
        this.appender = appender;
    }

    @Override
    public void append(SolrInputDocument doc, IProduct product) {
        // Asks the product for its attributes typed as String, which yields entries for localized
        // and plain keys alike.
        for (Map.Entry<AttributeKey, String> entry : product.getAllAttributes(String.class)) {
            // skip localized attributes because we handle them separately
            if (!(entry.getKey() instanceof LocalizedKey)) {
                appender.append(SolrFieldNames.CUSTOM.get(), entry.getValue(), doc);
            }
        }
    }

}
