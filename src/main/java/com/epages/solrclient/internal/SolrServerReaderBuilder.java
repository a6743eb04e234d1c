/*
 * Builds the read-side Solr connection for a core from its configured slave URLs, sharing the
 * injected HttpClient.
 */
package com.epages.solrclient.internal;

import com.epages.commons.builder.ResourceBuilder;
import com.epages.solrclient.SolrClientConfiguration;
import com.epages.solrclient.core.CoreIdentifier;

import java.net.MalformedURLException;

import javax.inject.Inject;

import org.apache.http.client.HttpClient;

final class SolrServerReaderBuilder implements ResourceBuilder<CoreIdentifier, SolrServerReader> {

    private final SolrClientConfiguration config;
    private final HttpClient httpClient;

    @Inject
    public SolrServerReaderBuilder(SolrClientConfiguration config, HttpClient httpClient) {
        this.config = config;
        this.httpClient = httpClient;
    }

    @Override
    public SolrServerReader build(CoreIdentifier core) {
        String[] urls = config.getSlaveURLs(core);
        try {
            // Two or more URLs give a load-balancing reader over all of them, and exactly one
            // gives a single-server reader. An empty array fails at urls[0] with an
            // ArrayIndexOutOfBoundsException, which is not caught here.
            if(urls.length > 1) {
                return new LBHttpSolrServerReader(urls, httpClient);
            }
            return new SolrServerSingleReader(urls[0], httpClient);
        } catch (MalformedURLException e) {
            throw new SolrClientRuntimeException("cannot create solr client for reading", e);
        }
    }
}
