/*
 * Persistent, XML-serialisable record of one task run that wraps an EPJTask and also acts as its
 * Reporter. setEPJTask links the two and copies the type and data; dao and rescheduler must also
 * be set before call. call marks the task started, then does one of three things: it collapses the
 * task onto an unscheduled duplicate found by the dao, delays it when the inner task is out of
 * sync, or runs it. Each outcome stores a status, a timestamp and sometimes a stack trace through
 * the dao. Step reports from the inner task collect in a lazily created StepReports and are saved
 * on report().
 */
package com.epages.task.api;

import com.epages.commons.serialization.ThrowableUtil;
import com.epages.commons.time.DateTimeAdapter;
import com.epages.commons.time.SystemTime;
import com.epages.task.internal.StepReport;
import com.epages.task.internal.StepReports;
import com.epages.ws.rs.atom.AtomLink;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledFuture;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.bson.types.ObjectId;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.annotation.Transient;

@XmlRootElement(name = "status")
@XmlType(propOrder = { "type", "link", "createdOn", "startedAt", "completedAt", "reducedBy", "status", "error", "data", "reports" })
public class Task implements Callable<Void>, Reporter {
	private static final Logger log = LoggerFactory.getLogger(Task.class);

	// Identity for equals and hashCode; both throw NullPointerException while it is null, except
	// equals on the same instance.
	private ObjectId id;

	private AtomLink link;

	private TaskStatus status = TaskStatus.Unscheduled;

	private DateTime createdOn;

	private DateTime startedAt;

	private DateTime completedAt;

	private AtomLink reducedBy;

	private String error;

	private String type;

	// Runtime collaborators marked @Transient so Spring Data does not persist them with the
	// record.
	@Transient
	private EPJTask epjTask;

	@Transient
	private TaskDao dao;

	@Transient
	private Rescheduler rescheduler;

	// Stored copy, returned by getData only when no EPJTask is attached.
	private Map<String, String> data;

	private StepReports reports;

	public void setId(ObjectId id) {
		this.id = id;
	}

	@XmlTransient
	public ObjectId getId() {
		return id;
	}

	final public AtomLink getLink() {
		return link;
	}

	final public void setLink(AtomLink link) {
		this.link = link;
	}

	@XmlTransient
	public URI getLinkURI() {
		// Throws NullPointerException when no link has been set.
		return getLink().getHrefURI();
	}

	final public AtomLink getReducedBy() {
		return reducedBy;
	}

	final public void setReducedBy(AtomLink reducedBy) {
		this.reducedBy = reducedBy;
	}

	@XmlElement(name = "state")
	public TaskStatus getStatus() {
		return status;
	}

	public void setStatus(TaskStatus status) {
		this.status = status;
	}

	@XmlJavaTypeAdapter(DateTimeAdapter.class)
	public DateTime getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(DateTime createdOn) {
		this.createdOn = createdOn;
	}

	@XmlJavaTypeAdapter(DateTimeAdapter.class)
	public DateTime getStartedAt() {
		return startedAt;
	}

	public void setStartedAt(DateTime startedAt) {
		this.startedAt = startedAt;
	}

	@XmlJavaTypeAdapter(DateTimeAdapter.class)
	public DateTime getCompletedAt() {
		return completedAt;
	}

	public void setCompletedAt(DateTime completedAt) {
		this.completedAt = completedAt;
	}

	public void setDao(TaskDao dao) {
		this.dao = dao;
	}

	// Registers this Task as the inner task's reporter before copying type and data, so steps the
	// inner task adds land in this record.
	public void setEPJTask(EPJTask epjTask) {
		this.epjTask = epjTask;
		this.epjTask.setReporter(this);
		setType(epjTask.getType());
		setData(epjTask.getData());
	}

	@Override
	public Void call() {
		try {
			// Persists Pending and a start time before any branch, so reduced and rescheduled runs
			// also have startedAt set.
			start();

			// A matching unscheduled task makes this run redundant; it is marked Completed with a
			// reducer link and the inner task never runs.
			final Task duplicate = dao.findFirstUnscheduledDuplicateTask(this);
			if (duplicate != null) {
				reducedBy(duplicate);
				return null;
			}

			// The inner task is not called; it is handed back to the rescheduler and stays
			// Delayed.
			if (!epjTask.isInSynchro()) {
				reschedule();
				return null;
			}

			epjTask.call();

			completed();
		} catch (RejectedExecutionException e) {
			rejected(e);
		} catch (InterruptedException e) {
			cancelled(e);
		} catch (Exception e) {
			error(e);
		}
		return null;
	}

	private void reducedBy(Task duplicate) {
		setReducedBy(reducedBy(duplicate.getLink()));
		log.info("reduced {}, {} by {}", new Object[] { getId(), getDescription(), duplicate.getId() });
		completed();
	}

	private static AtomLink reducedBy(AtomLink reducer) {
		// Copies the duplicate's href URI and type into a new AtomLink labelled "reducer".
		return new AtomLink("reducer", reducer.getHrefURI(), reducer.getType());
	}

	private ScheduledFuture<Void> reschedule() {
		// The rescheduler is asked first, so if it throws RejectedExecutionException, call records
		// Rejected instead of Delayed.
		final ScheduledFuture<Void> result = rescheduler.reschedule();
		setStatus(TaskStatus.Delayed);
		setStartedAt(SystemTime.asDate());
		dao.update(this);
		log.info("rescheduled {}, {}", getId(), getDescription());
		return result;
	}

	public void rejected(RejectedExecutionException e) {
		setStatus(TaskStatus.Rejected);
		setCompletedAt(SystemTime.asDate());
		setError(e);
		dao.update(this);
		log.info("rejected {}, {}, {}", new Object[] { getId(), getDescription(), e.getMessage() });
	}

	public void created() {
		setStatus(TaskStatus.Unscheduled);
		setCreatedOn(SystemTime.asDate());
		// The only insert; every other transition calls update on the existing record.
		dao.insert(this);
		if (log.isInfoEnabled()) log.info("created {}, {}", getId(), getDescription());
	}

	public void start() {
		setStatus(TaskStatus.Pending);
		setStartedAt(SystemTime.asDate());
		dao.update(this);
		if (log.isInfoEnabled()) log.info("started {}, {}", getId(), getDescription());
	}

	public void completed() {
		setStatus(TaskStatus.Completed);
		setCompletedAt(SystemTime.asDate());
		dao.update(this);
		// Duration is completedAt minus startedAt, for example 1250 − 1000 = 250 ms.
		if (log.isInfoEnabled()) log.info("completed {}, {} in {} ms", new Object[] { getId(), getDescription(), getCompletedAt().getMillis() - getStartedAt().getMillis() });
	}

	public void error(Throwable e) {
		setStatus(TaskStatus.Error);
		setCompletedAt(SystemTime.asDate());
		setError(e);
		dao.update(this);
		final Object[] args = { getId(), getDescription(), getCompletedAt().getMillis() - getStartedAt().getMillis() };
		// String.format builds the message so the exception can be passed as the separate
		// throwable argument and logged with its stack trace.
		log.error(String.format("task %s, %s threw exception after %s ms", args), e);
	}

	private void cancelled(InterruptedException e) {
		setStatus(TaskStatus.Cancelled);
		setCompletedAt(SystemTime.asDate());
		setError(e);
		dao.update(this);
		log.warn("cancelled {}, {}", getId(), getDescription());
	}

	private void setError(Throwable e) {
		// Keeps the full stack trace text, not just the message.
		error = ThrowableUtil.getStackTrace(e);
	}

	@XmlElement(name = "error")
	public String getError() {
		return error;
	}

    @XmlTransient
	public String getDescription() {
		// Falls back to an empty string so log lines still work on a Task loaded without an inner
		// task.
		return epjTask == null ? "" : epjTask.getDescription();
	}

	public void setRescheduler(Rescheduler rescheduler) {
		this.rescheduler = rescheduler;
	}

	@XmlElement(name = "type")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Map<String, String> getData() {
		// Prefers the live data of the inner task over the stored copy.
		return epjTask != null ? epjTask.getData() : data;
	}

	public void setData(Map<String, String> data) {
		this.data = data;
	}

	public void setReports(StepReports reports) {
		this.reports = reports;
	}

	@XmlElement(name = "report")
	public StepReports getReports() {
		return reports;
	}

	@Override
	public void report() {
		dao.update(this);
	}

	@Override
	public void add(StepReport stepReport) {
		// Created on the first add; until then the count methods return 0 and throwIfMaxErrors
		// does nothing.
		if (reports == null) reports = new StepReports();
		reports.add(stepReport);
	}

	@Override
	public int getCompleted() {
		return reports != null ? reports.getCompleted() : 0;
	}

	@Override
	public void throwIfMaxErrors() {
		if (reports != null) reports.throwIfMaxErrors();
	}

	@Override
	public int getFailures() {
		return reports != null ? reports.getFailures() : 0;
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof Task)) return false;
		return id.equals(((Task) obj).id);
	}

	@Override
	public String toString() {
        // Prints the stored data field rather than getData, and labels the type as
        // epjTaskClassname.
        return String.format("Task [id=%s, status=%s, createdOn=%s, " +
                "startedAt=%s, completedAt=%s, error=%s, epjTaskClassname=%s, " +
                "data=%s, reports=%s]", id, getStatus(), createdOn, startedAt, completedAt, error, type, data, reports);
    }
}
