package com.epages.testing;

import java.net.InetSocketAddress;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.h2.H2Backend;

/**
 * Starts the servers that the tests talk to, once for all tests of a run, and points the configuration at them.
 */
public final class TestServers {

	private static MongoServer mongoServer;

	private TestServers() {
	}

	/**
	 * An in-memory MongoDB on a free loopback port; the system property MongoDB.uri points at it. (The H2 backend:
	 * the memory backend answers with the stored documents themselves, which a concurrent update can change while
	 * they are written out.)
	 */
	public static synchronized void startMongoDB() {
		// Later calls do nothing, so all tests of the run share one server.
		if (mongoServer == null) {
			mongoServer = new MongoServer(H2Backend.inMemory());
			InetSocketAddress address = mongoServer.bind();
			// The port is known only after binding, so the property is set afterwards.
			System.setProperty("MongoDB.uri", "mongodb://127.0.0.1:" + address.getPort());
		}
	}
}
