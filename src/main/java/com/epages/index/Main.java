package com.epages.index;

import com.epages.datasource.DataSourcePlugin;
import com.epages.configuration.ConfigurationPlugin;
import com.epages.executor.internal.ExecutorPlugin;
import com.epages.index.inject.IndexPlugin;
import com.epages.index.service.internal.task.RecoverEPJTasksTask;
import com.epages.metadata.MetadataDaoPlugin;
import com.epages.mongodb.MongoPlugin;
import com.epages.product.attribute.AttributePlugin;
import com.epages.product.category.CategoryPlugin;
import com.epages.product.reader.ProductReaderPlugin;
import com.epages.product.splitter.ProductSplitterPlugin;
import com.epages.product.tax.TaxPlugin;
import com.epages.server.BaseDaemonServer;
import com.epages.server.EmbeddedServer;
import com.epages.server.inject.ServerPlugin;
import com.epages.server.logger.LoggerConfigurator;
import com.epages.solrclient.core.internal.CorePlugin;
import com.epages.solrclient.internal.SolrClientPlugin;
import com.epages.task.internal.TaskPlugin;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Stage;
import com.sun.jersey.api.json.JSONConfiguration;
import com.sun.jersey.guice.JerseyServletModule;
import com.sun.jersey.guice.spi.container.servlet.GuiceContainer;

import java.util.Collections;

import org.apache.commons.daemon.DaemonContext;

/**
 * Starts the indexing service: from the command line (main), or as a daemon under commons-daemon's jsvc.
 */
public final class Main extends BaseDaemonServer {

	private EmbeddedServer server;

	public static void main(String[] args) {
		// On the command line, start blocks the main thread until the server ends.
		createServer().start();
	}

	/**
	 * Configures the logging, creates one injector from the plugins of every part with the REST resources served by
	 * Jersey (JSON through POJO mapping, XML through JAXB), recovers unfinished tasks and returns the server.
	 */
	public static EmbeddedServer createServer() {
		// Logging is configured before the injector is created, so messages logged while modules
		// and singletons are created already follow logback.xml.
		new LoggerConfigurator("logback.xml").configure();
		// The PRODUCTION stage creates every singleton eagerly, so binding and configuration
		// errors fail here, at startup.
		Injector injector = Guice.createInjector(Stage.PRODUCTION, new ConfigurationPlugin(), new ServerPlugin(),
				new ExecutorPlugin(), new MongoPlugin(), new TaskPlugin(), new SolrClientPlugin(), new CorePlugin(),
				new DataSourcePlugin(), new MetadataDaoPlugin(), new TaxPlugin(), new CategoryPlugin(),
				new AttributePlugin(), new ProductReaderPlugin(), new ProductSplitterPlugin(), new IndexPlugin(),
				new JerseyServletModule() {
					@Override
					protected void configureServlets() {
						serve("/*").with(GuiceContainer.class,
								Collections.singletonMap(JSONConfiguration.FEATURE_POJO_MAPPING, "true"));
					}
				});
		// Fetched before the server is returned, so tasks are recovered before it starts. The
		// instance itself is not kept.
		injector.getInstance(RecoverEPJTasksTask.class);
		return injector.getInstance(EmbeddedServer.class);
	}

	@Override
	public void init(DaemonContext context) {
		// jsvc calls init before start: the server is built here and only started in start.
		server = createServer();
	}

	@Override
	public void start() {
		// the embedded server joins its threads: run it beside the daemon's
		new Thread(server::start, "EmbeddedServer").start();
	}

	@Override
	public void stop() {
		server.stop();
	}
}
