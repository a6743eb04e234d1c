/*
 * Starts asynchronous index work. Each public method asks the task provider mapper for a new task
 * by the task's class name, using the name under which each provider registered itself. It then
 * casts the task to AbstractIndexEPJTask, sets the index and, where relevant, the items, and
 * submits the task to the TaskService along with the request's UriInfo. The returned Task
 * describes the submitted job.
 */
package com.epages.index.service.internal;

import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.index.service.IndexTaskService;
import com.epages.index.service.internal.task.AbstractIndexEPJTask;
import com.epages.index.service.internal.task.AddProductsToIndexTask;
import com.epages.index.service.internal.task.CreateShopIndicesTask;
import com.epages.index.service.internal.task.DeleteIndexTask;
import com.epages.index.service.internal.task.DeleteProductsFromIndexTask;
import com.epages.task.api.EPJTask;
import com.epages.task.api.Task;
import com.epages.task.api.TaskService;
import com.epages.task.internal.EpjTaskProviderMapper;

import java.util.List;

import javax.inject.Inject;
import javax.ws.rs.core.UriInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IndexTaskServiceImpl implements IndexTaskService {
	private static final Logger log = LoggerFactory.getLogger(IndexTaskServiceImpl.class);

	private final TaskService taskService;	

	private final EpjTaskProviderMapper providerMapper;
	
	@Inject
	public IndexTaskServiceImpl(TaskService taskService, EpjTaskProviderMapper providerMapper) {
		this.providerMapper = providerMapper;
		this.taskService = taskService;		
	}
	
	@Override
	public Task createIndexForShops(Index index, List<IndexItem> items, UriInfo uriInfo) {
		// The cast holds only while the provider registered under this name returns an
		// AbstractIndexEPJTask subclass. Any other type throws ClassCastException.
		AbstractIndexEPJTask task = (AbstractIndexEPJTask) providerMapper.getEPJTask(CreateShopIndicesTask.class.getName());
		task.setIndex (index);
		task.setItems(items);
		
		// Submission goes through the shared helper, so every task is logged the same way.
		return submit(task, uriInfo);
	}	
	
	@Override
	public Task addTo(Index index, List<IndexItem> items, UriInfo uriInfo) {
		// Same flow as createIndexForShops, but the key selects the provider that supplies
		// add-products tasks.
		AbstractIndexEPJTask task = (AbstractIndexEPJTask) providerMapper.getEPJTask(AddProductsToIndexTask.class.getName());
		task.setIndex (index);
		task.setItems(items);
		
		return submit(task, uriInfo);
	}	
	
	@Override
	public Task deleteFrom(Index index, List<IndexItem> items, UriInfo uriInfo) {
		// The task created here deletes the given items through DeleteProductsFromIndex rather
		// than dropping the whole index.
		AbstractIndexEPJTask task = (AbstractIndexEPJTask) providerMapper.getEPJTask(DeleteProductsFromIndexTask.class.getName());
		task.setIndex (index);
		task.setItems(items);
		
		return submit(task, uriInfo);
	}	
	
	@Override
	public Task drop(Index index, UriInfo uriInfo) {
		// Dropping an index affects the whole index, so no items are set.
		AbstractIndexEPJTask task = (AbstractIndexEPJTask) providerMapper.getEPJTask(DeleteIndexTask.class.getName());
		task.setIndex (index);
		
		return submit(task, uriInfo);
	}
	
	/**
	 * Logs the task's description before submitting it and returns whatever Task the TaskService
	 * creates.
	 */
	private Task submit(EPJTask task, UriInfo uriInfo) {
		log.info("Submitting {}", task.getDescription());
		return taskService.submit(task, uriInfo); 
	}

}
