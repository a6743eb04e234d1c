/*
 * Read-side connection to a single Solr server over the shared HttpClient, where close() maps the
 * Closeable contract onto HttpSolrServer.shutdown().
 */
package com.epages.solrclient.internal;

import java.net.MalformedURLException;

import org.apache.http.client.HttpClient;
import org.apache.solr.client.solrj.impl.HttpSolrServer;

final class SolrServerSingleReader extends HttpSolrServer implements SolrServerReader  {

    private static final long serialVersionUID = 1L;

    public SolrServerSingleReader(String url, HttpClient httpClient) throws MalformedURLException {
        super(url, httpClient);
    }
    
    @Override
    public void close() {
        shutdown();
    }
}
