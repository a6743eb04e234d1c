package com.epages.solrclient.internal;

import com.epages.commons.Closeable;
import com.epages.solrclient.SolrClientConfiguration;
import com.epages.solrclient.core.CoreIdentifier;

import java.net.MalformedURLException;

import org.apache.http.client.HttpClient;
import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.impl.ConcurrentUpdateSolrServer;
import org.apache.solr.client.solrj.impl.HttpSolrServer;

public class SolrServerWriter extends ConcurrentUpdateSolrServer implements Closeable {

	private static final long serialVersionUID = 1L;
	private final SolrServer adminServer;

	public SolrServerWriter(SolrClientConfiguration config, HttpClient httpClient, CoreIdentifier core) throws MalformedURLException {
		super(config.getMasterURL(core).toString(), httpClient, config.getUpdateQueueSize(), config.getThreadCount());
		adminServer = new HttpSolrServer(config.getMasterServerBaseURL(core.getGroup()).toString(), httpClient);
	}

	@Override
	public void close() {
		adminServer.shutdown();
		super.shutdown();
	}
	
	public SolrServer getAdminServer() {
		return adminServer;
	}
	
}
