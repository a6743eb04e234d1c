/*
 * Gives task implementations defaults: the type is the concrete class name, the description
 * repeats it, tasks run in sync, and data is empty and ignored on set. Step reports go to the
 * Reporter injected through setReporter. That must happen before addReport, throwIfMaxErrors or
 * getFailedNumberOfSteps, because each of them dereferences it.
 */
package com.epages.task.api;

import com.epages.task.internal.StepReport;
import com.epages.task.internal.StepReports;

import java.util.Collections;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractBaseEPJTask implements EPJTask {
	private static final Logger log = LoggerFactory.getLogger(AbstractBaseEPJTask.class);

	private Reporter reporter;

	@Override
	final public String getType() {
		return this.getClass().getName();
	}

	@Override
	public String getDescription() {
		return getType();
	}

	@Override
	public boolean isInSynchro() {
		return true;
	}

	@Override
	public Map<String, String> getData() {
		return Collections.emptyMap();
	}

	@Override
	public void setData(Map<String, String> data) {
	}

	public static final int getMaxErrors() {
		return StepReports.MAX_ERRORS;
	}

	public Reporter getReporter() {
		return this.reporter;
	}

	@Override
	public void setReporter(Reporter reporter) {
		this.reporter = reporter;
	}

	protected void addReport(StepReport stepReport) {
		reporter.add(stepReport);
		// Counts are read back from the reporter after the add, so the log shows totals that
		// include this step.
		log.debug("completed/failed steps #{} failed = {}", reporter.getCompleted(), reporter.getFailures());
	}

	protected void throwIfMaxErrors() {
		reporter.throwIfMaxErrors();
	}

	protected int getFailedNumberOfSteps() {
		return reporter.getFailures();
	}
}
