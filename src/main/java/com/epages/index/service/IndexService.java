package com.epages.index.service;

import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;

import java.util.List;

import org.joda.time.DateTime;

/** Index service interface. */
public interface IndexService {

    /** @return true if index creation was successful */
    boolean create(Index index);

    /** @return true if index deletion was successful */
    boolean delete(Index index);

    /** @return true if deletion was successful */
    boolean deleteBefore(Index index, DateTime cutOffDate);

    /** @return true if the addition was successful */
    boolean addProducts(Index index, List<IndexItem> indexData);

}
