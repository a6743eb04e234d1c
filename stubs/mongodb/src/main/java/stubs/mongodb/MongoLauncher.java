package stubs.mongodb;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.h2.H2Backend;

/**
 * Stand-in for MongoDB: mongo-java-server with its H2 backend in memory on the loopback interface (data is lost when it
 * stops). Argument: the port. Runs until the process is ended.
 */
public class MongoLauncher {

	public static void main(String[] args) {
		MongoServer server = new MongoServer(H2Backend.inMemory());
		server.bind("127.0.0.1", Integer.parseInt(args[0]));
		System.out.println("MongoDB stand-in listens on 127.0.0.1:" + args[0]);
	}
}
