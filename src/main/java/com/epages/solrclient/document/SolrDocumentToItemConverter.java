package com.epages.solrclient.document;

import java.util.Locale;

import org.apache.solr.common.SolrDocument;

/**
 * Provides a method to create a item based on the the provided document
 * instance and the corresponding locale.<br>
 * 
 * @param <T> the item type
 */
public interface SolrDocumentToItemConverter<T> {

    /**
     * Create a item with the data inside the document according to the specific locale.<br>
     */
    T createItem(SolrDocument doc, Locale locale);

}
