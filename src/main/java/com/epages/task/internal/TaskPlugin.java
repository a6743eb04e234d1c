/*
 * Guice module for the task subsystem. It binds the REST resource, service, configuration,
 * executor, DAO and provider map as singletons, builders through a provider, and reschedulers
 * without a scope. It also adds the task configuration file's URL to a set that other modules can
 * contribute to as well.
 */
package com.epages.task.internal;

import com.epages.commons.plugin.Plugin;
import com.epages.configuration.EPJConfigProvider;
import com.epages.task.api.Rescheduler;
import com.epages.task.api.TaskDao;
import com.epages.task.api.TaskExecutorConfiguration;
import com.epages.task.api.TaskService;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.TypeLiteral;
import com.google.inject.multibindings.Multibinder;

import java.net.URL;

public final class TaskPlugin extends AbstractModule implements Plugin {

	@Override
	protected void configure() {

        bind(TaskResource.class).in(Scopes.SINGLETON);

		bind(TaskService.class).to(TaskServiceImpl.class).in(Scopes.SINGLETON);
		bind(TaskExecutorConfiguration.class).to(TaskExecutorConfigurationImpl.class).in(Scopes.SINGLETON);
		bind(TaskExecutor.class).in(Scopes.SINGLETON);
		bind(TaskMongoDao.class).in(Scopes.SINGLETON);
	    // TaskDao links to the TaskMongoDao binding above, so both keys resolve to the same single
	    // DAO instance.
	    bind(TaskDao.class).to(TaskMongoDao.class).in(Scopes.SINGLETON);
        bind(EpjTaskProviderMapper.class).in(Scopes.SINGLETON);
        // Left unscoped, so every injection or Provider.get call runs TaskBuilderProvider and
        // returns a new builder.
        bind(TaskBuilder.class).toProvider(TaskBuilderProvider.class);
        // each task needs its own rescheduler, as it holds the task and its reschedule count
        bind(Rescheduler.class).to(DelayableLimitedRescheduler.class);

        // The set binder lets several modules each add a configuration URL to one injected Set of
        // URLs.
        Multibinder<URL> configBinder = Multibinder.newSetBinder(binder(), new TypeLiteral<URL>(){});
        configBinder.addBinding().toProvider(ConfigFileProvider.class);
	}

    /**
     * Points at the task module's configuration file, resolved by the base class's getConfigURI.
     */
    static class ConfigFileProvider extends EPJConfigProvider {

        @Override
        public URL get() {
            return getConfigURI("conf/task.conf");
        }
    }
}
