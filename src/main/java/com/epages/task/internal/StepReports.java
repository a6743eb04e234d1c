package com.epages.task.internal;

import com.epages.task.api.TooManyErrorsException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Collects reports of failed steps and counts completed steps.
 * 
 * Holds a list that must be cleared externally. The list grows with
 * {@link #add(StepReport)} for each failed step.
 * 
 */
@XmlRootElement(name = "reports")
@XmlSeeAlso(StepReport.class)
public class StepReports {

    /**
     * Only the initial capacity; the list still grows past it.
     */
    private static final int ESTIMATED_SHOPS_IN_STORE = 2000;

    /**
     * Defines a maximum boundary for too many failed steps. This is basically
     * {@link #STEPS_NUMBER_REPORT} * 5.
     */
    public static final int MAX_ERRORS = 100;
    /**
     * Number of collected failed steps after which a status report is due.
     */
    private static final int STEPS_NUMBER_REPORT = 20;

    /**
     * Holds failed reports only; successful steps appear only in completed.
     */
    private List<StepReport> stepReports = new ArrayList<>(ESTIMATED_SHOPS_IN_STORE);

    private int failures;

    private int completed;

    /**
     * Failed or not, every report counts as completed: three successes and one failure give
     * completed 4 and failures 1.
     */
    public void add(final StepReport stepReport) {
        if (stepReport.isFailure()) {
            stepReports.add(stepReport);
            failures++;
        }

        completed++;
    }

    @XmlElementWrapper(name = "reports")
    @XmlElement(name = "report")
    public List<StepReport> getReports() {
        return stepReports;
    }

    /**
     * Replacing the list leaves failures and completed as they were.
     */
    public void setReports(List<StepReport> reports) {
        this.stepReports = reports;
    }

    @XmlElement(name = "completed")
    public int getCompleted() {
        return completed;
    }

    public void setCompleted(final int completed) {
        this.completed = completed;
    }

    public int getFailures() {
        return failures;
    }

    public void setFailures(int failures) {
        this.failures = failures;
    }

    @Override
    public String toString() {
        return String.format("StepReports [stepReports=%s]", stepReports);
    }

    /**
     * Is a status report due?
     */
    public boolean isReadyForReporting() {
        // Based on the list size, not the failures counter. True at sizes 20, 40, 60 and so on;
        // false when empty.
        return !stepReports.isEmpty() && stepReports.size() % STEPS_NUMBER_REPORT == 0;
    }

    /**
     * Has the maximum number of failed steps been reached?
     */
    public boolean isMaxErrorsReached() {
        // Equality, not at-least: with failures at 101 this is false again, so it only fires while
        // the count is exactly 100.
        return failures == MAX_ERRORS;
    }
    
    /**
     * Throws a {@link TooManyErrorsException} if maximum errors have been reached.
     */
    public void throwIfMaxErrors() {
        if (isMaxErrorsReached()) {
            throw new TooManyErrorsException(String.format("Reached %d failed steps.", MAX_ERRORS));
        }
    }
    
}
