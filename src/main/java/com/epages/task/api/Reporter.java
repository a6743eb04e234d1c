/*
 * Sink for step reports that exposes completed and failure counts.
 */
package com.epages.task.api;

import com.epages.task.internal.StepReport;

public interface Reporter {
	void report();

	void add(StepReport stepReport);

	int getCompleted();

	void throwIfMaxErrors();

	int getFailures();
}
