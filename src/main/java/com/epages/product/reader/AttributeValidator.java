package com.epages.product.reader;

import com.epages.product.Product;
import com.epages.product.attribute.entry.AttributeMapEntry;

import org.springframework.dao.DataIntegrityViolationException;

/**
 * Both cursors must be sorted by ascending product id for this check to hold.
 */
public class AttributeValidator {

    /**
     * checks if the {@paramref attribute} belongs to the {@paramref product}
     * @param product the product to be checked
     * @param attribute an attribute, returned by {@link AttributeReader#read()}
     * @return boolean indicates if there are more attributes for the {@paramref product}
     * @throws DataIntegrityViolationException if the product id in {@paramref attribute} is lower than
     * the {@paramref product} id
     */
    public boolean isAttributeOf(Product product, AttributeMapEntry<?> attribute) {
        // Equal ids mean the attribute row belongs to this product. A higher id means it belongs
        // to a later product, so this product has no more rows. A lower id means a row was skipped
        // and the two cursors no longer line up.
        if (attribute.getKey().getObjectId() == product.getObjectId()) {
            return true;
        } else if (attribute.getKey().getObjectId() > product.getObjectId()) {
            return false;
        } else {
            throw new DataIntegrityViolationException(String.format("ProductID [%s] is out of sync with ProductAttributeID [%s]", product.getObjectId(), attribute.getKey().getObjectId()));
        }
    }
}
