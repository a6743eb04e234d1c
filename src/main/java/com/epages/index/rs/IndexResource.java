package com.epages.index.rs;

import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.index.entities.IndexItems;
import com.epages.index.entities.UpdateSearch;
import com.epages.index.service.IndexTaskService;
import com.epages.task.api.Task;
import com.epages.task.internal.TaskResourceResponseBuilder;

import javax.inject.Inject;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * Jersey based REST interface for the Product Index Endpoint.
 * 
 */
@Path("product/{" + IndexResource.DS_NAME + "}")
public class IndexResource {

    /** common first path part of this Resource class. */
    public static final String PATH = "product";

    /** Path Param name for data source name. */
    public static final String DS_NAME = "dsName";

    /** Path Param name for shop GUID. */
    private static final String SHOP_GUID = "shopGUID";

    /**
     * Every endpoint only builds a Task through this service and answers 202 Accepted. The
     * indexing itself is not done within the request.
     */
    private final IndexTaskService indexService;

    
    /**
     * Creates a REST endpoint.
     * 
     * @param indexer
     *            the service that is exposed by this endpoint.
     */
    @Inject
    public IndexResource(final IndexTaskService indexer) {
        this.indexService = indexer;
    }

    /**
     * Creates the product index for multiple shops in a single data source.
     * 
     * @param dsName
     *            the (internal) names of the masterData soucre to create indices from.
     * @param uriInfo
     *            the uri info.
     * @param entity
     *            update entity content that holds the guids for which to update the index.
     * @return a response that uses HTTP status code 202 to indicate the accepted creation request.
     */
    @POST
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    public Response createIndex(@PathParam(IndexResource.DS_NAME) final String dsName,
            final UpdateSearch entity,
            @Context final UriInfo uriInfo) {
        // No shop GUID is set here. The shops come from the body's index items, and one task
        // covers all of them. A null entity fails on this line with a NullPointerException.
        Index index = new Index(dsName, null, entity.getReplicationToken());
        Task task = this.indexService.createIndexForShops(index, entity.getIndexItems().getItems(), uriInfo);
        return new TaskResourceResponseBuilder(task).accepted();
    }

    /**
     * Creates the product index for the media source masterDataName for one shopGUID.
     * 
     * @param dsName
     *            the (internal) names of the masterData soucre to create an index from.
     * @param shopGUID
     *            the shop specific shopGUID of the index to create.
     * @param uriInfo
     *            the uri info.
     * @param entity
     *            update entity content with an ignored shopGUID list that holds the GUIDs of the
     *            products to add.
     * @return a response that uses HTTP status code 202 to indicate the accepted creation request.
     */
    @POST
    @Path("{" + IndexResource.SHOP_GUID + "}")
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    public Response createIndex(
            @PathParam(IndexResource.DS_NAME) final String dsName,
            @PathParam(IndexResource.SHOP_GUID) final String shopGUID,
            final UpdateSearch entity,
            @Context final UriInfo uriInfo) {

        // Any index items in the body are replaced by the single shop from the path. The same
        // entity is passed on, so its replication token is kept. For example, POST product/ds1/abc
        // with items [x, y] creates the index only for abc.
        IndexItems indexItems = new IndexItems();
        indexItems.add(new IndexItem(shopGUID));
        entity.setIndexItems(indexItems);
        return createIndex(dsName, entity, uriInfo);
    }

    /**
     * Delete the index for a shop of the specified (shop specific) shopGUID.
     * 
     * @param dsName
     *            the (internal) names of the masterData soucre to drop index from.
     * @param shopGUID
     *            the shop specific shopGUID of the index to drop.
     * @param uriInfo
     *            the uri info.
     * @return a response that uses HTTP status code 202 to indicate the accepted delete request.
     */
    @DELETE
    @Path("{" + IndexResource.SHOP_GUID + "}")
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    public Response dropIndex(
            @PathParam(IndexResource.DS_NAME) final String dsName,
            @PathParam(IndexResource.SHOP_GUID) final String shopGUID,
            @Context final UriInfo uriInfo) {
        // DELETE carries no body, so this Index has no replication token. It drops the whole shop
        // index.
        Index index = new Index(dsName, shopGUID);
        Task task = this.indexService.drop(index, uriInfo);
        return new TaskResourceResponseBuilder(task).accepted();
    }

    /**
     * Update the index for a shop of the specified (shop specific) shopGUID.
     * 
     * @param dsName
     *            the (internal) names of the masterData soucre to update index from.
     * @param shopGUID
     *            the shop specific shopGUID of the index to drop.
     * @param uriInfo
     *            the uri info.
     * @param entity
     *            matching GUIDs for the index updates.
     * @return a response that uses HTTP status code 202 to indicate the accepted update index
     *         request.
     */
    @POST
    @Path("{" + IndexResource.SHOP_GUID + "}/update")
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    public Response updateIndexContents(
            @PathParam(IndexResource.DS_NAME) final String dsName,
            @PathParam(IndexResource.SHOP_GUID) final String shopGUID,
            final UpdateSearch entity,
            @Context final UriInfo uriInfo) {
        // The Index is bound to the shop in the path, and the body's items select which entries to
        // add to it.
        Index index = new Index(dsName, shopGUID, entity.getReplicationToken());
        Task task = this.indexService.addTo(index, entity.getIndexItems().getItems(), uriInfo);
        return new TaskResourceResponseBuilder(task).accepted();
    }

    /**
     * Delete products from the index for a shop of the specified (shop specific) shopGUID.
     * 
     * @param dsName
     *            the (internal) names of the masterData soucre to delete products from index from.
     * @param shopGUID
     *            the shop specific shopGUID of the index to drop.
     * @param uriInfo
     *            the uri info.
     * @param entity
     *            guids of the products to delete.
     * @return a response that uses HTTP status code 202 to indicate the accepted delete products
     *         from index request.
     */
    @POST
    @Path("{" + IndexResource.SHOP_GUID + "}/delete")
    @Consumes({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Produces({ MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    public Response deleteIndexContents(
            @PathParam(IndexResource.DS_NAME) final String dsName,
            @PathParam(IndexResource.SHOP_GUID) final String shopGUID,
            final UpdateSearch entity,
            @Context final UriInfo uriInfo) {
        Index index = new Index(dsName, shopGUID, entity.getReplicationToken());
        // Removing selected products needs a GUID list in the body, so it is a POST on /delete. A
        // DELETE on the shop path drops the whole index instead.
        Task task = this.indexService.deleteFrom(index, entity.getIndexItems().getItems(), uriInfo);
        return new TaskResourceResponseBuilder(task).accepted();
    }

}
