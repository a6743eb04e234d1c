package com.epages.server;

import com.epages.server.config.ServerConfiguration;
import com.epages.server.shutdown.Coordinator;
import com.google.inject.Inject;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.util.component.LifeCycle;

/**
 * The embedded server, which starts and stops the shutdown coordinator (and through it the executor and what
 * listens to it) with itself.
 */
public class CoordinatedEmbeddedServer extends BaseEmbeddedServer {

	@Inject
	public CoordinatedEmbeddedServer(Server server, ServerConfiguration conf, @Coordinator LifeCycle coordinator) {
		super(server, conf, coordinator);
	}
}
