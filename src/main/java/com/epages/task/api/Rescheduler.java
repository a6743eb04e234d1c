/*
 * Runs a callable again later and returns the scheduled future.
 */
package com.epages.task.api;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;

public interface Rescheduler {
	ScheduledFuture<Void> reschedule();

	void setCallable(Callable<Void> callable);
}
