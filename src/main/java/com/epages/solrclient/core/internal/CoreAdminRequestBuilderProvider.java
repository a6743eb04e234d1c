/*
 * Hands out a new CoreAdminRequestBuilder on every get call, each built from the same injected
 * configuration, so each caller gets its own builder instance.
 */
package com.epages.solrclient.core.internal;

import com.epages.solrclient.core.SolrCoreConfiguration;

import javax.inject.Inject;
import javax.inject.Provider;

public class CoreAdminRequestBuilderProvider implements Provider<CoreAdminRequestBuilder> {
	
	private final SolrCoreConfiguration config;
	
	@Inject
	public CoreAdminRequestBuilderProvider(SolrCoreConfiguration config) {
		this.config = config;
	}

	@Override
	public CoreAdminRequestBuilder get() {
		return new CoreAdminRequestBuilder(config);
		}

	}
