/*
 * Marker type for read-side Solr connections that must be closeable.
 */
package com.epages.solrclient.internal;

import com.epages.commons.Closeable;

public interface SolrServerReader extends Closeable {
}
