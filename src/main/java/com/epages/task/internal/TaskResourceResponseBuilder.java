/*
 * Turns a task into a 202 Accepted response. The body is the task, and both the Location and
 * Content-Location headers carry the task's own link URI, so the client learns where to fetch the
 * task later.
 */
package com.epages.task.internal;

import com.epages.task.api.Task;

import javax.ws.rs.core.Response;

public class TaskResourceResponseBuilder {

    private final Task task;

    public TaskResourceResponseBuilder(final Task task) {
        this.task = task;
    }

    public Response accepted() {

        final Response.ResponseBuilder responseBuilder = Response.status(Response.Status.ACCEPTED);

        responseBuilder.contentLocation(task.getLinkURI());
        responseBuilder.entity(task).location(task.getLinkURI());

        return responseBuilder.build();
    }
}
