/*
 * JAX-RS resource under /task that returns one stored task as JSON or XML by its id, or a 404 with
 * an error entity when the service finds none. The nested UriBuilder makes a task's self link from
 * a request's base URI or a given string. It appends this resource's path and the task id's hex
 * string, and TaskBuilder calls it once per new task.
 */
package com.epages.task.internal;

import com.epages.task.api.Task;
import com.epages.task.api.TaskService;

import java.net.URI;

import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.UriInfo;

import org.bson.types.ObjectId;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Resources for tasks.
 * <p>
 * <pre>
GET task/{ID}
 * </pre>
 * 
 */
@Path(TaskResource.TASK_PATH)
public class TaskResource {

    public static final String TASK_PATH = "/task";
    private final TaskService taskService;

    /**
     * Builds task URIs from a base URI.
     * 
     */
    public static class UriBuilder {
        private static final Logger LOG = LoggerFactory
                .getLogger(UriBuilder.class);

        /**
         * Null when the builder was created without request information, which makes build return
         * a fixed local URI.
         */
        private final javax.ws.rs.core.UriBuilder builder;

        /**
         * Accepts a null info, in which case a fixed URI is built.
         */
        public UriBuilder(final UriInfo info) {

            if (info != null) {
                builder = javax.ws.rs.core.UriBuilder
                        .fromUri(info.getBaseUri()).path(TaskResource.class);
            } else {
                builder = null;
            }
        }

        public UriBuilder(final String uri) {

            builder = javax.ws.rs.core.UriBuilder.fromUri(uri).path(
                    TaskResource.class);
        }

        public URI build(final ObjectId taskId) {

            try {
                // JAX-RS UriBuilder.path appends to the wrapped builder itself, so repeated calls
                // on one instance would stack ids. TaskServiceImpl creates a new instance for each
                // task.
                return builder != null ? builder.path(taskId.toStringMongod())
                        .build() : URI.create("http://localhost:8088");
            } catch (final ArrayIndexOutOfBoundsException e) {
                // Logs the id together with the exception, then rethrows it unchanged, so the
                // caller still sees the failure.
                LOG.error("taskId: {}", taskId.toStringMongod(), e);
                throw e;
            }
        }
    }

    @Inject
    public TaskResource(final TaskService taskService) {
        this.taskService = taskService;
    }

    /**
     * Returns the task with the given id.
     */
    @GET
    @Path("{taskId}")
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    public Response getTask(final @PathParam("taskId") ObjectId taskId) {

        // JAX-RS builds the ObjectId from the path segment through its String constructor before
        // this method runs.
        final Task task = taskService.getTask(taskId);

        // A null from the service means no task with this id is stored.
        if (task == null) {
            return Response.status(Status.NOT_FOUND)
                    .entity(new com.epages.ws.rs.Error("task not found")).build();
        }

        return Response.ok(task).build();
    }
}
