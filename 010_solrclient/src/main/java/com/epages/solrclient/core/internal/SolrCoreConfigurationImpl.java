package com.epages.solrclient.core.internal;

import com.epages.configuration.IConfigurationProperty;
import com.epages.solrclient.core.SolrCoreConfiguration;

import javax.inject.Inject;

import org.apache.commons.configuration.Configuration;

final class SolrCoreConfigurationImpl implements SolrCoreConfiguration {

    enum ConfigurationProperty implements IConfigurationProperty {
	
		SOLR_INSTANCEDIR("Solr.instanceDir"),
		SOLR_SCHEMA("Solr.schema"),
		SOLR_DATADIRPREFIX("Solr.datadirPrefix"),
		SOLR_AUTOOPTIMIZE_MAXSEGMENTS("Solr.autoOptimizeAfterReachingSegments"),
		SOLR_AUTOOPTIMIZE_CHECKINSECS("Solr.autoOptimizeCheckInSecs"),
		SOLR_AWAITTERMINATIONINMILLIS("Solr.autoOptimizeAwaitTerminationInMillis"),
		SOLR_SEGMENTSDIVIDER("Solr.autoOptimizeSegmentsDivider");
		
		private final String key;
		
		private ConfigurationProperty(String key) {
			this.key = key;
		}
		
		public String getKey() {
			return key;
		}
	}

	private final Configuration conf;
	
	@Inject
	public SolrCoreConfigurationImpl(final Configuration conf) {
		this.conf = conf;
	}
	
	@Override
	public String getInstanceDir() {
		return conf.getString(ConfigurationProperty.SOLR_INSTANCEDIR.getKey());
	}

	@Override
	public String getSchemaName() {
		return conf.getString(ConfigurationProperty.SOLR_SCHEMA.getKey());
	}

	@Override
	public String getDataDirPrefix() {
		return conf.getString(ConfigurationProperty.SOLR_DATADIRPREFIX.getKey());
	}

	@Override
	public int getAutoOptimizeAfterReachingSegmentCount() {
		return conf.getInt(ConfigurationProperty.SOLR_AUTOOPTIMIZE_MAXSEGMENTS.getKey());
	}
	
	@Override
	public int getAutoOptimizeCheckInSecs() {
		return conf.getInt(ConfigurationProperty.SOLR_AUTOOPTIMIZE_CHECKINSECS.getKey());
	}
	
	@Override
	public int getAwaitTerminationInMillis() {
		return conf.getInt(ConfigurationProperty.SOLR_AWAITTERMINATIONINMILLIS.getKey());
	}
	
	@Override
	public int getSegmentsDivider() {
		return conf.getInt(ConfigurationProperty.SOLR_SEGMENTSDIVIDER.getKey());
	}
}
