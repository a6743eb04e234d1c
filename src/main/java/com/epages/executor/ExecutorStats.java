/*
 * Carries a snapshot of an executor's counters as a JAXB bean with root element executor. The
 * fields are plain getters and setters with no logic, so whoever fills the object decides what the
 * values mean and whether they are consistent.
 */
package com.epages.executor;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Statistics of an {@link EPJExecutor}.
 */
@XmlRootElement(name = "executor")
public class ExecutorStats {

    /**
     * The fields stay private; JAXB reaches them only through the public accessors.
     */
    private long taskCount;
    private long completedTaskCount;
    private int activeThreads;
    private int queueSize;
    private int corePoolSize;
    private int poolSize;
    private int largestPoolSize;

    /**
     * JAXB maps each getter/setter pair to an element named after the property, e.g. taskCount.
     */
    public long getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(long taskCount) {
        this.taskCount = taskCount;
    }

    public long getCompletedTaskCount() {
        return completedTaskCount;
    }

    public void setCompletedTaskCount(long completedTaskCount) {
        this.completedTaskCount = completedTaskCount;
    }

    public int getActiveThreads() {
        return activeThreads;
    }

    public void setActiveThreads(int activeThreads) {
        this.activeThreads = activeThreads;
    }

    public int getQueueSize() {
        return queueSize;
    }

    public void setQueueSize(int queueSize) {
        this.queueSize = queueSize;
    }

    public int getCorePoolSize() {
        return corePoolSize;
    }

    public void setCorePoolSize(int corePoolSize) {
        this.corePoolSize = corePoolSize;
    }

    public int getPoolSize() {
        return poolSize;
    }

    public void setPoolSize(int poolSize) {
        this.poolSize = poolSize;
    }

    public int getLargestPoolSize() {
        return largestPoolSize;
    }

    public void setLargestPoolSize(int largestPoolSize) {
        this.largestPoolSize = largestPoolSize;
    }
}
