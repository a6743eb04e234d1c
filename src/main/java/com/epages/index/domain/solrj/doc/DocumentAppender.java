/*
 * Contract for one step that writes part of a product into a Solr document.
 */
package com.epages.index.domain.solrj.doc;

import com.epages.product.IProduct;

import org.apache.solr.common.SolrInputDocument;

public interface DocumentAppender {

    void append(SolrInputDocument doc, IProduct product);

}
