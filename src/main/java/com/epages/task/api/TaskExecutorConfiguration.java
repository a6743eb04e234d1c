/*
 * Settings for task lifetime, reschedule count and delay, and recoverer delay.
 */
package com.epages.task.api;

public interface TaskExecutorConfiguration {
	int getMaxLifeInSecs();

	int getMaxNumReschedules();

	int getRescheduleDelayInMillis();

	int getRecovererDelayInMillis();
}
