/*
 * Reads the localized string attribute values of a shop's products, or of one main product and its
 * variations, in each language marked as used, and adds each one to its product as an attribute.
 * The nested Reader streams rows through a JDBC cursor and maps each row to a StringAttribute. The
 * row's key holds the main product id, the attribute alias, the language's code2 and the variation
 * id. The outer class hands that reader, with the validator, to its base class. The rows are
 * ordered by main product id, so all rows of one main product arrive together.
 */
package com.epages.product.reader;

import com.epages.dao.ProductReaderPreparedStatementSetter;
import com.epages.datasource.api.DataSourceLookup;
import com.epages.metadata.JdbcCursorItemReader4EPJ;
import com.epages.product.Product;
import com.epages.product.attribute.entry.AttributeKeyBuilder;
import com.epages.product.attribute.entry.AttributeMapEntry;
import com.epages.product.attribute.entry.StringAttribute;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.inject.Inject;

import org.springframework.jdbc.core.RowMapper;

/**
 * Reads the localized string attributes ('Name', 'Description', 'Text', 'Keywords', ...) of the products of a shop
 * in its used languages.
 */
final class LocalizedStringAttributeReader extends BasePeekableReader<String, AttributeMapEntry<String>> {

	@Inject public LocalizedStringAttributeReader( //
			final AttributeValidator validator, //
			final DataSourceLookup dataSourceLookup) {
		super(validator, new Reader(dataSourceLookup));
	}

	@Override public void addToProduct(final Product product, final AttributeMapEntry<String> attribute) {
		product.addAttribute(attribute);
	}

	private final static class Reader extends JdbcCursorItemReader4EPJ<AttributeMapEntry<String>> {

		private static final RowMapper<AttributeMapEntry<String>> ROW_MAPPER = new RowMapper<AttributeMapEntry<String>>() {

			@Override public AttributeMapEntry<String> mapRow(final ResultSet rs, int rowNum) throws SQLException {
				// For a variation, main_productid is its superproductid; otherwise it is the
				// product's own id. Variation rows are therefore keyed to their main product, and
				// the variation id is added separately.
				AttributeKeyBuilder builder = new AttributeKeyBuilder(rs.getInt("main_productid"), rs.getString("attributekey"));
				builder.localised(rs.getString("code2"));
				builder.withVariationId(getVariationId(rs));
				return new StringAttribute(builder.build(), rs.getString("value"));
			}

		};

		/**
		 * Keeps only LocalizedString attributes in languages marked as used. Drops user-defined
		 * attributes that are also hidden (isuserdefined=1 and isvisible=0). Leaves a %s slot
		 * after the shop filter for an optional product condition, so the shop id is always the
		 * first parameter.
		 */
		private final static String SQL = new StringBuilder()
			.append(" SELECT COALESCE(p.superproductid, p.productid) as main_productid, lsao.alias AS attributekey, l.code2, lsa.value, p.superproductid, p.productid ")
			.append(" FROM product p ")
			.append(" JOIN localizedstringattribute lsa ON p.productid = lsa.objectid ")
			.append(" JOIN attribute a ON lsa.attributeid = a.attributeid AND NOT(a.isuserdefined=1 AND a.isvisible=0)")
			.append(" JOIN object lsao on lsa.attributeid = lsao.objectid")
			.append(" JOIN language l ON l.languageid = lsa.languageid ")
			.append(" WHERE ").append(" a.type = 'LocalizedString' AND l.isused = 1 AND shopid = ? %s")
			.append(" ORDER BY main_productid ")
			.toString();

		/**
		 * With nothing in the slot, this query has one parameter: the shop id.
		 */
		public static final String SHOP_SQL = String.format(SQL, "");
		/**
		 * Adds a second parameter, matched against the main product id. Passing 1201, for example,
		 * selects that product's own rows and those of every variation whose superproductid is
		 * 1201.
		 */
		public static final String PRODUCT_SQL = String.format(SQL, " AND COALESCE(p.superproductid, p.productid) = ?");

		public Reader(final DataSourceLookup dataSourceLookup) {
			super(dataSourceLookup, ROW_MAPPER);
		}

		@Override public void setReader(final String dsName, final ProductReaderPreparedStatementSetter pstSetter) {
			// A product id above zero picks the per-product query. Zero or a negative id reads the
			// whole shop.
			super.setReader(dsName, pstSetter, pstSetter.getProductId() > 0 ? PRODUCT_SQL : SHOP_SQL);
		}

	}

}
