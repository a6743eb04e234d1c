/*
 * Caches one resource per key. The first get builds it through the injected builder, and later
 * gets return that same instance. When the life cycle stops, every cached resource is closed and
 * the map is emptied, so a get after that builds a fresh one.
 */
package com.epages.commons.cache;

import com.epages.commons.Closeable;
import com.epages.commons.builder.ResourceBuilder;
import com.epages.commons.shutdown.EPJLifeCycle;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A cache that builds the resource of a key once, through the bound {@link ResourceBuilder}, and keeps it until it
 * stops: then every resource is closed.
 */
public class LookupStatic<K, V extends Closeable> extends EPJLifeCycle implements Cache<K, V> {

	private static final Logger log = LoggerFactory.getLogger(LookupStatic.class);

	private final ConcurrentMap<K, V> resources = new ConcurrentHashMap<>();

	private final ResourceBuilder<K, V> builder;

	private String name = getClass().getSimpleName();

	@Inject
	public LookupStatic(ResourceBuilder<K, V> builder) {
		this.builder = builder;
	}

	@Override
	public V get(K key) {
		// computeIfAbsent builds each key once, even when gets run at the same time. If the
		// builder throws, nothing is stored, so the next get tries again.
		return resources.computeIfAbsent(key, builder::build);
	}

	@Override
	public Set<Map.Entry<K, V>> entrySet() {
		// A read-only view that reflects later additions and the clearing on stop.
		return Collections.unmodifiableSet(resources.entrySet());
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	protected void doStop() {
		for (V resource : resources.values()) {
			resource.close();
		}
		resources.clear();
		log.info("closed every resource of {}", name);
	}
}
