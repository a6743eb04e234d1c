package com.epages.solrclient.internal;

import com.epages.solrclient.SolrClient;
import com.epages.solrclient.SolrClientConfiguration;
import com.epages.solrclient.SolrServerLookup;
import com.epages.solrclient.core.CoreIdentifier;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrRequest;
import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.GroupCommand;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.client.solrj.response.UpdateResponse;
import org.apache.solr.common.SolrInputDocument;

final class SolrClientImpl implements SolrClient {

	private final SolrServerLookup serverLookup;
	private final int commitWithinMs;

	@Inject
    public SolrClientImpl(SolrServerLookup serverLookup, SolrClientConfiguration configuration) {
	    this.serverLookup = serverLookup;
	    this.commitWithinMs = configuration.getCommitWithinMs();
    }

	@Override
	public boolean update(CoreIdentifier core, Collection<SolrInputDocument> docs) throws SolrServerException, IOException {
		return serverLookup.getWriter(core).add(docs, commitWithinMs).getStatus() == 0;
	}

	@Override
	public boolean update(CoreIdentifier core, SolrInputDocument... docs) throws SolrServerException, IOException {
		return update(core, Arrays.asList(docs));
	}

	@Override
	public boolean delete(CoreIdentifier core, List<String> documentIDs) throws SolrServerException, IOException {
	    SolrServer server = serverLookup.getWriter(core);
		UpdateResponse resp = server.deleteById(documentIDs, commitWithinMs);
		return resp.getStatus() == 0;
	}

	@Override
	public boolean deleteByQuery(CoreIdentifier core, String query) throws SolrServerException, IOException {
	    SolrServer server = serverLookup.getWriter(core);
		UpdateResponse resp = server.deleteByQuery(query, commitWithinMs);
		return resp.getStatus() == 0;
	}
	
	@Override
	public boolean commit(CoreIdentifier core) {
	    SolrServer server = serverLookup.getWriter(core);
        try {
            UpdateResponse resp = server.commit();
            return resp.getStatus() == 0;
        } catch (SolrServerException e) {
            throw new SolrClientRuntimeException("cannot commit " + core.toString(), e);
        } catch (IOException e) {
            throw new SolrClientRuntimeException("cannot commit " + core.toString(), e);
        }
	}

	@Override
	public boolean delete(CoreIdentifier core, String documentId) throws SolrServerException, IOException {
		return delete(core, Arrays.asList(documentId));
	}

	@Override
	public QueryResponse query(CoreIdentifier core, SolrQuery query) {
		return doQuery(core, query);
	}

	@Override
	public List<GroupCommand> groupQuery(CoreIdentifier core, SolrQuery query) {
		QueryResponse response = doQuery(core, query);
		if (response.getGroupResponse() != null && response.getGroupResponse().getValues() != null) {
			return response.getGroupResponse().getValues();
		}
		return Collections.emptyList();
	}

	@Override
	public List<FacetField> facetedQuery(CoreIdentifier core, SolrQuery query) {
		QueryResponse response = doQuery(core, query);
		if (response.getFacetFields() == null) {
			return Collections.emptyList();
		}
		return response.getFacetFields();
	}

	private QueryResponse doQuery(CoreIdentifier core, SolrQuery query) {
	    SolrServer reader = serverLookup.getReader(core);
		try {
			return reader.query(query, SolrRequest.METHOD.POST);
		} catch (SolrServerException e) {
			String msg = getErrorMessageForQuery(core, e);
			throw new SolrClientRuntimeException(msg, e);
		}
	}

	private String getErrorMessageForQuery(CoreIdentifier core, SolrServerException e) {
		String format = "%s. Failed to query Solr %s";
		Object[] args = new String[] {	e.getRootCause().getMessage(), core.toString() }; 
		return String.format(format, args);
	}

}
