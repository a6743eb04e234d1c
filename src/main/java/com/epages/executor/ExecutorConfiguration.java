/*
 * Settings that an executor is built from: pool sizes, how long idle threads are kept and in which
 * unit, work queue, thread factory, rejection handler, core-thread timeout and the shutdown wait.
 */
package com.epages.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public interface ExecutorConfiguration {

    int getCorePoolSize();

    int getMaximumPoolSize();

    long getKeepAliveTime();

    TimeUnit getKeepAliveTimeUnit();

    BlockingQueue<Runnable> getWorkQueue();

    ThreadFactory getThreadFactory();

    RejectedExecutionHandler getRejectedExecutionHandler();

    boolean isAllowCoreThreadTimeOut();

    int getAwaitTerminationInMillis();
}
