/*
 * Wraps a Jetty Server behind the EmbeddedServer interface, logging the configured version once
 * startup succeeds and turning checked Jetty exceptions into unchecked RuntimeIOExceptions.
 */
package com.epages.server;

import com.epages.server.config.ServerConfiguration;

import org.eclipse.jetty.io.RuntimeIOException;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.util.component.LifeCycle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseEmbeddedServer implements EmbeddedServer {
	private final Logger log = LoggerFactory.getLogger(getClass());
	private final Server server;
	private final String version;

	public BaseEmbeddedServer(Server server, ServerConfiguration conf) {
		this(server, conf, null);
	}

	public BaseEmbeddedServer(Server server, ServerConfiguration conf, LifeCycle coordinator) {
		this.server = server;
		this.version = conf.getCurrentVersion();
		if (coordinator != null) {
			// Adding the coordinator as a managed bean ties its start and stop to the server's own
			// lifecycle.
			this.server.addBean(coordinator, true);
		}
	}

	@Override
	public void start() {
		if (!server.isRunning()) {
			try {
				server.start();
				log.info("{} started", version);
				// join blocks the calling thread until the server stops, so start does not return
				// while the server runs.
				server.join();
			} catch (Exception e) {
				throw new RuntimeIOException(e);
			}
		}
	}

	@Override
	public void stop() {
		try {
			server.stop();
		} catch (Exception e) {
			throw new RuntimeIOException(e);
		}
	}

	@Override
	public boolean isStarted() {
		return server.isStarted();
	}
}
