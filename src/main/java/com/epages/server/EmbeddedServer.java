/*
 * Minimal contract for starting, stopping and querying an embedded server.
 */
package com.epages.server;

public interface EmbeddedServer {

	void start();

	void stop();

	boolean isStarted();
}
