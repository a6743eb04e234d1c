/*
 * Persistence contract for tasks: lookup by id, insert, update, delete, a status-filtered fetch
 * that also updates status, and a duplicate search.
 */
package com.epages.task.api;

import java.util.Collection;
import java.util.List;

import org.bson.types.ObjectId;

public interface TaskDao {
	Task get(ObjectId id);

	List<Task> getWithStatusesAndUpdateStatusTo(Collection<TaskStatus> statuses, String excludeTaskType);

	Task insert(Task task);

	void update(Task task);

	void delete(Task task);

	Task findFirstUnscheduledDuplicateTask(Task task);
}
