/*
 * Passes each call to the CategoryMapDao, using the index's resource GUID as the key. Only get
 * absorbs data-access failures.
 */
package com.epages.product.category;

import com.epages.index.entities.Index;
import com.google.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;

final class CategoryServiceImpl implements CategoryService {

    private static final Logger log = LoggerFactory.getLogger(CategoryServiceImpl.class);

    private final CategoryMapDao dao;

    @Inject
    public CategoryServiceImpl(CategoryMapDao categoryMapDao) {
        this.dao = categoryMapDao;
    }

    @Override
    public void save(Index index, CategoryInfoMap categoryMap) {
        dao.save(index.getResourceGUID(), categoryMap);
    }

    /*
     * Returns an empty CategoryInfoMapImpl if the categories cannot be retrieved.
     */
    @Override
    public CategoryInfoMap get(Index index) {
        try {
            return dao.get(index.getResourceGUID());
        } catch (DataAccessException e) { // mongo is not available
            log.error("cannot retrieve categories from mongodb, category-facet will not be available",
                    e);
            return new CategoryInfoMapImpl();
        }
    }

    @Override
    public void delete(Index index) {
        dao.delete(index.getResourceGUID());
    }

}
