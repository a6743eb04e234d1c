/*
 * Base for services that hand their work to the EPJExecutor given at construction. Each method
 * passes its arguments straight through and returns that executor's future, so every subclass
 * shares the same executor.
 */
package com.epages.executor;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs its work on the shared {@link EPJExecutor}.
 */
public abstract class AbstractEPJExecutor {

    private final EPJExecutor executor;

    /**
     * The executor is stored as given; a null one fails only at the first call.
     */
    protected AbstractEPJExecutor(final EPJExecutor executor) {
        this.executor = executor;
    }

    public <V> ScheduledFuture<V> schedule(final Callable<V> callable, final long delay, final TimeUnit unit) {
        return executor.schedule(callable, delay, unit);
    }

    public <T> Future<T> submit(final Callable<T> callable) {
        return executor.submit(callable);
    }

    public ScheduledFuture<?> scheduleAtFixedRate(final Runnable command, final long initialDelay, final long period,
            final TimeUnit unit) {
        return executor.scheduleAtFixedRate(command, initialDelay, period, unit);
    }
}
