package com.epages.solrclient.core.internal;

import com.epages.solrclient.core.SolrCoreConfiguration;

import javax.inject.Inject;

import org.apache.commons.configuration.Configuration;

final class SolrCoreConfigurationImpl implements SolrCoreConfiguration {

    private static final String SOLR_INSTANCEDIR = "Solr.instanceDir";
    private static final String SOLR_SCHEMA = "Solr.schema";
    private static final String SOLR_DATADIRPREFIX = "Solr.datadirPrefix";
    private static final String SOLR_AWAITTERMINATIONINMILLIS = "Solr.autoOptimizeAwaitTerminationInMillis";

    private final Configuration conf;

    @Inject
    public SolrCoreConfigurationImpl(Configuration conf) {
        this.conf = conf;
    }

    @Override
    public String getInstanceDir() {
        return conf.getString(SOLR_INSTANCEDIR);
    }

    @Override
    public String getSchemaName() {
        return conf.getString(SOLR_SCHEMA);
    }

    @Override
    public String getDataDirPrefix() {
        return conf.getString(SOLR_DATADIRPREFIX);
    }

    @Override
    public int getAwaitTerminationInMillis() {
        return conf.getInt(SOLR_AWAITTERMINATIONINMILLIS);
    }
}
