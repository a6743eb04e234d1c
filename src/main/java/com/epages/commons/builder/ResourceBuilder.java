package com.epages.commons.builder;

/**
 * Builds the resource that belongs to a key.
 */
public interface ResourceBuilder<K, V> {

	/**
	 * In LookupStatic this runs inside computeIfAbsent, and a null result is not cached.
	 */
	V build(K key);
}
