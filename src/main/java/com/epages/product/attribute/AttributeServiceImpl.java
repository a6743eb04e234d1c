/*
 * Implements the service by turning each index into its resource GUID and passing the call to the
 * injected DAO. Only get catches Spring's DataAccessException: it logs a warning and returns an
 * empty mapper, so search continues without custom facets. The save and delete methods let that
 * exception propagate to the caller.
 */
package com.epages.product.attribute;

import com.epages.index.entities.Index;
import com.google.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;

final class AttributeServiceImpl implements AttributeService {

    private static final Logger log = LoggerFactory.getLogger(AttributeServiceImpl.class);

    private final AttributeMapDao dao;

    @Inject
    public AttributeServiceImpl(AttributeMapDao mongoDAO) {
        this.dao = mongoDAO;
    }

    @Override
    public void save(Index index, AttributeMapper mapper) {
        dao.save(index.getResourceGUID(), mapper);
    }

    @Override
    public AttributeMapper get(Index index) {
        try {
            return dao.get(index.getResourceGUID());
        } catch (DataAccessException e) {
            log.warn("cannot retrieve attributes from mongodb, custom-facets will not be available", e);
            // The fallback is a new empty mapper that is not stored, so a later read retries the
            // database.
            return new AttributeMapperImpl();
        }
    }

    @Override
    public void delete(Index index) {
        dao.delete(index.getResourceGUID());
    }
}
