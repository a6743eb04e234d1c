/*
 * Supplies DeleteProductsFromIndexTask instances, each holding the one shared injected deleter. It
 * registers itself in the task provider mapper through an injected method that runs after
 * construction, so IndexTaskServiceImpl.deleteFrom can find it by the task's class name.
 */
package com.epages.index.service.internal;

import com.epages.index.service.internal.task.DeleteProductsFromIndexTask;
import com.epages.task.internal.EpjTaskProviderMapper;

import javax.inject.Inject;
import javax.inject.Provider;

public class DeleteProductsFromIndexTaskProvider implements Provider<DeleteProductsFromIndexTask> {

	private final DeleteProductsFromIndex deleter;

	@Inject
	public DeleteProductsFromIndexTaskProvider(DeleteProductsFromIndex deleter) {
		this.deleter = deleter;
	}

	@Inject
	public void register(EpjTaskProviderMapper providerMapper) {
		providerMapper.put(DeleteProductsFromIndexTask.class.getName(), this);
	}	
	
	@Override
	public DeleteProductsFromIndexTask get() {
		DeleteProductsFromIndexTask task = new DeleteProductsFromIndexTask();
		// Every task shares this one deleter instance.
		task.setDeleter(this.deleter);
		
		return task;
	}
}
