package com.epages.task.internal;

import com.epages.task.api.EPJTask;
import com.epages.task.api.Rescheduler;
import com.epages.task.api.Task;
import com.epages.task.api.TaskDao;
import com.epages.task.api.TaskService;
import com.epages.task.api.TaskStatus;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.ws.rs.core.UriInfo;

import org.bson.types.ObjectId;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class TaskServiceImpl implements TaskService {

    private static final Logger log = LoggerFactory.getLogger(TaskServiceImpl.class);

    /**
     * Recovering is left out of this list, so a task that one recovery call has claimed is not
     * claimed again by the next one.
     */
    public static final Collection<TaskStatus> RECOVERABLES = Arrays.asList(TaskStatus.Pending, TaskStatus.Cancelled, TaskStatus.Unscheduled, TaskStatus.Delayed, TaskStatus.Rejected);

    private final Provider<TaskBuilder> taskBuilderProvider;

    private final TaskExecutor executor;

    private final TaskDao dao;

    private final Provider<Rescheduler> reschedulerProvider;

    @Inject
    public TaskServiceImpl(final TaskExecutor executor,
            final Provider<Rescheduler> reschedulerProvider,
            final Provider<TaskBuilder> taskBuilderProvider,
            final TaskDao dao) {
        this.executor = executor;
        this.taskBuilderProvider = taskBuilderProvider;
        this.dao = dao;
        this.reschedulerProvider = reschedulerProvider;
    }

    @Override
    public Task submit(final EPJTask epjTask, final UriInfo uriInfo) {

        final Task task = buildTask(epjTask, uriInfo);
        // Uses the request's URI info for the task link and schedules with no delay.
        return schedule(task, 0, TimeUnit.MILLISECONDS);
    }

    @Override
    public Task schedule(final EPJTask epjTask, final int delay,
            final TimeUnit unit) {
        // Without request information the link falls back to the fixed URI.
        final Task task = buildTask(epjTask, null);
        return schedule(task, delay, unit);
    }

    private Task schedule(final Task task, final int delay, final TimeUnit unit) {

        log.info("scheduling {}, {}", task.getId(), task.getDescription());

        try {
            // A RejectedExecutionException is passed to the task and not thrown, so callers always
            // get the task back and see the refusal through the task itself.
            executor.schedule(task, delay, unit);
            log.info("scheduled  {}, {}", task.getId(), task.getDescription());
        } catch (final RejectedExecutionException e) {
            task.rejected(e);
        }

        return task;
    }

    private Task buildTask(final EPJTask epjTask, final UriInfo uriInfo) {

        final TaskBuilder builder = taskBuilderProvider.get();
        builder.withEpjTask(epjTask);
        // A new UriBuilder for each task, because building a link appends to the builder it wraps.
        builder.withUriBuilder(new TaskResource.UriBuilder(uriInfo));
        // A new rescheduler for each task, so every task gets its own reschedule count.
        builder.withRescheduler(reschedulerProvider.get());

        return builder.build();
    }

    @Override
    public Task getTask(final ObjectId taskId) {

        // Returns null when the id is unknown.
        return dao.get(taskId);
    }

    @Override
    public List<Task> selectRecoverableTasks(final String excludeTaskType) {

        // The DAO switches the matching tasks to Recovering in the same step as it loads them.
        final List<Task> tasks = dao.getWithStatusesAndUpdateStatusTo(RECOVERABLES, excludeTaskType);

        for (final Task task : tasks) {
            // Loaded tasks get the DAO and a rescheduler of their own here, wired both ways as
            // TaskBuilder wires new tasks.
            task.setDao(dao);
            final Rescheduler rescheduler = reschedulerProvider.get();
            rescheduler.setCallable(task);
            task.setRescheduler(rescheduler);
        }

        return tasks;
    }

    @Override
    public List<Task> recoverAll(final List<Task> tasks) {

        for (final Task task : tasks) {
            // Submits each task for immediate execution and ignores the returned futures. The list
            // comes back unchanged.
            executor.submit(task);
        }

        return tasks;
    }
}
