/*
 * Converts items to Solr input documents and sends them to one core in batches. Each add appends
 * one converted document, and once the buffer reaches the configured batch size it is sent through
 * the client's update and cleared. Flush sends any smaller remainder. Commit does not flush the
 * buffer.
 */
package com.epages.solrclient.document;

import com.epages.solrclient.SolrClient;
import com.epages.solrclient.SolrClientConfiguration;
import com.epages.solrclient.core.CoreIdentifier;
import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.Assisted;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.common.SolrInputDocument;

public final class DocumentBufferedOutputStreamImpl<T> implements DocumentBufferedOutputStream<T> {

	private final SolrClient solrjClient;
	private final SolrInputDocumentConverter<T> docConverter;
	private final CoreIdentifier core;
	private final List<SolrInputDocument> docs;
	private final int batchSize;

	@Inject
	public DocumentBufferedOutputStreamImpl(
			SolrClientConfiguration config,
			SolrClient solrjClient,
			SolrInputDocumentConverter<T> docConverter,
			@Assisted CoreIdentifier core) {
		this.core = Preconditions.checkNotNull(core, "core cannot be null");
		this.solrjClient = solrjClient;
		this.docConverter = docConverter;
		this.batchSize = config.getDocumentBatchSize();
		docs = new ArrayList<SolrInputDocument>(batchSize);
	}

	public boolean add(@Nonnull T item) throws SolrServerException, IOException {
		docs.add(docConverter.create(item));
		if (isBufferFull()) {
			doFlush();
		}
		return true;
	}

	private boolean isBufferFull() {
		// Equality is enough because add flushes as soon as the size reaches the batch size. With
		// a batch size of 100, the 100th add sends all 100 documents.
		return docs.size() == batchSize;
	}

	public void flush() throws SolrServerException, IOException {
		if (docs.size() > 0){
			doFlush();
		}
	}

	private void doFlush() throws SolrServerException, IOException {
		solrjClient.update(core, docs);
		// The buffer is cleared only after update returns, so if update throws, the documents stay
		// buffered.
		docs.clear();
	}

	public int getOutgoingDocumentsSize() {
		return docs.size();
	}
	
	public void commit() throws SolrServerException, IOException {
		solrjClient.commit(core);
		
	}
	
}
