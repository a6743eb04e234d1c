/*
 * Settings from which ThreadPoolProvider configures the Jetty QueuedThreadPool used by the server.
 */
package com.epages.server.config;

public interface ThreadPoolConfig {
	boolean getDaemon();

	boolean getDetailedDump();

	int getMaxIdleTimeMs();

	int getMaxQueued();

	int getMaxStopTimeMs();

	int getMaxThreads();

	int getMinThreads();

	String getName();

	int getPriority();
}
