/*
 * Writes every localized string attribute of the product into a language-prefixed field. The key
 * name picks the field: Description, Text, Keywords, or CUSTOM_LOCALE for any other name. Because
 * of that fallback, every entry is indexed somewhere.
 */
package com.epages.index.domain.solrj.doc;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.product.IProduct;
import com.epages.product.attribute.entry.LocalizedKey;
import com.google.inject.name.Named;

import java.util.Map;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

/**
 * Appends all localised attributes
 */
public class LocalizedAttributeAppender implements DocumentAppender {

    private static final String KEYWORDS_ATTRIBUTE = "Keywords";

    private static final String TEXT_ATTRIBUTE = "Text";

    private static final String DESCRIPTION_ATTRIBUTE = "Description";

    private final DocumentValueAppender appender;

    @Inject
    public LocalizedAttributeAppender(@Named("multi") DocumentValueAppender appender) {
        this.appender = appender;
    }

    @Override
    public void append(SolrInputDocument doc, IProduct product) {
        for (Map.Entry<LocalizedKey, String> entry : product.getAllAttributes(LocalizedKey.class, String.class)) {
            SolrFieldNames fieldName = getSolrFieldName(entry.getKey());
            // getSolrFieldName never returns null, so no check is needed before getWithPrefix.
            appender.append(fieldName.getWithPrefix(entry.getKey().getLang()), entry.getValue(), doc);
        }
    }

    /**
     * A null key name would throw NullPointerException in the string switch.
     */
    private SolrFieldNames getSolrFieldName(LocalizedKey localizedKey) {
        switch (localizedKey.getKeyName()) {
        case DESCRIPTION_ATTRIBUTE:
            return SolrFieldNames.DESCRIPTION;
        case TEXT_ATTRIBUTE:
            return SolrFieldNames.TEXT;
        case KEYWORDS_ATTRIBUTE:
            return SolrFieldNames.KEYWORDS;
        default:
            return SolrFieldNames.CUSTOM_LOCALE;
        }
    }

}
