/*
 * Builds the Jetty Server for injection, giving each one the configured address, the shared thread
 * pool and the date-header, stop-at-shutdown and graceful-shutdown settings. Subclasses call
 * registerHandlers to place their application handler beside the /logger status context, followed
 * by a DefaultHandler and, when enabled, a request log handler. get does not call registerHandlers
 * itself. A static initializer routes java.util.logging through SLF4J once, when the class is
 * loaded.
 */
package com.epages.server;

import com.epages.server.config.ServerConfiguration;
import com.epages.server.handler.LoggerContextHandler;
import com.epages.server.inject.RequestLogHandlerProvider;
import com.google.inject.Provider;

import java.util.logging.LogManager;

import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.server.handler.DefaultHandler;
import org.eclipse.jetty.server.handler.HandlerCollection;
import org.eclipse.jetty.server.handler.RequestLogHandler;
import org.eclipse.jetty.util.thread.ThreadPool;
import org.slf4j.bridge.SLF4JBridgeHandler;

public abstract class ServerProvider implements Provider<Server> {

	protected final HandlerCollection handlers = new HandlerCollection();
	protected final ThreadPool threadPool;

	private final ServerConfiguration config;
	private final LoggerContextHandler loggerContextHandler;
	private final RequestLogHandlerProvider requestLoggerProvider;

	// route java.util.logging output through SLF4J
	static {
		// Resetting removes the existing JUL handlers first, so records are not also printed by
		// the default console handler once the bridge is installed.
		LogManager.getLogManager().reset();
		SLF4JBridgeHandler.install();
	}

	public ServerProvider(ServerConfiguration config, ThreadPool threadPool, LoggerContextHandler loggerContextHandler) {
		this.config = config;
		this.threadPool = threadPool;
		this.loggerContextHandler = loggerContextHandler;
		this.requestLoggerProvider = new RequestLogHandlerProvider(config);
	}

	@Override
	public Server get() {
		// Each call builds a new Server, but all of them share the single handlers collection and
		// thread pool, so handlers registered through registerHandlers appear in every server
		// built.
		Server server = new Server(config.getInetSocketAddress());
		server.setHandler(handlers);

		server.setThreadPool(threadPool);
		server.setSendDateHeader(config.getSendDateHeader());
		server.setStopAtShutdown(config.getStopAtShutdown());
		server.setGracefulShutdown(config.getGracefullShutdownInMillis());

		return server;
	}

	/**
	 * A HandlerCollection passes each request to every handler in turn, so order matters: the
	 * contexts go first, DefaultHandler next, and the request logger last, after the request has
	 * been handled.
	 */
	protected void registerHandlers(Handler handler) {
		ContextHandlerCollection contextHandlerCollection = new ContextHandlerCollection();
		contextHandlerCollection.addHandler(handler);
		contextHandlerCollection.addHandler(loggerContextHandler);
		handlers.addHandler(contextHandlerCollection);

		handlers.addHandler(new DefaultHandler());

		RequestLogHandler logger = requestLoggerProvider.get();
		// The request log provider returns null when request logging is disabled in configuration.
		if (logger != null) {
			handlers.addHandler(logger);
		}
	}

	protected ServerConfiguration getConfig() {
		return config;
	}
}
