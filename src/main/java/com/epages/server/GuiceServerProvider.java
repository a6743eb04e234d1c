package com.epages.server;

import com.epages.server.config.ServerConfiguration;
import com.epages.server.handler.GuiceServletConfigEmbedded;
import com.epages.server.handler.LoggerContextHandler;
import com.google.inject.Inject;
import com.google.inject.servlet.GuiceFilter;

import java.util.EnumSet;

import javax.servlet.DispatcherType;

import org.eclipse.jetty.servlet.DefaultServlet;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.util.thread.ThreadPool;

/**
 * The server of the REST resources: a servlet context at the configured context path whose requests on the
 * configured path spec go through the {@link GuiceFilter} to the servlets that the injector's servlet modules serve.
 */
public class GuiceServerProvider extends ServerProvider {

	@Inject
	public GuiceServerProvider(ServerConfiguration config, ThreadPool threadPool,
			LoggerContextHandler loggerContextHandler, GuiceServletConfigEmbedded servletConfig) {
		super(config, threadPool, loggerContextHandler);

		// The context creates no HTTP sessions.
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
		context.setContextPath(config.getContextPath());
		// The listener publishes the injector to the servlet context, and GuiceFilter needs it
		// before it serves its first request.
		context.addEventListener(servletConfig);
		// Only REQUEST dispatches pass the filter, so forwards, includes and error dispatches do
		// not reach Guice.
		context.addFilter(GuiceFilter.class, config.getPathSpec(), EnumSet.of(DispatcherType.REQUEST));
		// the filter chain ends in a servlet: what the filter does not serve is not found
		context.addServlet(DefaultServlet.class, "/");
		// The default servlet reads this flag as a string init parameter, so the configured
		// boolean is passed in text form.
		context.setInitParameter("org.eclipse.jetty.servlet.Default.dirAllowed",
				String.valueOf(config.getDirectoriesListed()));
		registerHandlers(context);
	}
}
