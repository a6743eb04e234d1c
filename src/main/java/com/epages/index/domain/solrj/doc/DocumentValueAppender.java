/*
 * Contract for writing a single key/value pair into a Solr document.
 */
package com.epages.index.domain.solrj.doc;

import org.apache.solr.common.SolrInputDocument;

public interface DocumentValueAppender {

    void append(String key, Object value, SolrInputDocument doc);

}
