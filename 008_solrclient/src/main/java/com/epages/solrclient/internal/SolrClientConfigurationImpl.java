package com.epages.solrclient.internal;

import com.epages.solrclient.SolrClientConfiguration;
import com.epages.solrclient.core.CoreIdentifier;
import com.google.common.base.Strings;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;

final class SolrClientConfigurationImpl implements SolrClientConfiguration {

    private static final String SOLRCLIENT_MASTERURL = "SolrClient.masterUrl";
    private static final String SOLRCLIENT_SLAVEURLS = "SolrClient.slaveUrls";
    private static final String SOLRCLIENT_DOCUMENTBATCHSIZE = "SolrClient.addDocsBufferSize";
    private static final String SOLRCLIENT_COMMITWITHINMS = "SolrClient.commitWithinMs";
    private static final String SOLRCLIENT_SINGLE_COREPATH = "SolrClient.singleCorePath";
    private static final String SOLRCLIENT_DEBUGQUERY = "SolrClient.debugQuery";
    private static final String SOLRCLIENT_MAXHTTPREADERCONNECTIONS = "SolrClient.maxHttpReaderConnections";

    private final Configuration config;

    @Inject
    public SolrClientConfigurationImpl(Configuration config) {
        this.config = config;
    }

    @Override
    public URL getMasterServerBaseURL() {
        return getUrl(config.getString(SOLRCLIENT_MASTERURL));
    }

    private static URL getUrl(String solrUrl) {
        try {
            // a trailing slash lets the core name be resolved as a child path
            return new URL(solrUrl.endsWith("/") ? solrUrl : solrUrl + "/");
        } catch (MalformedURLException e) {
            throw new SolrConfigRuntimeException(e);
        }
    }

    @Override
    public URL getMasterURL(CoreIdentifier core) {
        final URL masterServerBaseURL = getMasterServerBaseURL();
        return appendCorenameToPath(core.getCorename(), masterServerBaseURL);
    }

    /**falls back to the master url if no slaves are configured**/
    @Override
    public String[] getSlaveURLs(CoreIdentifier core) {
        StringBuilder builder = new StringBuilder(50);
        builder.append(SOLRCLIENT_SLAVEURLS);
        String slaveUrlsConfigString = config.getString(builder.toString(), "");
        String[] slaves = slaveUrlsConfigString.split("\\s+");
        if (Strings.isNullOrEmpty(slaveUrlsConfigString) || slaves.length == 0) {
            return new String[] { getMasterURL(core).toString() };
        }

        for (int i = 0; i < slaves.length; i++) {
            slaves[i] = appendCorenameToPath(core.getCorename(), getUrl(slaves[i])).toString();
        }
        return slaves;
    }

    private URL appendCorenameToPath(String corename, URL solrURL) {
        try {
            if (corename != null) {
                solrURL = new URL(solrURL, corename);
            }
            return solrURL;
        } catch (MalformedURLException e) {
            throw new SolrConfigRuntimeException(e);
        }
    }

    @Override
    public int getDocumentBatchSize() {
        return config.getInt(SOLRCLIENT_DOCUMENTBATCHSIZE);
    }

    @Override
    public int getCommitWithinMs() {
        return config.getInt(SOLRCLIENT_COMMITWITHINMS);
    }

    @Override
    public String getSingleCorePath() {
        return config.getString(SOLRCLIENT_SINGLE_COREPATH);
    }

    @Override
    public boolean isDebugQuery() {
        return config.getBoolean(SOLRCLIENT_DEBUGQUERY);
    }

    @Override
    public int getMaxHttpReaderConnections() {
        return config.getInt(SOLRCLIENT_MAXHTTPREADERCONNECTIONS);
    }
    
    @Override
    public Optional<Credentials> getCredentials() {
        String username = config.getString("SolrServer.username");
        String password = config.getString("SolrServer.password");
        return StringUtils.isNoneEmpty(username) ? Optional.of(new UsernamePasswordCredentials(username, password)) : Optional.empty();
    }
}
