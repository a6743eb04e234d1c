package com.epages.testing;

import java.net.InetSocketAddress;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * Starts the servers that the tests talk to, once for all tests of a run, and points the configuration at them.
 */
public final class TestServers {

	private static MongoServer mongoServer;

	private TestServers() {
	}

	/**
	 * An in-memory MongoDB on a free loopback port; the system property MongoDB.uri points at it.
	 */
	public static synchronized void startMongoDB() {
		if (mongoServer == null) {
			mongoServer = new MongoServer(new MemoryBackend());
			InetSocketAddress address = mongoServer.bind();
			System.setProperty("MongoDB.uri", "mongodb://127.0.0.1:" + address.getPort());
		}
	}
}
