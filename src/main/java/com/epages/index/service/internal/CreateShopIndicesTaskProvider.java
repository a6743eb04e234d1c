/*
 * Builds a new CreateShopIndicesTask on each get() call, giving it the injected synchronizer
 * factory and index service. The constructor registers this provider in the task provider mapper
 * under the task's class name, which is the key IndexTaskServiceImpl uses to create shop index
 * tasks.
 */
package com.epages.index.service.internal;

import com.epages.commons.Synchronizer;
import com.epages.dao.DAOFactory;
import com.epages.index.service.IndexService;
import com.epages.index.service.internal.task.CreateShopIndicesTask;
import com.epages.task.internal.EpjTaskProviderMapper;
import com.google.inject.Provider;

import javax.inject.Inject;

public class CreateShopIndicesTaskProvider implements Provider<CreateShopIndicesTask> {

	private final IndexService indexService;
	private final DAOFactory<Synchronizer> syncFactory;
	
	@Inject
	public CreateShopIndicesTaskProvider(IndexService indexService, DAOFactory<Synchronizer> syncFactory, EpjTaskProviderMapper providerMapper) {
		this.indexService = indexService;
		this.syncFactory = syncFactory;
		
		providerMapper.put(CreateShopIndicesTask.class.getName(), this);				
	}

	@Override
	public CreateShopIndicesTask get() {
		// A separate instance per call keeps the index and items set on one task from leaking into
		// another.
		CreateShopIndicesTask epjTask = new CreateShopIndicesTask();
		epjTask.setSyncFactory(syncFactory);
		epjTask.setIndexService(indexService);
		
		return epjTask;
	}
	
}
