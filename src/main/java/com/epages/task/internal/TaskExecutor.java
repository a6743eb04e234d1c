/*
 * Gives the task module its own injectable executor type, which hands the injected EPJExecutor to
 * its base class's constructor.
 */
package com.epages.task.internal;

import com.epages.executor.AbstractEPJExecutor;
import com.epages.executor.EPJExecutor;

import javax.inject.Inject;

class TaskExecutor extends AbstractEPJExecutor {

    @Inject
    public TaskExecutor(final EPJExecutor executor) {
        super(executor);
    }
}
