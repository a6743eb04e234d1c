/*
 * Reads the executor settings from a DataConfiguration on each call, so a changed property shows
 * on the next call. Fixed choices need no property: the thread factory, the abort-on-reject
 * policy, and a maximum pool size equal to the core size.
 */
package com.epages.executor.internal;

import com.epages.configuration.IConfigurationProperty;
import com.epages.executor.EPThreadFactory;
import com.epages.executor.ExecutorConfiguration;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.apache.commons.configuration.DataConfiguration;

final class ExecutorConfigurationImpl implements ExecutorConfiguration {

    private final DataConfiguration config;

    private static final String TASK_POOLNAME_DEFAULT = "EpTaskPool";

    enum ConfigurationProperty implements IConfigurationProperty {
        TASK_COREPOOLSIZE("Task.corePoolSize"),
        TASK_KEEPALIVETIME("Task.keepAliveTime"),
        TASK_KEEPALIVETIMEUNIT("Task.keepAliveTimeUnit"),
        TASK_QUEUECAPACITY("Task.queueCapacity"),
        TASK_ALLOWCORETHREADTIMEOUT("Task.allowCoreThreadTimeOut"),
        TASK_AWAITTERMINATIONINMILLIS("Task.awaitTerminationInMillis"),;

        private final String key;

        ConfigurationProperty(String key) {
            this.key = key;
        }


        public String getKey() {
            return this.key;
        }
    }

    /**
     * Static, so every instance of this class and every executor built from it share one factory.
     */
    private static final ThreadFactory THREAD_FACTORY = new EPThreadFactory(TASK_POOLNAME_DEFAULT);

    @Inject
    public ExecutorConfigurationImpl(final DataConfiguration config) {
        this.config = config;
    }

    public int getCorePoolSize() {
        // getInt with no default throws when the key is absent. Without Task.corePoolSize the
        // executor cannot be built.
        return config.getInt(ConfigurationProperty.TASK_COREPOOLSIZE.getKey());
    }

    public int getMaximumPoolSize() {
        // There is no separate property; the maximum always equals the core size.
        return getCorePoolSize();
    }

    public boolean isAllowCoreThreadTimeOut() {
        return config.getBoolean(ConfigurationProperty.TASK_ALLOWCORETHREADTIMEOUT.getKey());
    }

    public long getKeepAliveTime() {
        return config.getLong(ConfigurationProperty.TASK_KEEPALIVETIME.getKey());
    }

    public TimeUnit getKeepAliveTimeUnit() {
        // DataConfiguration converts the stored property to a TimeUnit constant.
        return config.get(TimeUnit.class, ConfigurationProperty.TASK_KEEPALIVETIMEUNIT.getKey());
    }

    public BlockingQueue<Runnable> getWorkQueue() {
        // Each call returns a new queue bounded by Task.queueCapacity, so callers never share one
        // queue.
        return new LinkedBlockingQueue<Runnable>(config.getInt(ConfigurationProperty.TASK_QUEUECAPACITY.getKey()));
    }


    public RejectedExecutionHandler getRejectedExecutionHandler() {
        // With this policy a refused task makes the submitting call throw
        // RejectedExecutionException.
        return new ThreadPoolExecutor.AbortPolicy();
    }


    public ThreadFactory getThreadFactory() {
        return THREAD_FACTORY;
    }


    public int getAwaitTerminationInMillis() {
        return config.getInt(ConfigurationProperty.TASK_AWAITTERMINATIONINMILLIS.getKey());
    }
}
