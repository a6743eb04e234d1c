/*
 * Supplies the connection URI and the database name for the MongoDB client.
 */
package com.epages.mongodb;

import com.mongodb.MongoClientURI;

public interface MongoClientConfig {

  MongoClientURI getURI();

  String getDatabaseName();
}
