/*
 * Task contract: callable work with a type, description, key-value data, a sync check and a
 * reporter hook.
 */
package com.epages.task.api;

import java.util.Map;
import java.util.concurrent.Callable;

public interface EPJTask extends Callable<Void> {
	String getType();

	String getDescription();

	Map<String, String> getData();

	boolean isInSynchro();

	void setData(Map<String, String> data);

	void setReporter(Reporter reporter);
}
