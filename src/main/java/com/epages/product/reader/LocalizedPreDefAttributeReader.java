package com.epages.product.reader;

import com.epages.datasource.api.DataSourceLookup;
import com.epages.product.Product;
import com.epages.product.attribute.entry.CustomAttributeMapEntry;

import javax.inject.Inject;

/**
 * Reads the predefined localized string attributes (one value each) of the products of a shop.
 */
final class LocalizedPreDefAttributeReader extends CustomAttributeReader {

	/**
	 * One row per used language, with the localized text of the selected value and its position
	 * among the predefined values.
	 */
	static final String SQL = select("lpv.value, pv.position", LOCALIZED_PREDEF_VALUES, "'PreDefLocalizedString'");

	@Inject public LocalizedPreDefAttributeReader(final AttributeValidator validator, final DataSourceLookup dataSourceLookup) {
		super(validator, dataSourceLookup, SQL);
	}

	@Override public void addToProduct(final Product product, final CustomAttributeMapEntry attribute) {
		product.addAttribute(attribute);
	}
}
