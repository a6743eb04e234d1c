/*
 * Names each new thread {poolName}-{n}, with n counting from 1 per factory, e.g. index-1, index-2.
 */
package com.epages.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates the threads of a pool, named after the pool.
 */
public class EPThreadFactory implements ThreadFactory {

    private final String poolName;

    private final AtomicInteger threadNumber = new AtomicInteger(1);

    public EPThreadFactory(final String poolName) {
        this.poolName = poolName;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        // getAndIncrement keeps the numbers unique when threads are created concurrently.
        return new Thread(runnable, poolName + "-" + threadNumber.getAndIncrement());
    }
}
