package com.epages.product.reader;

import com.epages.datasource.api.DataSourceLookup;
import com.epages.product.Product;
import com.epages.product.attribute.entry.CustomAttributeMapEntry;

import javax.inject.Inject;

/**
 * Reads the predefined localized string attributes of which several values can be selected of the products of a shop.
 */
final class LocalizedMultiSelectAttributeReader extends CustomAttributeReader {

	/**
	 * One row per selected value and used language, with the value in that language and its
	 * position among the predefined values.
	 */
	static final String SQL = select("lpv.value, pv.position", LOCALIZED_PREDEF_VALUES, "'PreDefMultiLocalizedString'");

	@Inject public LocalizedMultiSelectAttributeReader(final AttributeValidator validator, final DataSourceLookup dataSourceLookup) {
		super(validator, dataSourceLookup, SQL);
	}

	/**
	 * Several selected values can share one key, so they are added as a multi-select attribute.
	 */
	@Override public void addToProduct(final Product product, final CustomAttributeMapEntry attribute) {
		product.addMultiSelectAttribute(attribute);
	}
}
