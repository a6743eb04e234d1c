/*
 * Adds the task's items to its index through the index service and inherits the synchronization
 * check; the description reports the item count and datasource_GUID.
 */
package com.epages.index.service.internal.task;

public class AddProductsToIndexTask extends AbstractEPJSynchroTask {

    @Override
    public Void call() throws Exception {
        indexService.addProducts(index, items);
        return null;
    }

    @Override
    public String getDescription() {
        Object[] infoParams = {items.size(), index.getDatasourceName(), index.getResourceGUID()};
        return String.format("task to add %s products to index %s_%s", infoParams);
    }
}
