/*
 * Supplies a new TaskBuilder for every request, each sharing the one injected DAO, so the
 * with-settings made for one task never carry over into another task's build.
 */
package com.epages.task.internal;

import com.epages.task.api.TaskDao;

import javax.inject.Inject;
import javax.inject.Provider;

public class TaskBuilderProvider implements Provider<TaskBuilder> {

    private final TaskDao dao;

    @Inject
    public TaskBuilderProvider(TaskDao dao) {
        this.dao = dao;
    }

    @Override
    public TaskBuilder get() {
        return new TaskBuilder(dao);
    }
}
