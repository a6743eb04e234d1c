package com.epages.product.attribute;

import com.epages.product.Product;
import com.epages.product.attribute.entry.CustomAttributeValue;
import com.epages.product.attribute.entry.CustomSearchFilterAttribute;

import java.util.Set;

/**
 * Per-language collection of custom search filter attributes, filled from products or single
 * values and read back by language code.
 */
public interface AttributeMapper {

	boolean isEmpty();

	Set<CustomSearchFilterAttribute> getAttributes(String lang);

	void mapCustomSearchFilterAttributes(Product product);

	void add(CustomAttributeValue value);

}
