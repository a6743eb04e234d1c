/*
 * Runnable task that lists every core the core service reports, logs each core's segment count and
 * asks the service to optimize it. A checked Solr or I/O failure on one core is logged and the
 * loop moves on to the next core.
 */
package com.epages.solrclient.core.internal;

import com.epages.solrclient.core.CoreInfo;
import com.epages.solrclient.core.CoreService;

import java.io.IOException;

import javax.inject.Inject;

import org.apache.solr.client.solrj.SolrServerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CoreOptimizer implements Runnable {
	
	private static final Logger log = LoggerFactory.getLogger(CoreOptimizer.class);
	
	private final CoreService coreService;
	
	@Inject
	public CoreOptimizer(CoreService coreService) {
		this.coreService = coreService;
	}

	@Override
	public void run() {
		try {
			for(CoreInfo info : coreService.getCores().unwrap()) {
				log.info("core {} has {} segments", info.getCoreIdentifier().getCorename(), info.getSegmentCount());
				
				try {
					coreService.optimize(info);
				} catch (SolrServerException | IOException e) {
					log.error("CoreOptimizer failed to optimize core " + info.getCoreIdentifier().getCorename(), e);
				}
			}
		} catch (RuntimeException ex) {
			log.error("CoreOptimizer task failed", ex);
		}
	}
}
