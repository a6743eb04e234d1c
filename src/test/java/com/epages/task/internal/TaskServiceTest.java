/*
 * Runs TaskService against MongoDB through a Guice injector with the configuration, server,
 * executor, Mongo and task plugins. The coordinator lifecycle is started before each test and
 * stopped after it, and class-level system properties set a pool of three threads, one reschedule
 * and a 50 ms reschedule delay. Tests schedule or submit TestTask subclasses that override call()
 * or isInSynchro(), then poll getTask() in waitForEnd() until completedAt is set and check stored
 * status, timestamps, reports, errors and reduction links. Others check recovery selection, the
 * TTL index on the task collection, the coordinator's lifecycle of executor, Mongo client and DAO,
 * and executor statistics.
 */
package com.epages.task.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.epages.configuration.ConfigurationPlugin;
import com.epages.executor.EPJExecutor;
import com.epages.executor.ExecutorStats;
import com.epages.executor.internal.ExecutorPlugin;
import com.epages.executor.rs.ExecutorResource;
import com.epages.mongodb.MongoClientProvider;
import com.epages.mongodb.MongoPlugin;
import com.epages.server.inject.ServerPlugin;
import com.epages.server.shutdown.Coordinator;
import com.epages.task.api.AbstractBaseEPJTask;
import com.epages.task.api.Task;
import com.epages.task.api.TaskService;
import com.epages.task.api.TaskStatus;
import com.epages.testing.TestServers;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.mongodb.DBObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.bson.types.ObjectId;
import org.eclipse.jetty.util.component.LifeCycle;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.data.mongodb.core.MongoOperations;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

public class TaskServiceTest {

    private Injector injector;
    private TaskService taskService;
    private LifeCycle coordinator;

    @BeforeClass
    public static void startServers() {
        TestServers.startMongoDB();
        // Set once before any injector is built, so each test's configuration reads them.
        System.setProperty("Task.corePoolSize", "3");
        System.setProperty("Task.maxNumReschedules", "1");
        System.setProperty("Task.rescheduleDelayInMillis", "50");
    }

    @Before
    public void createInjector() throws Exception {
        injector = Guice.createInjector(new ConfigurationPlugin(), new ServerPlugin(), new ExecutorPlugin(),
                new MongoPlugin(), new TaskPlugin());
        taskService = injector.getInstance(TaskService.class);
        // Starting the coordinator starts the executor, Mongo client and task DAO, as
        // coordinatorStartsAndStopsExecutorAndItsListeners checks.
        coordinator = injector.getInstance(Key.get(LifeCycle.class, Coordinator.class));
        coordinator.start();
    }

    @After
    public void stopCoordinator() throws Exception {
        coordinator.stop();
    }

    @Test
    public void taskRunsAndItsStateIsStored() throws Exception {
        // The task records its own stored status while running and adds one plain and one failed
        // step report.
        final TestTask epjTask = new TestTask("shop-1", "1") {
            @Override
            public Void call() {
                // taskId is assigned by the test after schedule returns; the 300 ms delay leaves
                // time for that before call runs.
                states.put("running", taskService.getTask(taskId).getStatus());
                addReport(new StepReport(new TaskStep("shop-1")));
                addReport(new StepReport(new TaskStep("shop-2"),
                        new FailureCause(new IllegalStateException("no shop"), "Store", "shop-2")));
                return null;
            }
        };
        // Scheduling 300 ms ahead keeps the task Unscheduled long enough for the next check to see
        // it.
        final Task task = taskService.schedule(epjTask, 300, TimeUnit.MILLISECONDS);
        epjTask.taskId = task.getId();
        assertEquals(TaskStatus.Unscheduled, taskService.getTask(task.getId()).getStatus());

        final Task stored = waitForEnd(task.getId());
        // While call runs the stored status is still Pending; Completed is written only after it
        // returns.
        assertEquals(TaskStatus.Pending, epjTask.states.get("running"));
        assertEquals(TaskStatus.Completed, stored.getStatus());
        assertNotNull(stored.getCreatedOn());
        assertNotNull(stored.getStartedAt());
        assertTrue(!stored.getCompletedAt().isBefore(stored.getStartedAt()));
        assertEquals("shop-1", stored.getData().get("resourceGUID"));
        // Both added reports count as completed, and the one with a FailureCause also counts as a
        // failure; that failed report is stored first.
        assertEquals(2, stored.getReports().getCompleted());
        assertEquals(1, stored.getReports().getFailures());
        final StepReport failed = stored.getReports().getReports().get(0);
        assertEquals("shop-2", failed.getTaskStep().getResourceGUID());
        assertEquals("Store", failed.getFailureCause().getDatasourceName());
    }

    @Test
    public void failingTaskEndsInErrorAndUnsynchronizedTaskIsRejected() throws Exception {
        // An exception thrown from call ends the task in Error, with the exception and its stack
        // trace, lines starting with a tab and at, stored as text.
        final Task failing = taskService.submit(new TestTask("shop-1", "1") {
            @Override
            public Void call() {
                throw new IllegalStateException("index broken");
            }
        }, null);
        final Task stored = waitForEnd(failing.getId());
        assertEquals(TaskStatus.Error, stored.getStatus());
        assertTrue(stored.getError().contains("IllegalStateException: index broken"));
        assertTrue(stored.getError().contains("\tat "));

        // isInSynchro always answers false and counts its calls: with Task.maxNumReschedules at 1
        // it is asked at the first run and after the single reschedule, 2 calls, and the task is
        // then Rejected.
        final TestTask unsynchronized = new TestTask("shop-1", "2") {
            @Override
            public boolean isInSynchro() {
                calls++;
                return false;
            }
        };
        final Task delayed = taskService.submit(unsynchronized, null);
        final Task rejected = waitForEnd(delayed.getId());
        assertEquals(TaskStatus.Rejected, rejected.getStatus());
        assertTrue(rejected.getError().contains("reached max number of reschedules (1)"));
        assertEquals(2, unsynchronized.calls);
    }

    @Test
    public void laterIdenticalTaskReducesTheFirst() throws Exception {
        // Same shop, later replication token: when the first task runs after 200 ms it ends
        // Completed with a reducer link to the second task's href, while the tasks scheduled an
        // hour ahead have not run.
        final Task first = taskService.schedule(new TestTask("shop-1", "5"), 200, TimeUnit.MILLISECONDS);
        final Task second = taskService.schedule(new TestTask("shop-1", "6"), 1, TimeUnit.HOURS);
        final Task other = taskService.schedule(new TestTask("shop-2", "6"), 1, TimeUnit.HOURS);

        final Task reduced = waitForEnd(first.getId());
        assertEquals(TaskStatus.Completed, reduced.getStatus());
        assertEquals("reducer", reduced.getReducedBy().getRel());
        assertEquals(second.getLink().getHref(), reduced.getReducedBy().getHref());
        // A task for a different shop is not reduced and stays Unscheduled.
        assertEquals(TaskStatus.Unscheduled, taskService.getTask(other.getId()).getStatus());
    }

    @Test
    public void recoverySelectsOnlyTheTasksThatItSetsToRecovering() throws Exception {
        final Task left = taskService.schedule(new TestTask("shop-1", "8"), 1, TimeUnit.HOURS);
        final Task claimedElsewhere = taskService.schedule(new TestTask("shop-2", "8"), 1, TimeUnit.HOURS);
        // As if another recovery had already claimed it, this task is set to Recovering straight
        // in the task collection.
        injector.getInstance(MongoOperations.class).updateFirst(
                Query.query(Criteria.where("_id").is(claimedElsewhere.getId())),
                Update.update(TaskMongoDao.STATE_FIELD, TaskStatus.Recovering.name()), TaskMongoDao.COLLECTION_NAME);

        final List<ObjectId> recovered = new ArrayList<>();
        // Only tasks that selectRecoverableTasks moved to Recovering itself are returned, so the
        // one already Recovering is left out and the other is now stored as Recovering.
        for (Task task : taskService.selectRecoverableTasks("RecoverEPJTasksTask")) {
            recovered.add(task.getId());
        }
        assertTrue(recovered.contains(left.getId()));
        assertFalse(recovered.contains(claimedElsewhere.getId()));
        assertEquals(TaskStatus.Recovering, taskService.getTask(left.getId()).getStatus());
    }

    @Test
    public void coordinatorStartsAndStopsExecutorAndItsListeners() throws Exception {
        final MongoOperations mongoOps = injector.getInstance(MongoOperations.class);
        boolean ttlIndex = false;
        for (DBObject index : mongoOps.getCollection(TaskMongoDao.COLLECTION_NAME).getIndexInfo()) {
            // A TTL index is one with expireAfterSeconds; the test needs one whose key contains
            // the completedAt field, so MongoDB removes tasks some time after they finish.
            ttlIndex |= index.containsField("expireAfterSeconds")
                    && ((DBObject) index.get("key")).containsField(TaskMongoDao.COMPLETED_AT_FIELD);
        }
        assertTrue(ttlIndex);

        final EPJExecutor executor = injector.getInstance(EPJExecutor.class);
        final MongoClientProvider mongoClient = injector.getInstance(MongoClientProvider.class);
        final TaskMongoDao dao = injector.getInstance(TaskMongoDao.class);
        assertTrue(executor.isStarted() && mongoClient.isStarted() && dao.isStarted());

        // Stopping the coordinator shuts the executor down and stops the Mongo client and DAO; the
        // @After method stops it once more.
        coordinator.stop();
        assertTrue(executor.isShutdown());
        assertTrue(executor.isStopped() && mongoClient.isStopped() && dao.isStopped());
    }

    @Test
    public void executorResourceReturnsStatisticsOfConfiguredPool() throws Exception {
        final ExecutorStats stats = (ExecutorStats) injector.getInstance(ExecutorResource.class).getServiceStats()
                .getEntity();
        // Task.corePoolSize is 4 in conf/executor.conf; the system property wins
        assertEquals(3, stats.getCorePoolSize());
        // No task was submitted on this injector, so no thread is active.
        assertEquals(0, stats.getActiveThreads());
    }

    private Task waitForEnd(final ObjectId id) throws InterruptedException {
        // Polls up to 100 times 50 ms apart, about five seconds; a task counts as ended once
        // completedAt is set, whatever its status.
        for (int i = 0; i < 100; i++) {
            final Task task = taskService.getTask(id);
            if (task.getCompletedAt() != null) {
                return task;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("task " + id + " did not end");
    }

    /**
     * Carries datasourceName, resourceGUID and replicationToken as task data, which the service
     * stores and the stored task returns from getData(); call does nothing unless a test overrides
     * it.
     */
    private static class TestTask extends AbstractBaseEPJTask {
        final Map<String, TaskStatus> states = new HashMap<>();
        final Map<String, String> data = new HashMap<>();
        /**
         * Volatile because the test thread writes taskId and reads calls while the task's thread
         * reads taskId and writes calls.
         */
        volatile ObjectId taskId;
        volatile int calls;

        TestTask(final String shopGuid, final String replicationToken) {
            data.put("datasourceName", "Store");
            data.put("resourceGUID", shopGuid);
            data.put("replicationToken", replicationToken);
        }

        @Override
        public Map<String, String> getData() {
            return data;
        }

        @Override
        public Void call() {
            return null;
        }
    }
}
