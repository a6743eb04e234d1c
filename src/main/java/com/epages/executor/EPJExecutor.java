package com.epages.executor;

import java.util.concurrent.ScheduledExecutorService;

import org.eclipse.jetty.util.component.LifeCycle;

/**
 * Extends the {@link ScheduledExecutorService} interface to fit ePages Java application needs.
 * <p/>
 * This new interface allows {@link EPJExecutor} information (configuration, statistics, ...) to be exposed via ePages rest web services.
 *
 */
public interface EPJExecutor extends ScheduledExecutorService, LifeCycle {
    /**
     * Returns the service statistics (see {@link ExecutorStats}).
     *
     * @return the current statistics
     */
    ExecutorStats getServiceStats();
}
