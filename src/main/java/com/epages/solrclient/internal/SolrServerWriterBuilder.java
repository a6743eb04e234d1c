/*
 * Builds the write-side Solr connection for a core. SolrServerWriter receives the configuration
 * and the core itself, so it chooses its URLs, and this builder only passes along the shared
 * HttpClient.
 */
package com.epages.solrclient.internal;

import com.epages.commons.builder.ResourceBuilder;
import com.epages.solrclient.SolrClientConfiguration;
import com.epages.solrclient.core.CoreIdentifier;

import java.net.MalformedURLException;

import javax.inject.Inject;

import org.apache.http.client.HttpClient;

final class SolrServerWriterBuilder implements ResourceBuilder<CoreIdentifier, SolrServerWriter> {

    @Inject
    public SolrServerWriterBuilder(SolrClientConfiguration config, HttpClient httpClient) {
        this.config = config;
        this.httpClient = httpClient;
    }

    private final SolrClientConfiguration config;
    private final HttpClient httpClient;

    @Override
    public SolrServerWriter build(CoreIdentifier core) {
        try {
            return new SolrServerWriter(config, httpClient, core);
        } catch (MalformedURLException e) {
            throw new SolrClientRuntimeException("cannot create solr client for writing", e);
        }
    }
}
