package com.epages.solrclient;

import com.epages.solrclient.core.CoreIdentifier;

import java.net.URL;

public interface SolrClientConfiguration {

	int getDocumentBatchSize();

	URL getMasterServerBaseURL();

	URL getMasterURL(CoreIdentifier core);

	String[] getSlaveURLs(CoreIdentifier core);

	int getCommitWithinMs();

	String getSingleCorePath();

	boolean isDebugQuery();

	int getMaxHttpReaderConnections();
}
