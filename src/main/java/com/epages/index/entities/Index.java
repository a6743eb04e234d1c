package com.epages.index.entities;

import java.util.Map;

/**
 * The index of a shop (the resource) in a data source, up to a replication position of that data source.
 */
public class Index {

    public static final String DATASOURCE_NAME = "datasourceName";
    public static final String RESOURCE_GUID = "resourceGUID";
    public static final String REPLICATION_TOKEN = "replicationToken";

    private final String datasourceName;
    private String resourceGUID;
    private final String replicationToken;

    /**
     * Has no replication token, so toMap stores null under REPLICATION_TOKEN.
     */
    public Index(String datasourceName, String resourceGUID) {
        this(datasourceName, resourceGUID, null);
    }

    public Index(String datasourceName, String resourceGUID, String replicationToken) {
        this.datasourceName = datasourceName;
        this.resourceGUID = resourceGUID;
        this.replicationToken = replicationToken;
    }

    public String getDatasourceName() {
        return datasourceName;
    }

    public String getResourceGUID() {
        return resourceGUID;
    }

    /**
     * The only mutable field, so an Index can be re-pointed at another shop GUID after it is
     * built.
     */
    public void setResourceGUID(String resourceGUID) {
        this.resourceGUID = resourceGUID;
    }

    public String getReplicationToken() {
        return replicationToken;
    }

    /**
     * Puts the fields into the given map (the data of a task) and returns it.
     */
    public Map<String, String> toMap(Map<String, String> data) {
        data.put(DATASOURCE_NAME, datasourceName);
        data.put(RESOURCE_GUID, resourceGUID);
        data.put(REPLICATION_TOKEN, replicationToken);
        return data;
    }

    @Override
    public String toString() {
        return String.format("Index [datasourceName=%s, resourceGUID=%s, replicationToken=%s]", datasourceName,
                resourceGUID, replicationToken);
    }
}
