/*
 * Hands out Solr servers per core from two caches: writers (master) for updates and admin access,
 * readers (slave) for queries. Both caches get a readable name at construction. When an executor
 * lifecycle is available, both caches also listen to it. stop() shuts both caches down directly.
 */
package com.epages.solrclient.internal;

import com.epages.commons.cache.Cache;
import com.epages.solrclient.SolrServerLookup;
import com.epages.solrclient.core.CoreIdentifier;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.solr.client.solrj.SolrServer;
import org.eclipse.jetty.util.component.LifeCycle;
import org.slf4j.LoggerFactory;

final class SolrServerLookupStatic implements SolrServerLookup {

    private final Cache<CoreIdentifier, SolrServerWriter> masterCache;
    private final Cache<CoreIdentifier, SolrServerReader> slaveCache;
    
    @Inject
    public SolrServerLookupStatic(Cache<CoreIdentifier, SolrServerWriter> masterCache, Cache<CoreIdentifier, SolrServerReader> slaveCache) {
        this.masterCache = masterCache;
        this.masterCache.setName("SolrServerWriter (Master)");
        this.slaveCache = slaveCache;
        this.slaveCache.setName("SolrServerReader (Slave)");
    }

    /**
     * This injection is optional, so without a LifeCycle named "executor" this method is never
     * called and the caches stop only through stop().
     */
    @com.google.inject.Inject(optional = true)
    public void setTerminator(@Named("executor") LifeCycle terminatorDependency) {
        terminatorDependency.addLifeCycleListener(masterCache);
        terminatorDependency.addLifeCycleListener(slaveCache);
    }
    
    @Override
    public void stop() {
        // If the master cache throws, the slave cache is not stopped either, and the exception is
        // logged rather than rethrown.
        try {
            masterCache.stop();
            slaveCache.stop();
        } catch (Exception e) {
            LoggerFactory.getLogger(getClass()).error("failed to release connections to solr servers", e);
        }
    }

    @Override
    public SolrServer getWriter(CoreIdentifier core) {
        return masterCache.get(core);
    }

    @Override
    public SolrServer getReader(CoreIdentifier core) {
        // The cast is needed because SolrServerReader only extends Closeable, while the
        // single-server reader built for it is an HttpSolrServer.
        return (SolrServer) slaveCache.get(core);
    }

    @Override
    public SolrServer getAdminServer(CoreIdentifier core) {
        return masterCache.get(core).getAdminServer();
    }

    @Override
    public Set<Map.Entry<CoreIdentifier, SolrServer>> getAllAdminServer() {
        // Builds a fresh map from the writer cache's entries at call time, so later lookups don't
        // change the returned set.
        Map<CoreIdentifier, SolrServer> map = new HashMap<>(masterCache.entrySet().size());
        for (Map.Entry<CoreIdentifier, SolrServerWriter> entry : masterCache.entrySet()) {
            map.put(entry.getKey(), entry.getValue().getAdminServer());
        }
        
        return map.entrySet();
    }
}
