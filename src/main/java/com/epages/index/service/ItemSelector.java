package com.epages.index.service;

import java.util.Collection;

/**
 * Selects indexItems to be added to index.
 * 
 * It allows to add all items or only the indexItems corresponding to given guids. All pending
 * guids, that are previously passed, but not found in datasource, can be accessed as well.
 * 
 *
 * @param <T>
 *            indexItem type.
 */
public interface ItemSelector<T, V> {

    /** @return true if guid should be selected, false otherwise */
    boolean isSelectable(T indexItem);

    /** @return true if all items are selected */
    boolean isDone();

    /** select the given indexItem. */
    void select(T indexItem);

    /** @return true if there are pendings, false otherwise */
    boolean hasPendings();

    /** @return the pendings */
    Collection<V> getPendings();

}
