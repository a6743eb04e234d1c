package com.epages.mongodb;

import javax.inject.Inject;
import javax.inject.Provider;

import org.springframework.data.mongodb.core.MongoOperations;
import org.springframework.data.mongodb.core.MongoTemplate;

public class MongoOperationsProvider implements Provider<MongoOperations> {

  private final MongoClientProvider clientProvider;

  @Inject
  public MongoOperationsProvider(MongoClientProvider clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public MongoOperations get() {
    return new MongoTemplate(clientProvider.get(), clientProvider.getDatabaseName());
  }
}
