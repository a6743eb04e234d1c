/*
 * Builds one MongoDB client from the injected config's URI when constructed, logs its addresses
 * and options, and hands out that client and the configured database name. Once registered as a
 * listener on the named executor lifecycle, doStop closes the client's connection pool.
 * Unknown-host and driver errors during construction become Spring's
 * CannotGetMongoDbConnectionException.
 */
package com.epages.mongodb;

import com.epages.commons.shutdown.EPJLifeCycle;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientURI;
import com.mongodb.MongoException;

import java.net.UnknownHostException;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.jetty.util.component.LifeCycle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.mongodb.CannotGetMongoDbConnectionException;

public class MongoClientProvider extends EPJLifeCycle {

  private static final Logger log = LoggerFactory.getLogger(MongoClientProvider.class);

  private final String databaseName;

  private final MongoClient mongo;

  @Inject
  public MongoClientProvider(MongoClientConfig config) {
    databaseName = config.getDatabaseName();
    // The client is created eagerly, so a URI the driver rejects makes creating this provider
    // itself fail.
    mongo = getMongoClient(config.getURI());

    log.info("MongoDB open connection(s)");
    log.info("MongoDB address: {}", mongo.getAllAddress());
    log.info("MongoDB options: {}", mongo.getMongoOptions());
  }

  @Inject
  public void registerLifeCycle(@Named("executor") LifeCycle lifeCycleManager) {
    lifeCycleManager.addLifeCycleListener(this);
  }

  @Override
  protected void doStop() {
    // Any caller still holding the client from get() is left with a closed client after this.
    mongo.close();
    log.info("closed connection pool to MongoDB");
  }

  private MongoClient getMongoClient(MongoClientURI uri) {
    try {
      log.info("MongoDB URI: {}", uri.toString());
      return new MongoClient(uri);
    } catch (UnknownHostException e) {
      throw new CannotGetMongoDbConnectionException("cannot find MongoDB", e);
    } catch (MongoException e) {
      throw new CannotGetMongoDbConnectionException("cannot find MongoDB", e);
    }
  }

  /**
   * Each call returns the same shared client, whose shutdown belongs to doStop.
   */
  public MongoClient get() {
    return mongo;
  }

  public String getDatabaseName() {
    return databaseName;
  }

}
