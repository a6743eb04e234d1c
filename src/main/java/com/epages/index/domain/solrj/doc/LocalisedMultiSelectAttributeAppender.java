/*
 * Indexes localized multi-select attributes. Each entry holds several values, and every value is
 * written to the per-language PREDEFVALUES field. A value that is a search filter is also written
 * to its own field. The multi value appender collects all selections under one key.
 */
package com.epages.index.domain.solrj.doc;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.product.IProduct;
import com.epages.product.attribute.entry.CustomAttributeValue;
import com.epages.product.attribute.entry.LocalizedKey;
import com.epages.product.attribute.entry.MultiSelectCustomAttributeValue;
import com.google.inject.name.Named;

import java.util.Map;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

public class LocalisedMultiSelectAttributeAppender implements DocumentAppender {

    private final DocumentValueAppender appender;

    @Inject
    public LocalisedMultiSelectAttributeAppender(@Named("multi") DocumentValueAppender appender) {
        this.appender = appender;
    }

    @Override
    public void append(SolrInputDocument doc, IProduct product) {
        for (Map.Entry<LocalizedKey, MultiSelectCustomAttributeValue> entry : product.getAllAttributes(
            LocalizedKey.class, MultiSelectCustomAttributeValue.class)) {
            // The language comes from the entry's key, so every value in one multi-select shares
            // the same PREDEFVALUES field.
            String lang = entry.getKey().getLang();
            for (CustomAttributeValue value : entry.getValue()) {
                if (value.isSearchFilter()) {
                    appender.append(value.getFieldName(), value.getValue(), doc);
                }
                appender.append(SolrFieldNames.PREDEFVALUES.getWithPrefix(lang), value.getValue(), doc);
            }
        }
    }

}
