/*
 * Read-only server settings: bind address, context paths, header and shutdown behaviour, request
 * logging and the version string logged at startup.
 */
package com.epages.server.config;

import java.net.InetSocketAddress;

public interface ServerConfiguration {

	InetSocketAddress getInetSocketAddress();

	String getHost();

	int getPort();

	String getContextPath();

	String getPathSpec();

	boolean getDirectoriesListed();

	boolean getSendDateHeader();

	int getGracefullShutdownInMillis();

	boolean getStopAtShutdown();

	String getRequestLogConfigFilename();

	boolean isRequestLoggerEnabled();

	String getCurrentVersion();
}
