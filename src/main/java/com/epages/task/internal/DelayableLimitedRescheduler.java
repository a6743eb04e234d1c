/*
 * Schedules one task's callable on the injected executor after a fixed delay, and refuses once a
 * configured number of reschedules is used up. setCallable must run before the first reschedule,
 * because reschedule hands the stored callable to the executor as is. The count lives in the
 * instance, so each task needs its own rescheduler.
 */
package com.epages.task.internal;

import com.epages.executor.EPJExecutor;
import com.epages.task.api.Rescheduler;
import com.epages.task.api.TaskExecutorConfiguration;

import java.util.concurrent.Callable;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.concurrent.NotThreadSafe;
import javax.inject.Inject;

/**
 * Retry-execution is limited to a given quantity.
 */
@NotThreadSafe
final class DelayableLimitedRescheduler implements Rescheduler {

    private final ScheduledExecutorService executor;

    private Callable<Void> callable;

    private final int maxReschedules;
    private final int delayInMillis;

    /**
     * Counts reschedule calls made so far, rejected ones included, because isExpired increments it
     * before comparing.
     */
    private int reschedulesCounter = 0;

    @Inject
    public DelayableLimitedRescheduler(final TaskExecutorConfiguration config, final EPJExecutor executor) {
        this.executor = executor;
        maxReschedules = config.getMaxNumReschedules();
        delayInMillis = config.getRescheduleDelayInMillis();
    }

    @Override
    public ScheduledFuture<Void> reschedule() {
        // With maxReschedules 3, calls one to three raise the counter to 1, 2 and 3 and are
        // scheduled, and the fourth raises it to 4 and throws. With 0, the very first call throws.
        if (isExpired()) {
            throw new RejectedExecutionException("reached max number of reschedules (" + maxReschedules + ")");
        }
        // The delay is the same on every attempt. The future returned is the executor's own, so
        // callers can wait on or cancel that run.
        return executor.schedule(callable, delayInMillis, TimeUnit.MILLISECONDS);
    }

    private boolean isExpired() {
        return ++reschedulesCounter > maxReschedules;
    }

    @Override
    public void setCallable(final Callable<Void> callable) {
        this.callable = callable;
    }
}
