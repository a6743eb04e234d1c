package com.epages.solrclient.core;

public interface SolrCoreConfiguration {

    String getInstanceDir();

    String getSchemaName();

    String getDataDirPrefix();

    int getAutoOptimizeAfterReachingSegmentCount();

    int getAutoOptimizeCheckInSecs();

    /**
     * ranges from 0 - anything
     * the time to wait until the manager is going to terminate due to inactivtity.
     * see: interface java.util.concurrent.ExecutorService.awaitTermination(long timeout, TimeUnit unit)
     */
    int getAwaitTerminationInMillis();

    /**
     * The segment count is divided by this value to get the target segment count for optimize, so
     * zero makes that division throw.
     */
    int getSegmentsDivider();
}
