/*
 * Stores each shop's AttributeMapper in the MongoDB collection "attributes" as a single document
 * whose _id is the shop GUID. The constructor names the collection builder, and doStart builds the
 * collection. registerLifeCycle attaches this object as a listener to the injected executor
 * lifecycle. save writes the whole mapper wrapped in ShopAttributeDoc, and get turns a missing
 * document into a fresh empty mapper, as the DAO contract requires.
 */
package com.epages.product.attribute;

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

final class AttributeMapMongoDao extends EPJLifeCycle implements AttributeMapDao {

    private static final String ID = "_id";

    private static final String ATTRIBUTES = "attributes";

    private final MongoOperations mongoOps;

    private final MongoDBCollectionBuilder collectionBuilder;

    @Inject
    public AttributeMapMongoDao(MongoDBCollectionBuilder collectionBuilder,
           MongoOperations mongoOps) {
        this.collectionBuilder = collectionBuilder.setName(ATTRIBUTES);
        this.mongoOps = mongoOps;
    }

    @Inject
    public void registerLifeCycle(@Named("executor") LifeCycle lifeCycleManager) {
        lifeCycleManager.addLifeCycleListener(this);
    }

    @Override
    protected void doStart() throws Exception {
        collectionBuilder.build();
    }

    @Override
    public AttributeMapper save(@Nonnull String shopGuid, @Nonnull AttributeMapper mapper) {
        final ShopAttributeDoc shopAttrDoc = new ShopAttributeDoc(shopGuid, mapper);
        // MongoOperations.save inserts or replaces by id, so a shop keeps one document and a
        // second save overwrites the first; the mapper passed in is returned unchanged.
        mongoOps.save(shopAttrDoc, ATTRIBUTES);
        return mapper;
    }

    @Override
    public AttributeMapper get(@Nonnull String shopGuid) {
        Preconditions.checkNotNull(shopGuid);

        final ShopAttributeDoc doc = mongoOps.findById(shopGuid, ShopAttributeDoc.class, ATTRIBUTES);
        // A miss returns a new empty mapper that is not stored until it is explicitly saved.
        return doc == null ? new AttributeMapperImpl() : doc.getAttributeMapper();
    }

    @Override
    public void delete(@Nonnull String shopGuid) {
        Preconditions.checkNotNull(shopGuid);
        // Removes by _id; an unknown GUID matches nothing and removes nothing.
        mongoOps.remove(Query.query(Criteria.where(ID).is(shopGuid)), ATTRIBUTES);
    }

     /**
      * Document shape: guid becomes _id and the mapper is stored as a nested field; the
      * constructor rejects null for either.
      */
     static final class ShopAttributeDoc {

        @Id
        private final String guid;

        private final AttributeMapper mapper;

        ShopAttributeDoc(String guid, AttributeMapper mapper) {
            this.guid = Preconditions.checkNotNull(guid);
            this.mapper = Preconditions.checkNotNull(mapper);
        }

         AttributeMapper getAttributeMapper() {
            return mapper;
        }
    }
}
