/*
 * Service contract for submitting tasks or scheduling them with a delay, looking tasks up by id,
 * and selecting and recovering stored tasks.
 */
package com.epages.task.api;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.ws.rs.core.UriInfo;

import org.bson.types.ObjectId;

public interface TaskService {
	Task submit(EPJTask task, UriInfo uriInfo);

	Task schedule(EPJTask task, int delay, TimeUnit unit);

	Task getTask(ObjectId id);

	List<Task> recoverAll(List<Task> recoverableTasks);

	List<Task> selectRecoverableTasks(String excludeTaskType);
}
