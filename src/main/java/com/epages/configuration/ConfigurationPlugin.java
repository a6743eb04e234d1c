/*
 * Guice module wiring the configuration layer: one shared CompositeConfiguration is filled by the
 * base and file registrations, then exposed as a Commons Configuration and wrapped as a
 * DataConfiguration.
 */
package com.epages.configuration;

import com.epages.commons.plugin.Plugin;
import com.google.inject.AbstractModule;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;

import java.net.URL;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.DataConfiguration;

public final class ConfigurationPlugin extends AbstractModule implements Plugin {

	@Override
	protected void configure() {
		bind(CompositeConfiguration.class).asEagerSingleton();
		bind(EPagesBaseConfiguration.class).asEagerSingleton();
		bind(EPagesJConfiguration.class).to(EPagesJConfigurationImpl.class).asEagerSingleton();
		bind(org.apache.commons.configuration.Configuration.class).toProvider(EPagesConfigProvider.class)
				.asEagerSingleton();
		bind(DataConfiguration.class).toProvider(DataConfigProvider.class);
		// Declares the injectable Set<URL> of extra config files, so it can be injected even when
		// no module adds entries.
		Multibinder.newSetBinder(binder(), new TypeLiteral<URL>() {
		});
	}
}
