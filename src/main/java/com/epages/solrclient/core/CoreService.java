/*
 * Declares the core administration operations: creating, dropping, checking, swapping and renaming
 * cores, listing core status (all, by name, or by name and group), and optimizing a core's index.
 */
package com.epages.solrclient.core;

import java.io.IOException;

import org.apache.solr.client.solrj.SolrServerException;

public interface CoreService {
    public boolean create(CoreIdentifier core);

    public boolean drop(CoreIdentifier core);

    public boolean exist(CoreIdentifier core);

    public boolean swap(CoreIdentifier core, CoreIdentifier coreTmp);

    public boolean renameFromTo(CoreIdentifier coreTmp, CoreIdentifier core);

    public CoreInfos getCores();
    public CoreInfos getCores(String name);
    public CoreInfos getCores(String name, String group);

    public void optimize(CoreInfo core) throws SolrServerException, IOException;
}
