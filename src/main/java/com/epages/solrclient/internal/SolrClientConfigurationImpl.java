/*
 * Reads Solr client settings from a Commons Configuration and derives server URLs from them. A
 * group name scopes the master and slave keys by an underscore suffix. Every server URL is
 * normalised to end with a slash before the core name is resolved against it, so the base path
 * survives. Slave URLs fall back to the core's master URL when none are set.
 */
package com.epages.solrclient.internal;

import com.epages.configuration.IConfigurationProperty;
import com.epages.solrclient.SolrClientConfiguration;
import com.epages.solrclient.core.CoreIdentifier;
import com.google.common.base.Strings;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Optional;

import javax.inject.Inject;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;

/**
 * Commons Configuration Wrapper for lookup of Data Source Groups, Single Core Path, and Master and Slave Server Url.
 * 
 */
final class SolrClientConfigurationImpl implements SolrClientConfiguration {

	private final Configuration config;

	/**
	 * Enumeration to hold the keys used for loading information from Commons
	 * Configuration.
	 * 
	 */
	enum ConfigurationProperty implements IConfigurationProperty {
		/**
		 * The batch size is read from the key SolrClient.addDocsBufferSize, not from a key named
		 * after the constant.
		 */
		SOLRCLIENT_MASTERURL("SolrClient.masterUrl"), SOLRCLIENT_SLAVEURLS(
				"SolrClient.slaveUrls"), SOLRCLIENT_DOCUMENTBATCHSIZE(
				"SolrClient.addDocsBufferSize"), 
		SOLRCLIENT_COMMITWITHINMS("SolrClient.commitWithinMs"), 
		SOLRCLIENT_SINGLE_COREPATH("SolrClient.singleCorePath"),
		SOLRCLIENT_DEBUGQUERY("SolrClient.debugQuery"),
		SOLRCLIENT_MAXHTTPREADERCONNECTIONS(
				"SolrClient.maxHttpReaderConnections");

		private final String key;

		private ConfigurationProperty(final String key) {
			this.key = key;
		}

		@Override
		public String getKey() {
			return key;
		}
	}

	/**
	 * Creates the wrapper around the given Commons Configuration.
	 * 
	 * @param config
	 *            Commons Configuration
	 */
	@Inject
	public SolrClientConfigurationImpl(Configuration config) {
		this.config = config;
	}

	@Override
	public String getDatasourceGroup(String datasourceName) {
		// Yields keys under the SolrGroup prefix, such as SolrGroup.eu, whose values list data
		// source names.
		Iterator<String> iterator = config.getKeys("SolrGroup");
		while (iterator.hasNext()) {
			String groupName = iterator.next();
			String[] datasources = config.getStringArray(groupName);
			for (String ds : datasources) {
				// First match wins, so a name listed in two groups gets the group whose key comes
				// first; datasourceName must not be null.
				if (datasourceName.equals(ds)) {
					// Strips the prefix: key SolrGroup.eu gives eu.
					return groupName.substring("SolrGroup.".length());
				}
			}
		}
		return null;
	}

	@Override
	public URL getMasterServerBaseURL(String groupName) {
		StringBuilder builder = new StringBuilder(50);
		builder.append(ConfigurationProperty.SOLRCLIENT_MASTERURL.getKey());
		// Null selects the plain key; group eu reads SolrClient.masterUrl_eu.
		if (groupName != null) {
			builder.append('_').append(groupName);
		}
		return getUrl(config.getString(builder.toString()));
	}

	private static URL getUrl(String solrUrl) {
		try {
			// The trailing slash matters for appendCorenameToPath: resolving c1 against base path
			// /solr/ gives /solr/c1, while against /solr it replaces the last segment and gives
			// /c1.
			return new URL(solrUrl.endsWith("/") ? solrUrl : solrUrl + "/");
		} catch (MalformedURLException e) {
			throw new SolrConfigRuntimeException(e);
		}
	}

	@Override
	public URL getMasterURL(CoreIdentifier core) {
		return appendCorenameToPath(core.getCorename(),
				getMasterServerBaseURL(core.getGroup()));
	}

	@Override
	public String[] getSlaveURLs(CoreIdentifier core) {
		StringBuilder builder = new StringBuilder(50);
		builder.append(ConfigurationProperty.SOLRCLIENT_SLAVEURLS.getKey());
		if (core.getGroup() != null) {
			builder.append('_').append(core.getGroup());
		}
		String slaveUrlsConfigString = config.getString(builder.toString(), "");

		String[] slaves = slaveUrlsConfigString.split("\\s+");

		// slaves should default to master url if none explicitly configured
		if (Strings.isNullOrEmpty(slaveUrlsConfigString)
				|| slaves.length == 0) {
			// With no slaves configured, reads go to the core's master URL.
			return new String[] { getMasterURL(core).toString() };
		}

		for (int i = 0; i < slaves.length; i++) {
			// Each slave gets the same slash normalisation and core name as the master, so a base
			// ending in /solr with core c1 becomes /solr/c1.
			URL url = getUrl(slaves[i]);
			slaves[i] = appendCorenameToPath(core.getCorename(), url)
					.toString();
		}
		return slaves;
	}

	private URL appendCorenameToPath(String corename, URL solrURL) {
		try {
			// A null core name leaves the base URL as is; otherwise the name is resolved relative
			// to the base.
			return corename == null ? solrURL : new URL(solrURL, corename);
		} catch (MalformedURLException e) {
			throw new SolrConfigRuntimeException(e);
		}
	}

	@Override
	public int getDocumentBatchSize() {
		// getInt on a missing key throws in Commons Configuration, so this and the other numeric
		// and boolean settings must be present.
		return config.getInt(ConfigurationProperty.SOLRCLIENT_DOCUMENTBATCHSIZE
				.getKey());
	}

	@Override
	public int getCommitWithinMs() {
		return config.getInt(ConfigurationProperty.SOLRCLIENT_COMMITWITHINMS
				.getKey());
	}

	@Override
	public String getSingleCorePath() {
		return config
				.getString(ConfigurationProperty.SOLRCLIENT_SINGLE_COREPATH
						.getKey());
	}

	@Override
	public boolean isDebugQuery() {
		return config.getBoolean(ConfigurationProperty.SOLRCLIENT_DEBUGQUERY
				.getKey());
	}

	@Override
	public int getMaxHttpReaderConnections() {
		return config
				.getInt(ConfigurationProperty.SOLRCLIENT_MAXHTTPREADERCONNECTIONS
						.getKey());
	}

    @Override
    public Optional<Credentials> getCredentials() {
        String username = config.getString("SolrServer.username");
        String password = config.getString("SolrServer.password");
        // Credentials exist only when a non-empty username is set; the password may still be null.
        return StringUtils.isNoneEmpty(username) ? Optional.of(new UsernamePasswordCredentials(username, password)) : Optional.empty();
    }
}
