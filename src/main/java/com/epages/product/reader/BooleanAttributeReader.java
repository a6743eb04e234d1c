/*
 * Reads the Boolean custom attributes of a shop's products and adds each one to its product. The
 * join on used languages repeats each value once per used language of the shop.
 */
package com.epages.product.reader;

import com.epages.datasource.api.DataSourceLookup;
import com.epages.product.Product;
import com.epages.product.attribute.entry.CustomAttributeMapEntry;

import javax.inject.Inject;

/**
 * Reads the boolean attributes of the products of a shop.
 */
final class BooleanAttributeReader extends CustomAttributeReader {

	/**
	 * The constant position keeps the column list of the shared select; the Boolean branch of the
	 * row mapper reads only value.
	 */
	static final String SQL = select("x.value, 0 AS position", " JOIN booleanattribute x ON p.productid = x.objectid " + USED_LANGUAGES, "'Boolean'");

	@Inject public BooleanAttributeReader(final AttributeValidator validator, final DataSourceLookup dataSourceLookup) {
		super(validator, dataSourceLookup, SQL);
	}

	@Override public void addToProduct(final Product product, final CustomAttributeMapEntry attribute) {
		product.addAttribute(attribute);
	}
}
