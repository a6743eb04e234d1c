/*
 * Removes products from the Solr core that belongs to an index, using one delete-by-query request
 * for all the items. The request matches each item's resource id against the main product GUID
 * field. Checked Solr and I/O exceptions are rethrown as unchecked SolrException.
 */
package com.epages.index.service.internal;

import com.epages.index.entities.CoreLookup;
import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.solrclient.SolrClient;
import com.epages.solrclient.core.CoreIdentifier;
import com.google.inject.Inject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.lucene.queryparser.classic.QueryParser;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.common.SolrException;

public class DeleteProductsFromIndex {
		
	private final SolrClient solrjClient;
	private final CoreLookup coreLookup;
	
	@Inject
	public DeleteProductsFromIndex(SolrClient solrjClient, CoreLookup coreLookup) {
		this.solrjClient = solrjClient;
		this.coreLookup = coreLookup;
	}

	public boolean delete(Index index, List<IndexItem> items) {
		try {
			CoreIdentifier core = coreLookup.get(index);
			// The terms are ORed together, so a document that matches any item is deleted. For
			// example, items with ids a and b give the query "<mainproduct field>:a OR
			// <mainproduct field>:b".
			return solrjClient.deleteByQuery(core, StringUtils.join(getItemIds(items), " OR "));
			
		} catch (SolrServerException e) {
			// Only the root cause of the server exception is wrapped, not the exception itself.
			throw new SolrException(SolrException.ErrorCode.UNKNOWN, e.getRootCause());
		}catch (IOException e) {
			throw new SolrException(SolrException.ErrorCode.UNKNOWN, e);
		}		
	}
	
	private List<String> getItemIds(List<IndexItem> items) {
		List<String> ids = new ArrayList<String>(items.size());
		// The same field prefix applies to every term.
		String prefix = SolrFieldNames.MAINPRODUCT_GUID.get() + ":";
		
		for (IndexItem item : items) {
			// Escaping the id keeps characters that Lucene syntax treats as special, such as ':'
			// or '-', part of a literal term.
			ids.add(prefix + QueryParser.escape(item.getResourceId()));
		}		
		
		return ids;
	}

}
