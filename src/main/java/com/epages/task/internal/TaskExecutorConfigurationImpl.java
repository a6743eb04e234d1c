/*
 * Reads the task lifetime, reschedule limit and delays from an Apache Commons Configuration
 * source. Each getter looks its key up afresh on every call instead of caching the value. The
 * nested enum pairs each setting with its configuration key.
 */
package com.epages.task.internal;

import com.epages.configuration.IConfigurationProperty;
import com.epages.task.api.TaskExecutorConfiguration;

import javax.inject.Inject;

import org.apache.commons.configuration.Configuration;

public class TaskExecutorConfigurationImpl implements TaskExecutorConfiguration {

    private final Configuration config;

    /**
     * Each constant carries the exact key looked up in the configuration. Renaming a key string
     * changes which configuration entry is read.
     */
    enum ConfigurationProperty implements IConfigurationProperty {

        TASK_MAXLIFEINSECS("Task.maxLifeInSecs"),

        TASK_MAXNUMRESCHEDULES("Task.maxNumReschedules"),

        TASK_RESCHEDULEDELAYINMILLIS("Task.rescheduleDelayInMillis"),

        TASK_RECOVERERDELAYINMILLIS("Task.recovererDelayInMillis");

        private final String key;

        ConfigurationProperty(final String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            return key;
        }
    }

    @Inject
    public TaskExecutorConfigurationImpl(final Configuration config) {
        this.config = config;
    }

    @Override
    public int getMaxLifeInSecs() {
        // getInt without a default has no fallback, so a missing key makes the call throw instead
        // of returning zero. The same holds for every getter here.
        return config.getInt(ConfigurationProperty.TASK_MAXLIFEINSECS.getKey());
    }

    @Override
    public int getMaxNumReschedules() {
        // DelayableLimitedRescheduler allows this many reschedules per task, so a value of 0 lets
        // no reschedule through.
        return config.getInt(ConfigurationProperty.TASK_MAXNUMRESCHEDULES.getKey());
    }

    @Override
    public int getRescheduleDelayInMillis() {
        // Fixed delay that DelayableLimitedRescheduler waits before each rerun.
        return config.getInt(ConfigurationProperty.TASK_RESCHEDULEDELAYINMILLIS.getKey());
    }

    @Override
    public int getRecovererDelayInMillis() {
        return config.getInt(ConfigurationProperty.TASK_RECOVERERDELAYINMILLIS.getKey());
    }
}
