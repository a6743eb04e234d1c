/*
 * Builds a Jetty request log handler backed by logback-access when request logging is enabled, or
 * returns null otherwise.
 */
package com.epages.server.inject;

import ch.qos.logback.access.jetty.RequestLogImpl;

import com.epages.server.config.ServerConfiguration;

import org.eclipse.jetty.server.handler.RequestLogHandler;

public class RequestLogHandlerProvider {
	private final ServerConfiguration configuration;

	public RequestLogHandlerProvider(ServerConfiguration configuration) {
		this.configuration = configuration;
	}

	public RequestLogHandler get() {
		if (!configuration.isRequestLoggerEnabled()) {
			return null;
		}

		RequestLogHandler requestLogHandler = new RequestLogHandler();

		RequestLogImpl requestLog = new RequestLogImpl();
		// The configured filename names the logback-access configuration file, not the log output
		// file.
		requestLog.setFileName(configuration.getRequestLogConfigFilename());

		requestLogHandler.setRequestLog(requestLog);

		return requestLogHandler;

	}
}
