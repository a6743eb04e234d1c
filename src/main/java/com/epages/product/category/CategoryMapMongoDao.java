/*
 * Stores each shop's CategoryInfoMap as one MongoDB document in the "categories" collection, with
 * the shop GUID as document id. save writes the whole map through MongoOperations, get reads it
 * back or returns an empty map, and delete removes it by id. The collection builder is named in
 * the constructor but built only in doStart, which runs through the executor lifecycle this DAO
 * registers with.
 */
package com.epages.product.category;

import com.epages.commons.shutdown.EPJLifeCycle;
import com.epages.mongodb.MongoDBCollectionBuilder;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.jetty.util.component.LifeCycle;
import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.MongoOperations;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

final class CategoryMapMongoDao extends EPJLifeCycle implements CategoryMapDao {

    private static final String ID = "_id";
    public static final String CATEGORIES = "categories";
    private final MongoOperations mongoOps;
    private final MongoDBCollectionBuilder collectionBuilder;

    @Inject
    public CategoryMapMongoDao(MongoDBCollectionBuilder collectionBuilder, MongoOperations mongoOps) {
        this.collectionBuilder = collectionBuilder.setName(CATEGORIES);
        this.mongoOps = mongoOps;
    }

    @Inject
    public void registerLifeCycle(@Named("executor") LifeCycle lifeCycleManager) {
        // Makes this DAO a listener of the executor lifecycle so that it is notified of that
        // lifecycle's events.
        lifeCycleManager.addLifeCycleListener(this);
    }

    @Override
    protected void doStart() throws Exception {
        collectionBuilder.build();
    }

    @Override
    public CategoryInfoMap save(@Nonnull String shopGuid, @Nonnull CategoryInfoMap map) {
        // Because the GUID is the @Id, saving again for the same shop replaces the earlier
        // document.
        mongoOps.save(new ShopCategoryDoc(shopGuid, map), CATEGORIES);
        return map;
    }

    @Override
    public CategoryInfoMap get(@Nonnull String shopGuid) {
        Preconditions.checkNotNull(shopGuid);
        ShopCategoryDoc doc = mongoOps.findById(shopGuid, ShopCategoryDoc.class, CATEGORIES);
        // An unknown shop yields an empty CategoryInfoMapImpl, never null.
        return doc == null ? new CategoryInfoMapImpl() : doc.getCategories();
    }

    @Override
    public void delete(@Nonnull String shopGuid) {
        Preconditions.checkNotNull(shopGuid);
        // Matches on _id, which holds the shop GUID through the @Id field.
        mongoOps.remove(Query.query(Criteria.where(ID).is(shopGuid)), CATEGORIES);
    }

    /**
     * Document shape: the guid field is stored as _id and the categories field holds the map. Both
     * are required to be non-null.
     */
    static final class ShopCategoryDoc {

        @Id
        private final String guid;

        private final CategoryInfoMap categories;

        public ShopCategoryDoc(String guid, CategoryInfoMap categories) {
            this.guid = Preconditions.checkNotNull(guid);
            this.categories = Preconditions.checkNotNull(categories);
        }

        public CategoryInfoMap getCategories() {
            return categories;
        }
    }

}
