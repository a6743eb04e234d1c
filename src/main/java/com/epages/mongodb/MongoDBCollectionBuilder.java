/*
 * Configures a collection step by step: setName, then any number of addIndexTTL calls, then build.
 * build creates the collection if it is missing and ensures an ascending TTL index for each
 * recorded field.
 */
package com.epages.mongodb;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

import org.springframework.data.domain.Sort.Direction;
import org.springframework.data.mongodb.core.MongoOperations;
import org.springframework.data.mongodb.core.index.Index;

/**
 * Creates a collection, if it is missing, with its indexes.
 */
public class MongoDBCollectionBuilder {

  private final MongoOperations mongoOps;

  /**
   * Keyed by field, so a second addIndexTTL on the same field replaces its expiry; LinkedHashMap
   * keeps the indexes in the order of the calls.
   */
  private final Map<String, Long> ttlIndexes = new LinkedHashMap<>();

  private String name;

  @Inject
  public MongoDBCollectionBuilder(MongoOperations mongoOps) {
    this.mongoOps = mongoOps;
  }

  public MongoDBCollectionBuilder setName(String name) {
    this.name = name;
    return this;
  }

  /**
   * Documents expire the given seconds after the date in the given field.
   */
  public MongoDBCollectionBuilder addIndexTTL(String field, long expireAfterSeconds) {
    ttlIndexes.put(field, expireAfterSeconds);
    return this;
  }

  /**
   * Uses whatever name is set at that moment, so setName must come before build.
   */
  public void build() {
    if (!mongoOps.collectionExists(name)) {
      mongoOps.createCollection(name);
    }
    for (Map.Entry<String, Long> ttl : ttlIndexes.entrySet()) {
      mongoOps.indexOps(name).ensureIndex(new Index().on(ttl.getKey(), Direction.ASC).expire(ttl.getValue()));
    }
  }
}
