package com.epages.solrclient;

import com.epages.solrclient.core.CoreIdentifier;

import java.util.Map;
import java.util.Set;

import org.apache.solr.client.solrj.SolrServer;

/**
 * Writer, reader and admin servers are looked up separately per core; because matching identifiers
 * yield the same reference, callers may keep returned servers.
 */
public interface SolrServerLookup {

    /**an implementation must return the same reference if the identifier matches **/
    SolrServer getWriter(CoreIdentifier identifier);

    /**an implementation must return the same reference if the identifier matches **/
    SolrServer getReader(CoreIdentifier identifier);

    /**an implementation must return the same reference if the identifier matches **/
    SolrServer getAdminServer(CoreIdentifier identifier);

    /**an implementation must return a unmodifiable set and the identifier must be unique **/
    Set<Map.Entry<CoreIdentifier, SolrServer>> getAllAdminServer();

    void stop() throws Exception;
}
