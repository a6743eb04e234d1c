package com.epages.product.reader;

import com.epages.dao.ProductReaderPreparedStatementSetter;
import com.epages.datasource.api.DataSourceLookup;
import com.epages.metadata.JdbcCursorItemReader4EPJ;
import com.epages.product.attribute.entry.AttributeKeyBuilder;
import com.epages.product.attribute.entry.CustomAttributeMapEntry;
import com.epages.product.attribute.entry.CustomAttributeValue;
import com.epages.product.attribute.entry.CustomSearchFilterAttributeType;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Reads the custom attributes of one kind (predefined strings, numbers, booleans) of the products of a shop, one
 * value a used language of the shop: search filters are kept per language.
 */
abstract class CustomAttributeReader extends BasePeekableReader<CustomAttributeValue, CustomAttributeMapEntry> {

	/** the predefined values of an attribute that a product has selected */
	static final String PREDEF_VALUES = " JOIN predefattribute x ON p.productid = x.objectid "
			+ " JOIN predefvalue pv ON x.predefvalueid = pv.predefvalueid ";

	/** the languages of the shop, for attributes whose values are not localized */
	static final String USED_LANGUAGES = " JOIN language l ON l.isused = 1 ";

	/** the localized values of the selected predefined values */
	static final String LOCALIZED_PREDEF_VALUES = PREDEF_VALUES
			+ " JOIN localizedpredefvalue lpv ON lpv.predefvalueid = pv.predefvalueid "
			+ " JOIN language l ON l.languageid = lpv.languageid AND l.isused = 1 ";

	CustomAttributeReader(final AttributeValidator validator, final DataSourceLookup dataSourceLookup, final String sql) {
		super(validator, new Reader(dataSourceLookup, sql));
	}

	/**
	 * @return the select of the attributes of the given types whose values the joins (aliased x for the attribute
	 *         table) name, for the shop and, if set, the main product
	 */
	static String select(final String valueColumns, final String joins, final String types) {
		// Reader fills %1$s: empty for the whole shop, or a filter on the main product. A
		// variation shares main_productid with its main product and sorts with it. Hidden
		// user-defined attributes are left out. The joins must alias the attribute table x and the
		// language table l.
		return new StringBuilder()
				.append(" SELECT COALESCE(p.superproductid, p.productid) as main_productid, ao.alias AS attributekey, l.code2, ")
				.append(" a.issearchfilter, a.type, ").append(valueColumns).append(", p.superproductid, p.productid ")
				.append(" FROM product p ").append(joins)
				.append(" JOIN attribute a ON x.attributeid = a.attributeid AND NOT(a.isuserdefined=1 AND a.isvisible=0) ")
				.append(" JOIN object ao ON x.attributeid = ao.objectid ")
				.append(" WHERE a.type IN (").append(types).append(") AND p.shopid = ? %1$s ")
				.toString();
	}

	/** the statement setter of the select: the shop and, if set, the product */
	ProductReaderPreparedStatementSetter getPreparedStatementSetter(final ProductReaderPreparedStatementSetter pstSetter) {
		// Hook for selects that need other parameters; by default the given setter is used
		// unchanged.
		return pstSetter;
	}

	@Override public void setReader(final String dsName, final ProductReaderPreparedStatementSetter pstSetter) {
		super.setReader(dsName, getPreparedStatementSetter(pstSetter));
	}

	private static final class Reader extends JdbcCursorItemReader4EPJ<CustomAttributeMapEntry> {

		private static final RowMapper<CustomAttributeMapEntry> ROW_MAPPER = new RowMapper<CustomAttributeMapEntry>() {

			@Override public CustomAttributeMapEntry mapRow(final ResultSet rs, final int rowNum) throws SQLException {
				// valueOf throws IllegalArgumentException for a type name that is not a constant
				// of CustomSearchFilterAttributeType, so the types of each select must be enum
				// names.
				final CustomSearchFilterAttributeType type = CustomSearchFilterAttributeType.valueOf(rs.getString("type"));
				final CustomAttributeValue value = new CustomAttributeValue(rs.getString("attributekey"), type, rs.getString("code2"));
				value.setIssearchfilter(rs.getInt("issearchfilter"));
				switch (type) {
				case Boolean:
					value.setBooleanValue(rs.getInt("value"));
					break;
				case Integer:
					value.setIntegerValue(rs.getInt("value"));
					break;
				case Float:
					value.setDoubleValue(rs.getDouble("value"));
					break;
				// Only the predefined values use position; the other types ignore it.
				default:
					value.setAttributeValue(rs.getString("value"), rs.getInt("position"));
				}
				final AttributeKeyBuilder builder = new AttributeKeyBuilder(rs.getInt("main_productid"), rs.getString("attributekey"));
				// The key is localized even for values that are not, so every used language gets
				// its own entry.
				builder.localised(rs.getString("code2"));
				builder.withVariationId(getVariationId(rs));
				return new CustomAttributeMapEntry(builder.build(), value);
			}
		};

		private final String shopSql;
		private final String productSql;

		Reader(final DataSourceLookup dataSourceLookup, final String sql) {
			super(dataSourceLookup, ROW_MAPPER);
			// Example: with product id 0 the select ends in "p.shopid = ?  ORDER BY
			// main_productid". With a product id above zero it also requires
			// COALESCE(p.superproductid, p.productid) = ?. The ordering lets addAll group rows by
			// product.
			shopSql = String.format(sql, "") + " ORDER BY main_productid ";
			productSql = String.format(sql, " AND COALESCE(p.superproductid, p.productid) = ?") + " ORDER BY main_productid ";
		}

		@Override public void setReader(final String dsName, final ProductReaderPreparedStatementSetter pstSetter) {
			super.setReader(dsName, pstSetter, pstSetter.getProductId() > 0 ? productSql : shopSql);
		}
	}
}
