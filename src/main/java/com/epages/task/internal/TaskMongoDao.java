/*
 * Stores tasks in one MongoDB collection through Spring Data's MongoOperations. It covers insert,
 * lookup by id, save and removal, plus two queries: one claims recoverable tasks and the other
 * finds a later duplicate of a given task. The constructor only configures the collection builder
 * with the collection name and an index on completedAt. The collection is built in doStart, and
 * registerLifeCycle adds this object as a listener of the named executor lifecycle. Values inside
 * a task's data are read by their plain field names but queried under the "data." prefix, as
 * nested document keys.
 */
package com.epages.task.internal;

import com.epages.commons.shutdown.EPJLifeCycle;
import com.epages.mongodb.MongoDBCollectionBuilder;
import com.epages.task.api.Task;
import com.epages.task.api.TaskDao;
import com.epages.task.api.TaskExecutorConfiguration;
import com.epages.task.api.TaskStatus;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.bson.types.ObjectId;
import org.eclipse.jetty.util.component.LifeCycle;
import org.springframework.data.mongodb.core.MongoOperations;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

public class TaskMongoDao extends EPJLifeCycle implements TaskDao {

    private static final String DATA_FIELD = "data.";
    private static final String REPLICATION_TOKEN_FIELD = "replicationToken";
    /**
     * Dotted path into the embedded data document, here "data.replicationToken". The other _KEY
     * constants are formed the same way.
     */
    private static final String REPLICATION_TOKEN_KEY = DATA_FIELD + REPLICATION_TOKEN_FIELD;
    private static final String RESOURCE_IDS_FIELD = "resourceIds";
    private static final String RESOURCE_IDS_KEY = DATA_FIELD + RESOURCE_IDS_FIELD;
    private static final String RESOURCE_GUID_FIELD = "resourceGUID";
    private static final String RESOURCE_GUID_KEY = DATA_FIELD + RESOURCE_GUID_FIELD;
    private static final String DATASOURCE_FIELD = "datasourceName";
    private static final String DATASOURCE_KEY = DATA_FIELD + DATASOURCE_FIELD;
    public static final String TASK_TYPE_FIELD = "type";
    public static final String COLLECTION_NAME = "tasks";
    public static final String COMPLETED_AT_FIELD = "completedAt";
    public static final String STATE_FIELD = "status";

    private final MongoOperations mongoOps;

    private final MongoDBCollectionBuilder collectionBuilder;

    @Inject
    public TaskMongoDao(final TaskExecutorConfiguration config, final MongoDBCollectionBuilder collectionBuilder, final MongoOperations mongoOps) {
        // The index is tied to the configured maximum task lifetime in seconds, and nothing is
        // created until doStart runs.
        this.collectionBuilder = collectionBuilder.setName(COLLECTION_NAME).addIndexTTL(COMPLETED_AT_FIELD, config.getMaxLifeInSecs());
        this.mongoOps = mongoOps;
    }

    @Inject
    public void registerLifeCycle(final @Named("executor") LifeCycle lifeCycleManager) {
        lifeCycleManager.addLifeCycleListener(this);
    }

    @Override
    protected void doStart() throws Exception {
        // Builds the collection with the name and index configured in the constructor.
        collectionBuilder.build();
    }

    @Override
    public Task insert(final Task task) {
        // insert fails when a document with the same id already exists, unlike update below, which
        // saves over it.
        mongoOps.insert(task, COLLECTION_NAME);
        return task;
    }

    @Override
    public Task get(final ObjectId taskId) {
        // Returns null when no task has this id, which TaskResource turns into a 404.
        return mongoOps.findById(taskId, Task.class, COLLECTION_NAME);
    }

    @Override
    public void delete(final Task task) {
        mongoOps.remove(task, COLLECTION_NAME);
    }

    @Override
    public void update(final Task task) {
        // save replaces the stored document with the same id, or inserts it if there is none.
        mongoOps.save(task, COLLECTION_NAME);
    }

    // the tasks that one call sets to recovering carry its id, so that it reads back only those
    private static final String RECOVERY_FIELD = "recovery";

    @Override
    public List<Task> getWithStatusesAndUpdateStatusTo(final Collection<TaskStatus> statuses, final String excludeTaskType) {
        // A new ObjectId for every call, so tasks claimed by earlier calls carry a different tag
        // and are not read back here.
        final ObjectId recovery = ObjectId.get();
        // One multi-document update moves every task whose status is in the given set and whose
        // type differs from excludeTaskType to Recovering, and stamps it with this call's tag. A
        // task already set to Recovering matches again only if Recovering is itself among the
        // statuses passed in.
        mongoOps.updateMulti(
                Query.query(Criteria.where(STATE_FIELD)
                            .in(statuses)
                        .andOperator(
                            Criteria.where(TASK_TYPE_FIELD).ne(excludeTaskType)
                        )),
                Update.update(STATE_FIELD, TaskStatus.Recovering.name()).set(RECOVERY_FIELD, recovery),
                COLLECTION_NAME);
        // Reads back exactly the documents that this call's update tagged.
        return mongoOps.find(Query.query(Criteria.where(RECOVERY_FIELD).is(recovery)), Task.class, COLLECTION_NAME);
    }

    @Override
    public Task findFirstUnscheduledDuplicateTask(final Task task) {
        // A duplicate must share this task's type, datasource, resource GUID and resource ids. It
        // must also have a larger _id, a strictly larger replication token, and a status of
        // Pending or Unscheduled.
        final Criteria typeEquals = Criteria.where(TASK_TYPE_FIELD).is(task.getType());
        // ObjectIds start with their creation time, so a larger _id generally means a task created
        // later.
        final Criteria idGreaterThanMe = Criteria.where("_id").gt(task.getId());
        final Criteria statusUnscheduled = Criteria.where(STATE_FIELD).is(TaskStatus.Unscheduled.name());
        final Criteria statusPending = Criteria.where(STATE_FIELD).is(TaskStatus.Pending.name());
        final Criteria statusEquals = new Criteria().orOperator(statusPending, statusUnscheduled);
        // If the task's data lacks one of these values, the condition matches null, which in
        // MongoDB also matches documents where the field is missing.
        final Criteria datasourceEquals = Criteria.where(DATASOURCE_KEY).is(task.getData().get(DATASOURCE_FIELD));
        final Criteria guidEquals = Criteria.where(RESOURCE_GUID_KEY).is(task.getData().get(RESOURCE_GUID_FIELD));
        final Criteria resourceIdsEquals = Criteria.where(RESOURCE_IDS_KEY).is(task.getData().get(RESOURCE_IDS_FIELD));
        // For a task with token 5, a matching task with token 6 qualifies and one with token 5
        // does not.
        final Criteria replicationTokenGreaterThan = Criteria.where(REPLICATION_TOKEN_KEY).gt(task.getData().get(REPLICATION_TOKEN_FIELD));
        final Criteria dataEquals = datasourceEquals.andOperator(guidEquals, resourceIdsEquals, replicationTokenGreaterThan);
        final Criteria whereCriteria = idGreaterThanMe.andOperator(statusEquals, typeEquals, dataEquals);

        // TODO check index on datasource and rt token
        final Query query = Query.query(whereCriteria).limit(1);

        // limit(1) fetches at most one match, and with no sort the server picks which one.
        final List<Task> duplicates = mongoOps.find(query, Task.class, COLLECTION_NAME);
        // Returns null when no duplicate exists.
        return duplicates.isEmpty() ? null : duplicates.get(0);
    }
}
