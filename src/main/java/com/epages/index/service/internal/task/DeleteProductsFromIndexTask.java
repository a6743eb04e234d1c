/*
 * Removes the task's items from its index by handing both to an injected deleter; unlike the add
 * task, it has no synchronization check.
 */
package com.epages.index.service.internal.task;

import com.epages.index.entities.IndexItem;
import com.epages.index.service.internal.DeleteProductsFromIndex;

import java.util.List;

public class DeleteProductsFromIndexTask extends AbstractIndexEPJTask {
    
    private DeleteProductsFromIndex deleter;
    
    public void setDeleter(DeleteProductsFromIndex deleter) {
        this.deleter = deleter;
    }
    
    @Override
    public Void call() {
        // The deleter must be set before call runs; the description counts the items, which
        // default to an empty list.
        deleter.delete(index, items);
        return null;
    }

    @Override
    public String getDescription() {
        Object[] infoParams = {items.size(), index.getDatasourceName(), index.getResourceGUID()};
        return String.format("task to remove %s Docs from Index %s_%s", infoParams);
    }
    
    @Override
    public void setItems(List<IndexItem> items) {
        this.items = items;
    }
}
