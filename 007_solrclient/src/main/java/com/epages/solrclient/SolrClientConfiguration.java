package com.epages.solrclient;

import com.epages.solrclient.core.CoreIdentifier;

import java.net.URL;

public interface SolrClientConfiguration {

    int getUpdateQueueSize();
    int getThreadCount();
    int getDocumentBatchSize();

    URL getMasterServerBaseURL(String rootURL);

    URL getMasterURL(CoreIdentifier coreID);

    String[] getSlaveURLs(CoreIdentifier coreID);

    int getCommitWithinMs();

    String getSingleCorePath();

    boolean isDebugQuery();

    String getDatasourceGroup(String coreGroup);

    int getMaxHttpReaderConnections();
}
