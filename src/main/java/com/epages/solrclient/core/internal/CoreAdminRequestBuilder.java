/*
 * Builds SolrJ core admin requests that create or unload one core. withCore sets the target and
 * must be called before create or drop, and the builder keeps that core between calls, which is
 * why one instance must not be shared across threads.
 */
package com.epages.solrclient.core.internal;

import com.epages.solrclient.core.CoreIdentifier;
import com.epages.solrclient.core.SolrCoreConfiguration;

import javax.annotation.concurrent.NotThreadSafe;
import javax.inject.Inject;

import org.apache.solr.client.solrj.request.CoreAdminRequest;

@NotThreadSafe
public class CoreAdminRequestBuilder {

    private CoreIdentifier core;
    private final SolrCoreConfiguration config;

    @Inject
    public CoreAdminRequestBuilder(SolrCoreConfiguration config) {
        this.config = config;
    }

    public CoreAdminRequestBuilder withCore(CoreIdentifier core) {
        this.core = core;
        return this;
    }

    public CoreAdminRequest create() {
        CoreAdminRequest.Create req = new CoreAdminRequest.Create();
        req.setCoreName(core.getCorename());
        req.setInstanceDir(config.getInstanceDir());
        req.setSchemaName(config.getSchemaName());
        req.setDataDir(getCoreDataDir(core));
        return req;
    }

    public CoreAdminRequest drop() {
        // The true argument asks Solr to delete the core's index while unloading it.
        CoreAdminRequest.Unload req = new CoreAdminRequest.Unload(true);
        req.setCoreName(core.getCorename());
        return req;
    }

    /**
     * Plain concatenation with no separator: prefix /var/solr/ and directory shop1 give
     * /var/solr/shop1, so the prefix must end with one.
     */
    private String getCoreDataDir(CoreIdentifier core) {
        return config.getDataDirPrefix() + core.getCoreDirectory();
    }
}
