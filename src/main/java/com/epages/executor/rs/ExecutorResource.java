/*
 * REST endpoint under "executor" that returns the executor's current statistics as JSON or XML,
 * whichever the client's Accept header picks.
 */
package com.epages.executor.rs;

import com.epages.executor.EPJExecutor;
import com.epages.executor.ExecutorStats;

import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;
import javax.ws.rs.core.Response.Status;

@Path(ExecutorResource.EXECUTOR_PATH)
public class ExecutorResource {

    public static final String EXECUTOR_PATH = "executor";

    private final EPJExecutor executor;

    @Inject
    public ExecutorResource(final EPJExecutor executor) {
        this.executor = executor;   
    }
    
    @GET
    @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})

    public Response getServiceStats() {
        // A fresh snapshot is taken on each request, so values are current at call time and
        // nothing is cached between calls.
        final ExecutorStats serviceStats = executor.getServiceStats();
        final ResponseBuilder responseBuilder = Response.status(Status.OK);

        return responseBuilder.entity(serviceStats).build();
    }
}
