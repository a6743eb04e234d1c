/*
 * Reads, saves and deletes the attribute mapper belonging to an index.
 */
package com.epages.product.attribute;

import com.epages.index.entities.Index;

public interface AttributeService {

    AttributeMapper get(Index index);

    void save(Index index, AttributeMapper mapper);

    void delete(Index index);
}
