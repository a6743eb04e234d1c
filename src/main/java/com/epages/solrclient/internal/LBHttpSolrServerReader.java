/*
 * Exposes SolrJ's load-balancing HTTP Solr server as a SolrServerReader, spreading requests over
 * the given URLs with the shared HTTP client; close maps to shutdown.
 */
package com.epages.solrclient.internal;

import java.net.MalformedURLException;

import org.apache.http.client.HttpClient;
import org.apache.solr.client.solrj.impl.LBHttpSolrServer;

final class LBHttpSolrServerReader extends LBHttpSolrServer implements SolrServerReader {

    private static final long serialVersionUID = 1L;

    public LBHttpSolrServerReader(String[] urls, HttpClient httpClient) throws MalformedURLException {
        super(httpClient, urls);
    }

    public void close() {
        shutdown();
    }

}
