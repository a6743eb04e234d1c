/*
 * Builds a Jetty QueuedThreadPool and copies each ThreadPoolConfig value into it.
 */
package com.epages.server.config;

import com.google.inject.Inject;
import com.google.inject.Provider;

import org.eclipse.jetty.util.thread.QueuedThreadPool;
import org.eclipse.jetty.util.thread.ThreadPool;

public class ThreadPoolProvider implements Provider<ThreadPool> {

	private final ThreadPoolConfig config;

	@Inject
	public ThreadPoolProvider(ThreadPoolConfig config) {
		this.config = config;
	}

	@Override
	public ThreadPool get() {
		// Every call creates and configures a fresh pool; nothing here starts it.
		QueuedThreadPool threadPool = new QueuedThreadPool();

		threadPool.setDaemon(config.getDaemon());
		threadPool.setDetailedDump(config.getDetailedDump());
		// Values pass through without range checks, so limits such as min versus max threads are
		// left to Jetty.
		threadPool.setMaxIdleTimeMs(config.getMaxIdleTimeMs());
		threadPool.setMaxQueued(config.getMaxQueued());
		threadPool.setMaxStopTimeMs(config.getMaxStopTimeMs());
		threadPool.setMaxThreads(config.getMaxThreads());
		threadPool.setMinThreads(config.getMinThreads());
		threadPool.setName(config.getName());
		threadPool.setThreadsPriority(config.getPriority());

		return threadPool;
	}

}
