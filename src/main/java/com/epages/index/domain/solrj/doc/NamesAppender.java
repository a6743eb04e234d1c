/*
 * Writes each localized product name into a NAME field prefixed with the entry's language. It uses
 * the injected "single" value appender, so which name survives across repeated calls depends on
 * that appender.
 */
package com.epages.index.domain.solrj.doc;

import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.product.IProduct;
import com.epages.product.attribute.entry.LocalizedKey;
import com.google.inject.name.Named;

import java.util.Collection;
import java.util.Map;

import javax.inject.Inject;

import org.apache.solr.common.SolrInputDocument;

/**
 * Appends all localised names of the product
 */
public class NamesAppender implements DocumentAppender {

    private static final String NAME_ATTRIBUTE = "Name";

    private final DocumentValueAppender appender;

    @Inject
    public NamesAppender(@Named("single") DocumentValueAppender appender) {
        this.appender = appender;
    }

    @Override
    public void append(SolrInputDocument doc, IProduct product) {
        // The third argument restricts the lookup to entries for the Name key name.
        Collection<Map.Entry<LocalizedKey, String>> names = product.getAllAttributes(LocalizedKey.class, String.class,
            NAME_ATTRIBUTE);
        for (Map.Entry<LocalizedKey, String> entry : names) {
            appender.append(SolrFieldNames.NAME.getWithPrefix(entry.getKey().getLang()), entry.getValue(), doc);
        }
    }

}
