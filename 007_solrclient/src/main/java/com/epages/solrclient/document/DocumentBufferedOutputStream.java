package com.epages.solrclient.document;

import java.io.IOException;

import org.apache.solr.client.solrj.SolrServerException;

public interface DocumentBufferedOutputStream<T>  {

	boolean add(T doc) throws SolrServerException, IOException;
	
	void flush() throws SolrServerException, IOException;
	
	void commit() throws SolrServerException, IOException;

}
