/*
 * Supplies a logback-access RequestLog configured from the request log config filename, with no
 * check of whether request logging is enabled.
 */
package com.epages.server.inject;

import ch.qos.logback.access.jetty.RequestLogImpl;

import com.epages.server.config.ServerConfiguration;

import javax.inject.Inject;
import javax.inject.Provider;

import org.eclipse.jetty.server.RequestLog;

public class RequestLogProvider implements Provider<RequestLog> {

	private ServerConfiguration configuration;

	@Inject
	public RequestLogProvider(ServerConfiguration configuration) {
		this.configuration = configuration;
	}

	@Override
	public RequestLog get() {
		// Each call creates a new instance.
		RequestLogImpl requestLog = new RequestLogImpl();
		requestLog.setFileName(configuration.getRequestLogConfigFilename());
		return requestLog;
	}
}
