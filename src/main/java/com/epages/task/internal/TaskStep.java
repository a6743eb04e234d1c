/*
 * Names the resource one task step works on; JAXB writes it as a resourceGUID element, and
 * toString shows the GUID.
 */
package com.epages.task.internal;

import javax.xml.bind.annotation.XmlElement;

/**
 * One step of a task: the resource it works on.
 */
public class TaskStep {

    private String resourceGUID;

    /**
     * JAXB builds steps through this constructor and setResourceGUID.
     */
    public TaskStep() {
    }

    public TaskStep(final String resourceGUID) {
        this.resourceGUID = resourceGUID;
    }

    @XmlElement(name = "resourceGUID")
    public String getResourceGUID() {
        return resourceGUID;
    }

    public void setResourceGUID(final String resourceGUID) {
        this.resourceGUID = resourceGUID;
    }

    @Override
    public String toString() {
        return String.format("TaskStep [resourceGUID=%s]", resourceGUID);
    }
}
