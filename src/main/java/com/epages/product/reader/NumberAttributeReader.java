package com.epages.product.reader;

import com.epages.dao.ProductReaderPreparedStatementSetter;
import com.epages.datasource.api.DataSourceLookup;
import com.epages.product.Product;
import com.epages.product.attribute.entry.CustomAttributeMapEntry;

import javax.inject.Inject;

/**
 * Reads the integer and the float attributes of the products of a shop: two selects, each for the shop and, if
 * set, the product (see {@link NumberAttributePSSetter}).
 */
final class NumberAttributeReader extends CustomAttributeReader {

	/**
	 * Both halves contain %1$s and a shop placeholder, so the product filter goes into both and
	 * every parameter appears twice. The ORDER BY that Reader appends sorts the whole union.
	 */
	static final String SQL = select("x.value, 0 AS position", " JOIN integerattribute x ON p.productid = x.objectid " + USED_LANGUAGES, "'Integer'")
			+ " UNION ALL "
			+ select("x.value, 0 AS position", " JOIN floatattribute x ON p.productid = x.objectid " + USED_LANGUAGES, "'Float'");

	@Inject public NumberAttributeReader(final AttributeValidator validator, final DataSourceLookup dataSourceLookup) {
		super(validator, dataSourceLookup, SQL);
	}

	/**
	 * The union has twice the placeholders of the other selects, so a setter is built from the
	 * shop and product ids of the given one.
	 */
	@Override ProductReaderPreparedStatementSetter getPreparedStatementSetter(final ProductReaderPreparedStatementSetter pstSetter) {
		return new NumberAttributePSSetter(pstSetter.getShopId(), pstSetter.getProductId());
	}

	@Override public void addToProduct(final Product product, final CustomAttributeMapEntry attribute) {
		product.addAttribute(attribute);
	}
}
