package com.epages.index.entities;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * A resource to index: a shop GUID or a product GUID.
 */
public class IndexItem {

    private String resourceId;

    public IndexItem() {
    }

    public IndexItem(String resourceId) {
        this.resourceId = resourceId;
    }

    @XmlAttribute
    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
