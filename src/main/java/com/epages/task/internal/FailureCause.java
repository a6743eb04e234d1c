/*
 * Records why one step of a task failed: the datasource name, the resource GUID and the
 * exception's text. JAXB binds them in that order, and toString prints the same three fields.
 */
package com.epages.task.internal;

import javax.xml.bind.annotation.XmlType;

/**
 * Why a step of a task failed: the exception's message for a resource of a datasource.
 */
@XmlType(propOrder = { "datasourceName", "resourceGUID", "message" })
public class FailureCause {

    private String datasourceName;

    private String resourceGUID;

    private String message;

    // For JAXB, which fills the fields through the setters.
    public FailureCause() {
    }

    public FailureCause(final Exception e, final String datasourceName, final String resourceGUID) {
        // An exception's toString gives its class name followed by its message, if it has one. The
        // record therefore names the kind of failure even when the message is null.
        this.message = e.toString();
        this.datasourceName = datasourceName;
        this.resourceGUID = resourceGUID;
    }

    public String getDatasourceName() {
        return datasourceName;
    }

    public void setDatasourceName(final String datasourceName) {
        this.datasourceName = datasourceName;
    }

    public String getResourceGUID() {
        return resourceGUID;
    }

    public void setResourceGUID(final String resourceGUID) {
        this.resourceGUID = resourceGUID;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return String.format("FailureCause [datasourceName=%s, resourceGUID=%s, message=%s]", datasourceName,
                resourceGUID, message);
    }
}
