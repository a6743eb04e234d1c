/*
 * Guice module that wires the embedded server: configuration, the Jetty Server from
 * GuiceServerProvider, a CoordinatedEmbeddedServer, thread pool settings, the logger context and a
 * shutdown coordinator. It also contributes conf/server.conf to a set of configuration URLs that
 * other modules can extend through the same multibinder.
 */
package com.epages.server.inject;

import com.epages.commons.plugin.Plugin;
import com.epages.configuration.EPJConfigProvider;
import com.epages.server.CoordinatedEmbeddedServer;
import com.epages.server.EmbeddedServer;
import com.epages.server.GuiceServerProvider;
import com.epages.server.config.ServerConfiguration;
import com.epages.server.config.ThreadPoolConfig;
import com.epages.server.config.ThreadPoolProvider;
import com.epages.server.config.internal.ServerConfigurationImpl;
import com.epages.server.config.internal.ThreadPoolConfigImpl;
import com.epages.server.handler.LoggerContextHandler;
import com.epages.server.shutdown.Coordinator;
import com.epages.server.shutdown.ShutdownCoordinator;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;

import java.net.URL;

import javax.inject.Singleton;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.util.component.LifeCycle;
import org.eclipse.jetty.util.thread.ThreadPool;

public class ServerPlugin extends AbstractModule implements Plugin {

	@Override
	protected void configure() {
		bind(ServerConfiguration.class).to(ServerConfigurationImpl.class).in(Singleton.class);
		bind(Server.class).toProvider(GuiceServerProvider.class).in(Singleton.class);
		bind(EmbeddedServer.class).to(CoordinatedEmbeddedServer.class).in(Singleton.class);
		bind(ThreadPoolConfig.class).to(ThreadPoolConfigImpl.class).in(Singleton.class);
		// Unscoped, so each injection of ThreadPool runs ThreadPoolProvider again and yields a
		// separate pool.
		bind(ThreadPool.class).toProvider(ThreadPoolProvider.class);
		// Eager, so the /logger context is built when the injector is created rather than on first
		// use.
		bind(LoggerContextHandler.class).asEagerSingleton();
		// Only injection points annotated with Coordinator receive this LifeCycle, and all of them
		// share one instance.
		bind(LifeCycle.class).annotatedWith(Coordinator.class).to(ShutdownCoordinator.class).in(Scopes.SINGLETON);

		// Multibinder adds to a set of URLs, and other modules can add their own bindings to the
		// same set.
		Multibinder<URL> configBinder = Multibinder.newSetBinder(binder(), new TypeLiteral<URL>() {
		});
		configBinder.addBinding().toProvider(ConfigFileProvider.class);
	}

	/**
	 * Contributes the server's configuration file location to the URL set.
	 */
	static class ConfigFileProvider extends EPJConfigProvider {

		@Override
		public URL get() {
			return getConfigURI("conf/server.conf");
		}

	}
}
