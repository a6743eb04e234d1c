/*
 * Reads the predefined string attributes that take one value each, and adds every value to its
 * product as an ordinary attribute. The base class runs the query built here.
 */
package com.epages.product.reader;

import com.epages.datasource.api.DataSourceLookup;
import com.epages.product.Product;
import com.epages.product.attribute.entry.CustomAttributeMapEntry;

import javax.inject.Inject;

/**
 * Reads the predefined string attributes (one value each) of the products of a shop.
 */
final class PreDefAttributeReader extends CustomAttributeReader {

	/**
	 * Each value comes with its position from the predefined values, limited to used languages,
	 * for attributes of type PreDefString.
	 */
	static final String SQL = select("pv.value, pv.position", PREDEF_VALUES + USED_LANGUAGES, "'PreDefString'");

	@Inject public PreDefAttributeReader(final AttributeValidator validator, final DataSourceLookup dataSourceLookup) {
		super(validator, dataSourceLookup, SQL);
	}

	@Override public void addToProduct(final Product product, final CustomAttributeMapEntry attribute) {
		product.addAttribute(attribute);
	}
}
