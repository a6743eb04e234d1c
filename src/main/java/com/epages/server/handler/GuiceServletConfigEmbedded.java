/*
 * Servlet context listener that hands Guice's servlet integration an injector supplied by
 * injection instead of building one, logging at debug level when the context is initialized or
 * destroyed.
 */
package com.epages.server.handler;

import com.google.inject.Injector;
import com.google.inject.servlet.GuiceServletContextListener;

import javax.inject.Inject;
import javax.servlet.ServletContextEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GuiceServletConfigEmbedded extends GuiceServletContextListener {
	private static final Logger log = LoggerFactory.getLogger(GuiceServletConfigEmbedded.class);

	private final Injector injector;

	@Inject
	public GuiceServletConfigEmbedded(Injector injector) {
		this.injector = injector;
	}

	@Override
	protected Injector getInjector() {
		return injector;
	}

	@Override
	public void contextInitialized(ServletContextEvent servletContextEvent) {
		log.debug("contextInitialized called");
		// The superclass call stores the injector in the servlet context, where GuiceFilter looks
		// it up.
		super.contextInitialized(servletContextEvent);
	}

	@Override
	public void contextDestroyed(ServletContextEvent servletContextEvent) {
		log.debug("contextDestroyed called");
		super.contextDestroyed(servletContextEvent);
	}
}
