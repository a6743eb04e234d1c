/*
 * Assembles a new Task. It gives the task a fresh id, a self link built from that id, the wrapped
 * EPJTask and the DAO, links the optional rescheduler in both directions, and then marks the task
 * created. The URI builder and the EPJTask must be set before build, since build uses both without
 * a null check. The rescheduler may be left unset.
 */
package com.epages.task.internal;

import com.epages.commons.builder.IBuilder;
import com.epages.task.api.EPJTask;
import com.epages.task.api.Rescheduler;
import com.epages.task.api.Task;
import com.epages.task.api.TaskDao;
import com.epages.ws.rs.atom.AtomLink;

import javax.inject.Inject;
import javax.ws.rs.core.MediaType;

import org.bson.types.ObjectId;

class TaskBuilder implements IBuilder<Task> {

    private final TaskDao dao;

    private TaskResource.UriBuilder uriBuilder;
    private EPJTask epjTask;
    private Rescheduler rescheduler;

    @Inject
    public TaskBuilder(final TaskDao dao) {
        this.dao = dao;
    }

    public TaskBuilder withUriBuilder(final TaskResource.UriBuilder uriBuilder) {
        this.uriBuilder = uriBuilder;
        return this;
    }

    public TaskBuilder withEpjTask(final EPJTask epjTask) {
        this.epjTask = epjTask;
        return this;
    }

    public TaskBuilder withRescheduler(final Rescheduler rescheduler) {
        this.rescheduler = rescheduler;
        return this;
    }

    @Override
    public Task build() {
        final Task task = new Task();
        // The id has to exist first, because the self link on the next line is built from it.
        task.setId(ObjectId.get());
        task.setLink(new AtomLink("self", uriBuilder.build(task.getId()), MediaType.APPLICATION_XML));
        task.setEPJTask(epjTask);
        task.setDao(dao);
        // Without a rescheduler the task is built with none attached, and these two calls are
        // skipped.
        if (rescheduler != null) {
            // The task itself becomes the rescheduler's callable, so a reschedule reruns this same
            // task.
            rescheduler.setCallable(task);
            task.setRescheduler(rescheduler);
        }
        // The EPJTask reports its progress through the task that wraps it.
        epjTask.setReporter(task);
        // Called last, once the id, link, DAO and rescheduler are all in place.
        task.created();
        return task;
    }
}
