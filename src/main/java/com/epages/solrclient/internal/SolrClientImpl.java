/*
 * Routes Solr writes and reads for a given core through a server lookup: adds, deletes and commits
 * go to the writer server for that core, and queries go to the reader server over POST. Adds and
 * deletes pass a commit-within delay read once from configuration at construction, so changes
 * become visible without an explicit commit. Write methods report success as a response status of
 * zero and let checked exceptions propagate, while commit and queries wrap failures in an
 * unchecked SolrClientRuntimeException. Group and facet queries turn a missing result into an
 * empty list.
 */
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class SolrClientImpl implements SolrClient {

	private static final Logger log = LoggerFactory.getLogger(SolrClientImpl.class);

	private final SolrServerLookup serverLookup;
	/**
	 * Delay in milliseconds within which Solr commits adds and deletes; it is captured once, so
	 * later configuration changes are not seen.
	 */
	private final int commitWithinMs;

	@Inject
	public SolrClientImpl(final SolrServerLookup serverLookup, final SolrClientConfiguration configuration) {
		this.serverLookup = serverLookup;
		this.commitWithinMs = configuration.getCommitWithinMs();
	}

	@Override
	public boolean update(CoreIdentifier core, final Collection<SolrInputDocument> docs) throws SolrServerException, IOException {
		// Status 0 is Solr's success code; any other status returns false rather than throwing.
		return serverLookup.getWriter(core).add(docs, commitWithinMs).getStatus() == 0;
	}

	@Override
	public boolean update(CoreIdentifier core, final SolrInputDocument... docs) throws SolrServerException, IOException {
		// The varargs array is wrapped as a fixed-size list, so update(core, a, b) sends one add
		// request holding both documents.
		return update(core, Arrays.asList(docs));
	}

	@Override
	public boolean delete(CoreIdentifier core, final List<String> documentIDs) throws SolrServerException, IOException {
		final SolrServer server = serverLookup.getWriter(core);
		final UpdateResponse resp = server.deleteById(documentIDs, commitWithinMs);
		return resp.getStatus() == 0;
	}

	@Override
	public boolean deleteByQuery(CoreIdentifier core, String query) throws SolrServerException, IOException {
		final SolrServer server = serverLookup.getWriter(core);
		final UpdateResponse resp = server.deleteByQuery(query, commitWithinMs);
		return resp.getStatus() == 0;
	}

	@Override
	public boolean commit(CoreIdentifier core) {
		final SolrServer server = serverLookup.getWriter(core);
		try {
			final UpdateResponse resp = server.commit();
			return resp.getStatus() == 0;
		} catch (SolrServerException e) {
			// commit declares no checked exceptions, so both failure types become runtime
			// exceptions naming the core.
			throw new SolrClientRuntimeException("cannot commit " + core.toString(), e);
		} catch (IOException e) {
			throw new SolrClientRuntimeException("cannot commit " + core.toString(), e);
		}
	}

	@Override
	public boolean delete(CoreIdentifier core, final String documentId) throws SolrServerException, IOException {
		// A single id is sent as a one-element list, giving it the same commit-within behaviour as
		// a batch delete.
		return delete(core, Arrays.asList(new String[] { documentId }));
	}

	@Override
	public QueryResponse query(CoreIdentifier core, final SolrQuery query) {
		return doQuery(core, query);
	}

	@Override
	public List<GroupCommand> groupQuery(CoreIdentifier core, final SolrQuery query) {
		final QueryResponse response = doQuery(core, query);
		// Responses to ungrouped queries may carry no group response, so both levels are checked
		// to return an empty list instead of failing on null.
		if (response.getGroupResponse() == null || response.getGroupResponse().getValues() == null) {
			return Collections.emptyList();
		}
		return response.getGroupResponse().getValues();
	}

	@Override
	public List<FacetField> facetedQuery(CoreIdentifier core, final SolrQuery query) {
		final QueryResponse response = doQuery(core, query);
		if (response.getFacetFields() == null)
			return Collections.emptyList();
		return response.getFacetFields();
	}

	private QueryResponse doQuery(CoreIdentifier core, final SolrQuery query) {
		final SolrServer server = serverLookup.getReader(core);
		try {
			// POST sends the parameters in the request body, so long queries are not bound by URL
			// length limits.
			return server.query(query, SolrRequest.METHOD.POST);
		} catch (SolrServerException e) {
			// Only SolrServerException is handled here; it is logged and then rethrown unchecked,
			// so callers need no checked handling.
			final String msg = getErrorMessageForQuery(core, e);
			log.error(msg, e);
			throw new SolrClientRuntimeException(msg, e);
		}
	}

	private String getErrorMessageForQuery(CoreIdentifier core, SolrServerException e) {
		String format = "%s. Failed to query Solr %s";
		// A root-cause message "Connection refused" and a core printing as "products" give
		// "Connection refused. Failed to query Solr products".
		Object[] args = new String[] { e.getRootCause().getMessage(), core.toString() };
		return String.format(format, args);
	}

}
