/*
 * Holds the status figures of one Solr core so JAXB can write them as a core element. Name and
 * group are read through the core identifier; the other figures are filled one by one through
 * setters. propOrder fixes the order of the elements, and JAXB rejects the mapping if a mapped
 * property is missing from that list.
 */
package com.epages.solrclient.core;

import com.epages.commons.time.DateTimeAdapter;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.joda.time.DateTime;

/**
 * The status of a Solr core, as its core admin reports it.
 */
@XmlRootElement(name = "core")
@XmlType(propOrder = { "name", "group", "startTime", "upTime", "numDocs", "maxDoc", "version", "segmentCount",
        "current", "hasDeletions" })
public class CoreInfo {

    // Marked transient on its getter, so only its name and group reach the XML.
    private CoreIdentifier coreIdentifier;
    private DateTime startTime;
    // The boxed fields stay null until they are set, and JAXB leaves out null elements by default.
    // segmentCount is a primitive, so it is always written, as 0 if never set.
    private Long upTime;
    private Integer numDocs;
    private Integer maxDoc;
    private Long version;
    private int segmentCount;
    private Boolean current;
    private Boolean hasDeletions;

    // JAXB needs a no-argument constructor to create instances.
    public CoreInfo() {
    }

    public CoreInfo(CoreIdentifier coreIdentifier) {
        this.coreIdentifier = coreIdentifier;
    }

    @XmlTransient
    public CoreIdentifier getCoreIdentifier() {
        return coreIdentifier;
    }

    @XmlElement
    public String getName() {
        return coreIdentifier.getCorename();
    }

    @XmlElement
    public String getGroup() {
        return coreIdentifier.getGroup();
    }

    // DateTimeAdapter converts the Joda DateTime to and from its XML text, which JAXB cannot map
    // by itself.
    @XmlJavaTypeAdapter(DateTimeAdapter.class)
    public DateTime getStartTime() {
        return startTime;
    }

    public void setStartTime(DateTime startTime) {
        this.startTime = startTime;
    }

    public Long getUpTime() {
        return upTime;
    }

    public void setUpTime(Long upTime) {
        this.upTime = upTime;
    }

    public Integer getNumDocs() {
        return numDocs;
    }

    public void setNumDocs(Integer numDocs) {
        this.numDocs = numDocs;
    }

    public Integer getMaxDoc() {
        return maxDoc;
    }

    public void setMaxDoc(Integer maxDoc) {
        this.maxDoc = maxDoc;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public int getSegmentCount() {
        return segmentCount;
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
    }

    public Boolean getCurrent() {
        return current;
    }

    public void setCurrent(Boolean current) {
        this.current = current;
    }

    public Boolean getHasDeletions() {
        return hasDeletions;
    }

    public void setHasDeletions(Boolean hasDeletions) {
        this.hasDeletions = hasDeletions;
    }
}
