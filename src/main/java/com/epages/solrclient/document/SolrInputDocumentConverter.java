package com.epages.solrclient.document;

import org.apache.solr.common.SolrInputDocument;

/**
 * Opposite direction to SolrDocumentToItemConverter: turns an item into an indexable document.
 */
public interface SolrInputDocumentConverter<T> {

    /**create a SolrInputDocument representing the provided item**/
    SolrInputDocument create(T item);
}
