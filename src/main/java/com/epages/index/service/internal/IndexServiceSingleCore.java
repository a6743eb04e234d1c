/*
 * Index service in which each index's documents live in a Solr core found through CoreLookup.
 * Creating an index and adding products are handed to ProductAddService with the resolved core.
 * Deleting uses delete-by-query scoped to the index's shop GUID, optionally narrowed to documents
 * created before a given time.
 */
package com.epages.index.service.internal;

import com.epages.index.entities.CoreLookup;
import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.index.entities.solrj.doc.SolrFieldNames;
import com.epages.index.service.IndexService;
import com.epages.index.service.ProductAddService;
import com.epages.solrclient.SolrClient;
import com.google.inject.Inject;

import java.io.IOException;
import java.util.List;

import org.apache.solr.client.solrj.SolrServerException;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class IndexServiceSingleCore implements IndexService {
  
  private static final Logger log = LoggerFactory.getLogger(IndexServiceSingleCore.class);

  private final ProductAddService productAddService;
  private final SolrClient solrjClient;
  private final CoreLookup coreLookup;
  
  @Inject
  public IndexServiceSingleCore(ProductAddService productAddService, SolrClient solrjClient, CoreLookup coreLookup) {
  	this.productAddService = productAddService;
  	this.solrjClient = solrjClient;
  	this.coreLookup = coreLookup;
  }

	@Override
  public boolean create(Index index) {
    // Adds all products. addProducts below adds only the listed items.
    return productAddService.addAllProducts(coreLookup.get(index), index);
  }

	@Override
  public boolean addProducts(Index index, List<IndexItem> items) {
    return productAddService.addSelectedProducts(coreLookup.get(index), index, items);
  }

	@Override
  public boolean delete(Index index) {
    return delete(index, getBaseDeleteQuery(index));
  }
  
  private String getBaseDeleteQuery(Index index) {
    // The leading '+' makes the shop clause required, so "+<shop field>:G" matches only documents
    // of shop G.
    return "+" + SolrFieldNames.SHOP_GUID.get() + ":" + index.getResourceGUID();
  }

	@Override
  public boolean deleteBefore(Index index, DateTime time) {
    // The curly braces make the upper bound exclusive, and the time is converted from milliseconds
    // to seconds. For example, 1500000000500 ms becomes 1500000000, so only documents created
    // strictly before that second are removed. Both clauses are required.
    final String deleteQuery = getBaseDeleteQuery(index) + " +" + SolrFieldNames.CREATED_ON.get() + ":{* TO " + (int) (time.getMillis() / 1000) + "}";
    return delete(index, deleteQuery);
  }
  
  private boolean delete(Index index, String query) {
  	try {
			return solrjClient.deleteByQuery(coreLookup.get(index), query);
		} catch (SolrServerException | IOException e) {
			logFailure(index);
			throw new RuntimeException(e);
		}
  }

  private void logFailure(Index index) {
    log.error("failed to delete index {}_{}", index.getDatasourceName(), index.getResourceGUID());
  }
}
