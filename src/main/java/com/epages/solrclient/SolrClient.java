/*
 * Declares the Solr operations the rest of the program calls, each addressed to one core by a
 * CoreIdentifier: writing documents, deleting by id or by query, committing, and running plain,
 * grouped or faceted queries. Write and delete calls return a boolean and may throw checked Solr
 * or I/O exceptions.
 */
package com.epages.solrclient;

import com.epages.solrclient.core.CoreIdentifier;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.response.FacetField;
import org.apache.solr.client.solrj.response.GroupCommand;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrInputDocument;

public interface SolrClient {

    boolean update(CoreIdentifier core, Collection<SolrInputDocument> docs) throws SolrServerException, IOException;

    boolean update(CoreIdentifier core, SolrInputDocument... docs) throws SolrServerException, IOException;

    boolean delete(CoreIdentifier core, List<String> idsToDelete) throws SolrServerException, IOException;

    boolean delete(CoreIdentifier core, String id) throws SolrServerException, IOException;

    boolean deleteByQuery(CoreIdentifier core, String deleteQuery) throws SolrServerException, IOException;

    /**
     * commit and the three query methods declare no checked exceptions, so implementations must
     * report failures as unchecked exceptions or through the result.
     */
    boolean commit(CoreIdentifier core);

    QueryResponse query(CoreIdentifier core, SolrQuery query);

    List<GroupCommand> groupQuery(CoreIdentifier core, SolrQuery solrQuery);

    List<FacetField> facetedQuery(CoreIdentifier core, SolrQuery solrQuery);

}
