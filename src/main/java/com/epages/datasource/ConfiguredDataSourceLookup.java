/*
 * Hands out one DataSource per name. It is built on first use from the configuration keys
 * {name}.url, {name}.user and {name}.password, then cached for every later call.
 */
package com.epages.datasource;

import com.epages.datasource.api.DataSourceLookup;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.inject.Inject;
import javax.sql.DataSource;

import org.apache.commons.configuration.Configuration;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * The data sources of the configuration: the keys {datasourceName}.url, .user and .password (conf/datasource.conf).
 */
final class ConfiguredDataSourceLookup implements DataSourceLookup {

  private final Configuration config;

  private final ConcurrentMap<String, DataSource> dataSources = new ConcurrentHashMap<>();

  @Inject
  public ConfiguredDataSourceLookup(Configuration config) {
    this.config = config;
  }

  @Override
  public DataSource get(String datasourceName) {
    // computeIfAbsent creates each data source once, even under concurrent calls. When create
    // throws for an unknown name, nothing is cached and each later call throws again.
    return dataSources.computeIfAbsent(datasourceName, this::create);
  }

  private DataSource create(String datasourceName) {
    String url = config.getString(datasourceName + ".url");
    // Only the url is required; a missing user or password is passed on as null.
    if (url == null) {
      throw new IllegalArgumentException("unknown datasource " + datasourceName);
    }
    return new DriverManagerDataSource(url, config.getString(datasourceName + ".user"),
        config.getString(datasourceName + ".password"));
  }
}
