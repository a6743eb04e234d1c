/*
 * Holds a list of core descriptions as a JAXB root element named cores, with each entry written as
 * a core element.
 */
package com.epages.solrclient.core;

import java.util.LinkedList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "cores")
public class CoreInfos {

    @XmlElement(name = "core")
    private final List<CoreInfo> coreInfos;

    public CoreInfos(List<CoreInfo> coreInfos) {
        this.coreInfos = coreInfos;
    }

    /**
     * JAXB needs this no-argument constructor; starting from an empty list lets add work at once.
     */
    public CoreInfos() {
        this.coreInfos = new LinkedList<CoreInfo>();
    }

    public List<CoreInfo> unwrap() {
        return coreInfos;
    }

    public boolean isEmpty() {
        // Also true when the list passed to the other constructor was null.
        return coreInfos == null || coreInfos.isEmpty();
    }

    public void add(CoreInfo info) {
        coreInfos.add(info);
    }
}
