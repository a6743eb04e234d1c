/*
 * Lifecycle states of a Task, written as lowercase XML values. Task sets Unscheduled on creation,
 * Pending on start and Delayed on reschedule, then Completed, Error, Cancelled or Rejected.
 */
package com.epages.task.api;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlRootElement;

@XmlEnum
@XmlRootElement(name = "status")
public enum TaskStatus {
	@XmlEnumValue("pending") Pending,
	@XmlEnumValue("error") Error,
	@XmlEnumValue("cancelled") Cancelled,
	@XmlEnumValue("completed") Completed,

	@XmlEnumValue("unscheduled") Unscheduled,
	@XmlEnumValue("delayed") Delayed,
	@XmlEnumValue("rejected") Rejected,

	@XmlEnumValue("recovering") Recovering
}
