/*
 * Creates one index per item in a single datasource, reusing one Index object whose resource GUID
 * is replaced by each item's id, and records a success or failure report for every step.
 */
package com.epages.index.service.internal.task;

import com.epages.commons.time.SystemTime;
import com.epages.index.entities.IndexItem;
import com.epages.task.internal.FailureCause;
import com.epages.task.internal.StepReport;
import com.epages.task.internal.TaskStep;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreateShopIndicesTask extends AbstractEPJSynchroTask {

    private static final Logger log = LoggerFactory.getLogger(CreateShopIndicesTask.class);

    @Override
    public Void call() {
        for (IndexItem item : items) {
            index.setResourceGUID(item.getResourceId());
            TaskStep step = new TaskStep(index.getResourceGUID());
            throwIfMaxErrors();
            // The time is taken before create, so deleteBefore gets a point that precedes
            // everything the create call itself does.
            DateTime startTime = SystemTime.asDate();
            try {
                indexService.create(index);
                indexService.deleteBefore(index, startTime);
                addReport(new StepReport(step));
            } catch (Exception e) {
                final FailureCause cause = new FailureCause(e, index.getDatasourceName(), index.getResourceGUID());
                log.error(cause.toString());
                addReport(new StepReport(step, cause));
            }
        }
        // After the loop, any failed step turns the whole task into a SkipException carrying the
        // failure count, e.g. two failures out of five shops give "Aborting because of 2 failed
        // steps."
        if (getFailedNumberOfSteps() > 0) {
            throw new SkipException(getFailedNumberOfSteps());
        }
        return null;
    }

    @Override
    public String getDescription() {
        return String.format("task to index %s shops from %s store", items.size(), index.getDatasourceName());
    }

    private class SkipException extends org.springframework.batch.core.step.skip.SkipException {

        private static final long serialVersionUID = 1L;

        public SkipException(int failures) {
            super(String.format("Aborting because of %d failed steps.", failures));
        }
    }

}
