/*
 * Reads Solr core and auto-optimize settings from an Apache Commons Configuration. Each getter
 * looks up its key from the ConfigurationProperty enum and falls back to a built-in default when
 * the key is absent. Nothing is cached, so every call reads the configuration again.
 */
package com.epages.solrclient.core.internal;

import com.epages.configuration.IConfigurationProperty;
import com.epages.solrclient.core.SolrCoreConfiguration;
import com.google.inject.Inject;

import org.apache.commons.configuration.Configuration;

final class SolrCoreConfigurationImpl implements SolrCoreConfiguration {
	private static final String SOLR_DATADIRPREFIX_DEFAULT = "../cores/";
	private static final String SOLR_SCHEMA_DEFAULT = "schema.xml";
	private static final String SOLR_INSTANCEDIR_DEFAULT = ".";
	/**
	 * A core's segment count must exceed this value before CoreServiceImpl optimizes it; the
	 * comparison is strictly greater-than.
	 */
	private static final int SOLR_AUTOOPTIMIZE_MAXSEGMENTS_DEFAULT = 20;
	private static final int SOLR_AUTOOPTIMIZE_CHECKINSECS_DEFAULT = 3600; // 1h
	private static final int SOLR_AWAITTERMINATIONINMILLIS_DEFAULT = 1000;
	/**
	 * The current segment count is divided by this value to get the merge target, so 30 segments
	 * with a divider of 2 merge down to 15; a configured 0 makes that division throw
	 * ArithmeticException.
	 */
	private static final int SOLR_SEGMENTSDIVIDER_DEFAULT = 2;

	/**
	 * Maps each setting to its configuration key; constant names do not always match their keys,
	 * for instance SOLR_AUTOOPTIMIZE_MAXSEGMENTS reads Solr.autoOptimizeAfterReachingSegments.
	 */
	enum ConfigurationProperty implements IConfigurationProperty {

		SOLR_INSTANCEDIR("Solr.instanceDir"), SOLR_SCHEMA("Solr.schema"), SOLR_DATADIRPREFIX("Solr.datadirPrefix"), SOLR_AUTOOPTIMIZE_MAXSEGMENTS(
				"Solr.autoOptimizeAfterReachingSegments"), SOLR_AUTOOPTIMIZE_CHECKINSECS(
				"Solr.autoOptimizeCheckInSecs"), SOLR_AWAITTERMINATIONINMILLIS(
				"Solr.autoOptimizeAwaitTerminationInMillis"), SOLR_SEGMENTSDIVIDER("Solr.autoOptimizeSegmentsDivider");

		private final String key;

		private ConfigurationProperty(String key) {
			this.key = key;
		}

		@Override
		public String getKey() {
			return key;
		}
	}

	private final Configuration conf;

	@Inject
	public SolrCoreConfigurationImpl(Configuration conf) {
		this.conf = conf;
	}

	/**
	 * @return multicore instance dir, default is "."
	 */
	@Override
	public String getInstanceDir() {
		return conf.getString(ConfigurationProperty.SOLR_INSTANCEDIR.getKey(), SOLR_INSTANCEDIR_DEFAULT);
	}

	/**
	 * @return the name of the schema to use, eg schema.xml
	 */
	// Example: schema.xml
	@Override
	public String getSchemaName() {
		return conf.getString(ConfigurationProperty.SOLR_SCHEMA.getKey(), SOLR_SCHEMA_DEFAULT);
	}

	@Override
	public String getDataDirPrefix() {
		return conf.getString(ConfigurationProperty.SOLR_DATADIRPREFIX.getKey(), SOLR_DATADIRPREFIX_DEFAULT);
	}

	@Override
	public int getAutoOptimizeAfterReachingSegmentCount() {
		// The default applies only when the key is absent; a stored value that cannot be read as
		// an int makes getInt throw instead.
		return conf.getInt(ConfigurationProperty.SOLR_AUTOOPTIMIZE_MAXSEGMENTS.getKey(),
				SOLR_AUTOOPTIMIZE_MAXSEGMENTS_DEFAULT);
	}

	@Override
	public int getAutoOptimizeCheckInSecs() {
		return conf.getInt(ConfigurationProperty.SOLR_AUTOOPTIMIZE_CHECKINSECS.getKey(),
			SOLR_AUTOOPTIMIZE_CHECKINSECS_DEFAULT);
	}

	@Override
	public int getAwaitTerminationInMillis() {
		return conf.getInt(ConfigurationProperty.SOLR_AWAITTERMINATIONINMILLIS.getKey(),
				SOLR_AWAITTERMINATIONINMILLIS_DEFAULT);
	}

	@Override
	public int getSegmentsDivider() {
		return conf.getInt(ConfigurationProperty.SOLR_SEGMENTSDIVIDER.getKey(), SOLR_SEGMENTSDIVIDER_DEFAULT);
	}
}
