/*
 * Builds one MongoTemplate at construction from the client and database name of the client
 * provider, and returns that instance on every get. The singleton scope keeps one provider, and so
 * one template, per injector.
 */
package com.epages.mongodb;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

import org.springframework.data.mongodb.core.MongoOperations;
import org.springframework.data.mongodb.core.MongoTemplate;

/**
 * Hands every user the same {@link MongoTemplate} (thread-safe) over the one MongoDB client.
 */
@Singleton
public class MongoOperationsProvider implements Provider<MongoOperations> {

  private final MongoOperations mongoOps;

  @Inject
  public MongoOperationsProvider(MongoClientProvider clientProvider) {
    mongoOps = new MongoTemplate(clientProvider.get(), clientProvider.getDatabaseName());
  }

  @Override
  public MongoOperations get() {
    return mongoOps;
  }
}
