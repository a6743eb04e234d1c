package stubs.solr;

import java.nio.file.Path;

import org.apache.solr.embedded.JettyConfig;
import org.apache.solr.embedded.JettySolrRunner;

/**
 * Stand-in for the Solr server of a shop system: starts the real Solr 9 on the loopback interface.
 * Arguments: the Solr home folder and the port. Runs until the process is ended.
 */
public class SolrLauncher {

	public static void main(String[] args) throws Exception {
		JettySolrRunner solr = new JettySolrRunner(Path.of(args[0]).toAbsolutePath().toString(),
				JettyConfig.builder().setPort(Integer.parseInt(args[1])).setContext("/solr").build());
		solr.start();
		System.out.println("Solr started at " + solr.getBaseUrl());
	}
}
