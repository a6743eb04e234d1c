package com.epages.index.service;

import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.solrclient.core.CoreIdentifier;

import java.util.List;

/** Add product service interface. */
public interface ProductAddService {

    /** @return true if products are added */
    boolean addSelectedProducts(CoreIdentifier coreIdentifier, Index index, List<IndexItem> indexData);

    /** @return true if products are added */
    boolean addAllProducts(CoreIdentifier coreIdentifier, Index index);

}
