/*
 * Drops a shop's index through the index service, then removes the category and attribute data
 * kept for the same index.
 */
package com.epages.index.service.internal.task;

import com.epages.product.attribute.AttributeService;
import com.epages.product.category.CategoryService;

public class DeleteIndexTask extends AbstractIndexEPJTask {

    private final CategoryService catService;
    private final AttributeService attService;
    
    public DeleteIndexTask(CategoryService catService, AttributeService attService) {
        this.catService = catService;
        this.attService = attService;
    }

    @Override
    public Void call() throws Exception {            
        // The three calls run in this order; an exception from an earlier one leaves the later
        // deletions undone and propagates out of call.
        indexService.delete(index);
        catService.delete(index);
        attService.delete(index);
        return null;
    }

    @Override
    public String getDescription() {
        Object[] infoParams = {index.getDatasourceName(), index.getResourceGUID()};
        return String.format("task to drop index of shop %s_%s", infoParams);
    }
}
