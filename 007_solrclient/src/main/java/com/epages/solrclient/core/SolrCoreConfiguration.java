package com.epages.solrclient.core;

public interface SolrCoreConfiguration {
    public abstract String getInstanceDir();

    public abstract String getSchemaName();

    public abstract String getDataDirPrefix();

    public abstract int getAutoOptimizeAfterReachingSegmentCount();

    public abstract int getAutoOptimizeCheckInSecs();
    public abstract int getAwaitTerminationInMillis();

    public int getSegmentsDivider();
}
