/*
 * Creates a buffered document stream bound to one given Solr core.
 */
package com.epages.solrclient.document;

import com.epages.solrclient.core.CoreIdentifier;

public interface DocumentBufferedOutputStreamFactory<T> {
	DocumentBufferedOutputStream<T> create(CoreIdentifier core);
}
