package com.epages.index.entities;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The body of an index request: the replication position of the data source and the resources to index.
 */
@XmlRootElement(name = "updateSearch")
public class UpdateSearch {

    private String replicationToken;

    private IndexItems indexItems = new IndexItems();

    public String getReplicationToken() {
        return replicationToken;
    }

    public void setReplicationToken(String replicationToken) {
        this.replicationToken = replicationToken;
    }

    public IndexItems getIndexItems() {
        return indexItems;
    }

    public void setIndexItems(IndexItems indexItems) {
        this.indexItems = indexItems;
    }
}
