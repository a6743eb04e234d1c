/*
 * Runs scheduled and immediate tasks on a thread pool whose settings come from an
 * ExecutorConfiguration, and reports pool statistics on request. Its lifecycle calls go to an
 * inner lifecycle object, and it also listens to the shutdown coordinator. When the coordinator
 * starts stopping, the inner object's stop runs. That stop cancels queued tasks, interrupts
 * running ones and waits a bounded time for them to end.
 */
package com.epages.executor.internal;

import com.epages.commons.shutdown.EPJLifeCycle;
import com.epages.executor.EPJExecutor;
import com.epages.executor.ExecutorConfiguration;
import com.epages.executor.ExecutorStats;
import com.epages.server.shutdown.Coordinator;

import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.eclipse.jetty.util.component.LifeCycle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class EPJExecutorImpl extends ScheduledThreadPoolExecutor implements EPJExecutor, LifeCycle.Listener {
    private static final Logger log = LoggerFactory.getLogger(EPJExecutorImpl.class);

    /**
     * The LifeCycle methods are delegated to this instance.
     */
    private final EPJLifeCycle lifeCycleDelegate;

    /**
     * The timeout used when awaiting termination of running tasks on stop.
     */
    private final int awaitTerminationInMillis;

    @Inject
    public EPJExecutorImpl(final ExecutorConfiguration config, @Coordinator final LifeCycle shutdownCoordinator) {
        // The pool threads come from the configured factory; tasks the pool refuses go to the
        // configured handler.
        super(config.getCorePoolSize(), config.getThreadFactory(), config.getRejectedExecutionHandler());
        setKeepAliveTime(config.getKeepAliveTime(), config.getKeepAliveTimeUnit());
        setMaximumPoolSize(config.getMaximumPoolSize());
        allowCoreThreadTimeOut(config.isAllowCoreThreadTimeOut());

        // delayed tasks still queued at shutdown are not executed
        setExecuteExistingDelayedTasksAfterShutdownPolicy(false);

        // Kept in a field because the inner lifecycle's doStop reads it long after the constructor
        // has returned.
        awaitTerminationInMillis = config.getAwaitTerminationInMillis();

        // the executor is stopped when the shutdown coordinator stops
        shutdownCoordinator.addLifeCycleListener(this);

        // The state machine and the listener list live here. The outer class's LifeCycle methods
        // only forward to it, so the whole shutdown sequence runs from this object's stop.
        lifeCycleDelegate = new EPJLifeCycle() {
            @Override
            protected void doStop() throws Exception {
                super.doStop();

                // shutdownNow stops new submissions, interrupts tasks that are running, and
                // returns the queued tasks that never started; those are the ones logged below.
                List<Runnable> runnables = shutdownNow();

                if (log.isDebugEnabled()) {
                    log.debug("closing task executor...");
                    if (!runnables.isEmpty()) {
                        for (Runnable runnable : runnables) {
                            log.debug("unscheduled task {}", runnable);
                        }
                    }
                }
                // Logged at info level even when no task was dropped, so every shutdown leaves a
                // record of its count.
                log.info("closed task executor ({} unscheduled task(s))", runnables.size());

                // Waits at most the configured time. With 5000 ms, tasks still running after 5 s
                // only cause a warning and stop returns anyway. With 0, it returns at once unless
                // the pool has already terminated.
                if (!awaitTermination(awaitTerminationInMillis, TimeUnit.MILLISECONDS)) {
                    log.warn("could not stop every tasks running...");
                }
            }
        };
    }


    @Override
    public ExecutorStats getServiceStats() {
        final ExecutorStats stats = new ExecutorStats();
        stats.setTaskCount(getTaskCount());
        stats.setCompletedTaskCount(getCompletedTaskCount());
        stats.setActiveThreads(getActiveCount());
        stats.setQueueSize(getQueue().size());
        stats.setCorePoolSize(getCorePoolSize());
        stats.setPoolSize(getPoolSize());
        stats.setLargestPoolSize(getLargestPoolSize());

        return stats;
    }


    // =====================================================================
    // == LifeCycle
    // =====================================================================
    public void lifeCycleStopped(final LifeCycle event) {
        // Events from the coordinator are forwarded to the inner object. Only the stopping event
        // has its own handling here.
        lifeCycleDelegate.lifeCycleStopped(event);
    }


    public void lifeCycleStarting(final LifeCycle event) {
        lifeCycleDelegate.lifeCycleStarting(event);
    }


    public void lifeCycleStarted(final LifeCycle event) {
        lifeCycleDelegate.lifeCycleStarted(event);
    }


    public void lifeCycleFailure(final LifeCycle event, final Throwable cause) {
        lifeCycleDelegate.lifeCycleFailure(event, cause);
    }


    /**
     * Runs when the coordinator begins to stop, so the executor is shut down before the
     * coordinator counts as stopped.
     */
    public void lifeCycleStopping(final LifeCycle event) {
        try {
            // Any exception is logged rather than thrown, so a failing executor stop cannot break
            // the coordinator's own shutdown.
            lifeCycleDelegate.stop();
        } catch (final Exception e) {
            log.error("cannot stop executor, terminating anyway", e);
        }
    }


    /**
     * Only changes the lifecycle state. The pool itself takes tasks from construction onward,
     * whether or not start was called.
     */
    public void start() throws Exception {
        lifeCycleDelegate.start();
    }


    public void stop() throws Exception {
        lifeCycleDelegate.stop();
    }


    public boolean isRunning() {
        return lifeCycleDelegate.isRunning();
    }


    public boolean isStarted() {
        return lifeCycleDelegate.isStarted();
    }


    public boolean isStarting() {
        return lifeCycleDelegate.isStarting();
    }


    public boolean isStopping() {
        return lifeCycleDelegate.isStopping();
    }


    public boolean isStopped() {
        return lifeCycleDelegate.isStopped();
    }


    public boolean isFailed() {
        return lifeCycleDelegate.isFailed();
    }


    public void addLifeCycleListener(final Listener listener) {
        lifeCycleDelegate.addLifeCycleListener(listener);
    }


    public void removeLifeCycleListener(final Listener listener) {
        lifeCycleDelegate.removeLifeCycleListener(listener);
    }

}
