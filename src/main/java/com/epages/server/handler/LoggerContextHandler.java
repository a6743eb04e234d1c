/*
 * Jetty servlet context at /logger that serves logback's status message page for every path
 * beneath it.
 */
package com.epages.server.handler;

import ch.qos.logback.classic.ViewStatusMessagesServlet;

import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class LoggerContextHandler extends ServletContextHandler {

	/**
	 * Static, so all instances share one holder.
	 */
	private final static ServletHolder SERVLET_HOLDER = new ServletHolder(ViewStatusMessagesServlet.class);

	public LoggerContextHandler() {
		super();
		setContextPath("/logger");
		addServlet(SERVLET_HOLDER, "/");
	}
}
