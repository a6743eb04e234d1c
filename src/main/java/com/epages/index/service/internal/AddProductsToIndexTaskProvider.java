/*
 * Builds a new AddProductsToIndexTask on each get() call and hands it the injected index service
 * and synchronizer factory. The constructor registers this provider in the task provider mapper
 * under the task's class name, so tasks can later be created by that name.
 */
package com.epages.index.service.internal;

import com.epages.commons.Synchronizer;
import com.epages.dao.DAOFactory;
import com.epages.index.service.IndexService;
import com.epages.index.service.internal.task.AddProductsToIndexTask;
import com.epages.task.internal.EpjTaskProviderMapper;

import javax.inject.Inject;
import javax.inject.Provider;

public class AddProductsToIndexTaskProvider implements Provider<AddProductsToIndexTask> {

	private final IndexService indexService;
	private final DAOFactory<Synchronizer> syncFactory;
	
	@Inject
	public AddProductsToIndexTaskProvider(DAOFactory<Synchronizer> syncFactory, 
			IndexService indexService, EpjTaskProviderMapper providerMapper) {
		super();
		this.syncFactory = syncFactory;
		this.indexService = indexService;
		// The key must match the class name that IndexTaskServiceImpl looks up.
		providerMapper.put(AddProductsToIndexTask.class.getName(), this);
	}

	@Override
	public AddProductsToIndexTask get() {
		AddProductsToIndexTask task = new AddProductsToIndexTask();
		task.setIndexService(indexService);
		task.setSyncFactory(syncFactory);
		
		return task;
	}

}
