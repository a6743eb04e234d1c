/*
 * Unchecked wrapper, with a message, for failures while building Solr clients.
 */
package com.epages.solrclient.internal;

final class SolrClientRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	SolrClientRuntimeException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
