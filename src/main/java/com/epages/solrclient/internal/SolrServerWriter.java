package com.epages.solrclient.internal;

import com.epages.commons.Closeable;
import com.epages.solrclient.SolrClientConfiguration;
import com.epages.solrclient.core.CoreIdentifier;

import java.net.MalformedURLException;

import org.apache.http.client.HttpClient;
import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.impl.HttpSolrServer;

/**
 * In addition to {@link HttpSolrServer} this implementation holds an additional {@link SolrServer} to
 * be used for creating, reloading, swapping Cores, etc.
 * 
 * 
 */
public class SolrServerWriter extends HttpSolrServer implements Closeable{

	private static final long serialVersionUID = 1L;
	private final SolrServer adminServer;
	
	public SolrServerWriter(SolrClientConfiguration config, HttpClient httpClient, CoreIdentifier core) throws MalformedURLException {
		super (config.getMasterURL(core).toString(), httpClient);
		// Core admin requests go to the group's master base URL rather than the core URL; both
		// servers share the given HttpClient.
		adminServer = new HttpSolrServer(config.getMasterServerBaseURL(core.getGroup()).toString(), httpClient);
	}
	
	@Override
	public void close(){
		// Shuts down the admin server as well, since this writer creates it.
		adminServer.shutdown();
		super.shutdown();
	}
	
	public SolrServer getAdminServer(){
		return adminServer;
	}
}
