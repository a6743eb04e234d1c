/*
 * Reads the MongoDB URI and database name from the injected configuration under the keys
 * MongoDB.uri and MongoDB.databaseName. The keys are looked up again on every call, so nothing is
 * cached here.
 */
package com.epages.mongodb;

import com.epages.configuration.IConfigurationProperty;
import com.mongodb.MongoClientURI;

import javax.inject.Inject;

import org.apache.commons.configuration.Configuration;

final class MongoClientConfigImpl implements MongoClientConfig {

  enum ConfigurationProperty implements IConfigurationProperty {
    MONGODB_URI("MongoDB.uri"),
    MONGODB_DATABASENAME("MongoDB.databaseName");

    private final String key;

    ConfigurationProperty(String key) {
      this.key = key;
    }

    @Override
    public String getKey() {
      return key;
    }
  }

  private final Configuration config;

  @Inject
  public MongoClientConfigImpl(Configuration config) {
    this.config = config;
  }

  @Override
  public MongoClientURI getURI() {
    // A new MongoClientURI is parsed on each call, so a malformed value fails here rather than at
    // construction.
    return new MongoClientURI(config.getString(ConfigurationProperty.MONGODB_URI.getKey()));
  }

  @Override
  public String getDatabaseName() {
    return config.getString(ConfigurationProperty.MONGODB_DATABASENAME.getKey());
  }
}
