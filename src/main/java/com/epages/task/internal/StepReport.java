/*
 * Holds one step's outcome: the step and, only if it failed, the cause of failure. It is written
 * to XML as a "step" element followed by a "cause" element, and the two-argument constructor is
 * the one persistence uses to rebuild it.
 */
package com.epages.task.internal;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import org.springframework.data.annotation.PersistenceConstructor;

@XmlType(propOrder = { "taskStep", "failureCause" })
public class StepReport {
    private final TaskStep taskStep;

    private final FailureCause failureCause;

    // Both fields are null here. A report built this way or with only a step counts as a success.
    public StepReport() {
        this(null);
    }

    public StepReport(final TaskStep step) {
        this(step, null);
    }

    @PersistenceConstructor
    public StepReport(final TaskStep taskStep, final FailureCause failureCause) {
        this.taskStep = taskStep;
        this.failureCause = failureCause;
    }

    @XmlElement(name = "step")
    public TaskStep getTaskStep() {
        return taskStep;
    }

    @XmlElement(name = "cause")
    public FailureCause getFailureCause() {
        return failureCause;
    }

    // A report counts as failed exactly when it has a cause, whatever the step holds.
    public boolean isFailure() {
        return failureCause != null;
    }
}
