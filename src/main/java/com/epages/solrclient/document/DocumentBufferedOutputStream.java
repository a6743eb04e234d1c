package com.epages.solrclient.document;

import java.io.IOException;

import org.apache.solr.client.solrj.SolrServerException;

/**
 * Buffers items and writes them to Solr in batches. Because add may flush, it can throw the same
 * exceptions as flush.
 */
public interface DocumentBufferedOutputStream<T> {
	/**
	 * Flushes to solr if buffer size has been reached and there is a buffer
	 * overflow.
	 */
	public boolean add(T item) throws SolrServerException, IOException;

	/**
	 * Flushes all items currently in the buffer into solr.
	 */
	public void flush() throws SolrServerException, IOException;

	public void commit() throws SolrServerException, IOException;
}
