package com.epages.solrclient.internal;

import com.epages.solrclient.SolrClientConfiguration;
import com.epages.solrclient.core.CoreIdentifier;
import com.google.common.base.Strings;

import java.net.MalformedURLException;
import java.net.URL;

import javax.inject.Inject;

import org.apache.commons.configuration.Configuration;

final class SolrClientConfigurationImpl implements SolrClientConfiguration {

	/**
	 * The name of the solr master url.
	 */
	private static final String SOLRCLIENT_MASTERURL = "SolrClient.masterUrl";

	/**
	 * The name of the solr slave urls.
	 */
	private static final String SOLRCLIENT_SLAVEURLS = "SolrClient.slaveUrls";

	/**
	 * The size of the document buffer for commit.
	 */
	private static final String SOLRCLIENT_DOCUMENTBATCHSIZE = "SolrClient.addDocsBufferSize";

	/**
	 * The maximum delay before a solr document is added.
	 */
	private static final String SOLRCLIENT_COMMITWITHINMS = "SolrClient.commitWithinMs";

	private static final String SOLRCLIENT_SINGLE_COREPATH = "SolrClient.singleCorePath";

	private static final String SOLRCLIENT_DEBUGQUERY = "SolrClient.debugQuery";

	private static final String SOLRCLIENT_MAXHTTPREADERCONNECTIONS = "SolrClient.maxHttpReaderConnections";

	private final Configuration config;

	@Inject
	public SolrClientConfigurationImpl(final Configuration config) {
		this.config = config;
	}

	@Override
	public URL getMasterServerBaseURL() {
		final String solrUrl = config.getString(SOLRCLIENT_MASTERURL);
		return getUrl(solrUrl);
	}

	private static URL getUrl(final String solrUrl) {
		try {
			return new URL(solrUrl.endsWith("/") ? solrUrl : solrUrl + "/");
		} catch (MalformedURLException e) {
			throw new SolrConfigRuntimeException(e);
		}
	}

	@Override
	public URL getMasterURL(CoreIdentifier core) {
		return appendCorenameToPath(core.getCorename(), getMasterServerBaseURL());
	}

	@Override
	public String[] getSlaveURLs(final CoreIdentifier core) {
		final StringBuilder builder = new StringBuilder(50);
		builder.append(SOLRCLIENT_SLAVEURLS);
		final String slaveUrlsConfigString = config.getString(builder.toString(), "");
		final String[] slaves = slaveUrlsConfigString.split("\\s+");
		if (Strings.isNullOrEmpty(slaveUrlsConfigString) || slaves.length == 0) {
			// return masterUrl if slaves.number= 0
			return new String[] { getMasterURL(core).toString() };
		} else {
			for (int i = 0; i < slaves.length; i++) {
				slaves[i] = appendCorenameToPath(core.getCorename(), getUrl(slaves[i])).toString();
			}
			return slaves;
		}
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
}
