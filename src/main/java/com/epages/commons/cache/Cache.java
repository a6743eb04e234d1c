package com.epages.commons.cache;

import java.util.Map;
import java.util.Set;

import org.eclipse.jetty.util.component.LifeCycle;

/**
 * Holds one resource a key. Stops, releasing what it holds, when the life cycle it listens to stops.
 */
public interface Cache<K, V> extends LifeCycle, LifeCycle.Listener {

	V get(K key);

	Set<Map.Entry<K, V>> entrySet();

	/**
	 * Names the cache in its log output, for example when it stops and closes its resources.
	 */
	void setName(String name);
}
