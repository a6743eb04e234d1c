/*
 * JAX-RS resource under the path "core" that returns core status as JSON or XML. The bare path
 * returns every core's status; the name and group/name paths look up matching cores and answer
 * with the first match, or 404 when nothing matched.
 */
package com.epages.solrclient.core.internal;

import com.epages.solrclient.core.CoreInfos;
import com.epages.solrclient.core.CoreService;

import javax.inject.Inject;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("core")
public final class CoreResource {

  private final CoreService coreService;

  @Inject
  public CoreResource(CoreService coreService) {
    this.coreService = coreService;
  }

  @GET
  @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
  public CoreInfos getCoreInfos() {
    return coreService.getCores();
  }

  @GET
  @Path("{name}")
  @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
  public Response getCoreInfos(@PathParam("name") final String corename) {
    return sendResponse(coreService.getCores(corename));
  }

  @GET
  @Path("{group}/{name}")
  @Produces({MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML})
  public Response getCoreInfos(@PathParam("group") final String group, @PathParam("name") final String corename) {
    // The service takes the name before the group, the reverse of the order in the path.
    return sendResponse(coreService.getCores(corename, group));
  }

  private Response sendResponse(final CoreInfos infos) {
    // A null or empty result gives 404 with that same, possibly null, list as the body; otherwise
    // only the first CoreInfo is sent, even if the lookup found several.
    if (infos != null && !infos.isEmpty()) {
      return Response
              .status(Response.Status.OK)
              .entity(infos.unwrap().get(0))
              .build();
    } else {
      return Response.status(Response.Status.NOT_FOUND).entity(infos).build();
    }
  }

}
