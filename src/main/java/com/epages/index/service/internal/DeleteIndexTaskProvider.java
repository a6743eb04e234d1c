/*
 * Builds DeleteIndexTask instances, passing the category and attribute services to the task's
 * constructor and setting the index service afterwards. Registration in the task provider mapper
 * happens in a separate injected method, which the injector calls after the constructor has set
 * the fields.
 */
package com.epages.index.service.internal;

import com.epages.index.service.IndexService;
import com.epages.index.service.internal.task.DeleteIndexTask;
import com.epages.product.attribute.AttributeService;
import com.epages.product.category.CategoryService;
import com.epages.task.internal.EpjTaskProviderMapper;

import javax.inject.Inject;
import javax.inject.Provider;

public class DeleteIndexTaskProvider implements Provider<DeleteIndexTask> {

	private final IndexService indexService;
	private final CategoryService catService;
	private final AttributeService attService;
	
	@Inject
	public DeleteIndexTaskProvider(IndexService indexService, CategoryService catService, AttributeService attService) {
		this.indexService = indexService;
		this.catService = catService;
		this.attService = attService;
	}

	@Inject
	public void register(EpjTaskProviderMapper providerMapper) {
		// Keyed by the task's class name, which IndexTaskServiceImpl.drop uses for its lookup.
		providerMapper.put(DeleteIndexTask.class.getName(), this);
	}
	
	@Override
	public DeleteIndexTask get() {
		// Each call returns a new task, so per-task state such as the index is never shared.
		DeleteIndexTask task = new DeleteIndexTask(catService, attService);
		task.setIndexService(indexService);
		
		return task;
	}

}
