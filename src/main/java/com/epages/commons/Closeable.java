package com.epages.commons;

/**
 * A resource that holds connections or other means that must be released.
 */
public interface Closeable {

	/**
	 * LookupStatic calls this on every cached resource when it stops.
	 */
	void close();
}
