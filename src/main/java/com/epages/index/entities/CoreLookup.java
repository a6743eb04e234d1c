package com.epages.index.entities;

import com.epages.solrclient.SolrClientConfiguration;
import com.epages.solrclient.core.CoreIdentifier;

import javax.inject.Inject;

/**
 * The Solr core of an index: the single core, in the Solr group of the index's data source.
 */
public class CoreLookup {

    private final SolrClientConfiguration config;

    @Inject
    public CoreLookup(SolrClientConfiguration config) {
        this.config = config;
    }

    public CoreIdentifier get(Index index) {
        // Every index gets the same core path. Only the group differs, chosen by the index's data
        // source name.
        return new CoreIdentifier(config.getSingleCorePath(), config.getDatasourceGroup(index.getDatasourceName()));
    }
}
