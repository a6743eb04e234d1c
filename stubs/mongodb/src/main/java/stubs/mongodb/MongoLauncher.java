package stubs.mongodb;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

/**
 * Stand-in for MongoDB: mongo-java-server with its memory backend on the loopback interface (data is lost when it
 * stops). Argument: the port. Runs until the process is ended.
 */
public class MongoLauncher {

	public static void main(String[] args) {
		MongoServer server = new MongoServer(new MemoryBackend());
		server.bind("127.0.0.1", Integer.parseInt(args[0]));
		System.out.println("MongoDB stand-in listens on 127.0.0.1:" + args[0]);
	}
}
