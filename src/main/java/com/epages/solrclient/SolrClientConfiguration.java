/*
 * Declares the settings the Solr client reads: batch size, commit window, debug flag, connection
 * limit, optional credentials, and how a core or group maps to master and slave server URLs.
 */
package com.epages.solrclient;

import com.epages.solrclient.core.CoreIdentifier;

import java.net.URL;
import java.util.Optional;

import org.apache.http.auth.Credentials;

public interface SolrClientConfiguration {

    int getDocumentBatchSize();

    URL getMasterServerBaseURL(String rootURL);

    URL getMasterURL(CoreIdentifier core);

    String[] getSlaveURLs(CoreIdentifier core);

    int getCommitWithinMs();

    String getSingleCorePath();

    boolean isDebugQuery();

    String getDatasourceGroup(String coreGroup);

    int getMaxHttpReaderConnections();

    Optional<Credentials> getCredentials();
}
