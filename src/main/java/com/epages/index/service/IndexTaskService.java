package com.epages.index.service;

import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.task.api.Task;

import java.util.List;

import javax.ws.rs.core.UriInfo;

/**
 * Service interface.
 */
public interface IndexTaskService {

    /**
     * creates a task to create the index for a shop.
     * 
     * @param index
     *            The index to be created.
     * @return a task that creates the index.
     */
    Task createIndexForShops(Index index, List<IndexItem> indexItems, UriInfo uriInfo);

    /**
     * a task to update the index data of one or multiple shops within the given data source.
     * 
     * @return a task that in turn creates other tasks each capable of updating the index data of a
     *         single shop.
     */
    Task addTo(Index index, List<IndexItem> indexItems, UriInfo uriInfo);

    /**
     * a task to delete the index data of one or multiple shops within the given data source.
     * 
     * @return a task that in turn creates other tasks each capable of deleting products from index
     *         data lof a single shop.
     */
    Task deleteFrom(Index index, List<IndexItem> indexItems, UriInfo uriInfo);

    /**
     * a task to delete the index for a shop within the given data source.
     * 
     * @return a task capeable of deleting the shop index.
     */
    Task drop(Index index, UriInfo uriInfo);

}
