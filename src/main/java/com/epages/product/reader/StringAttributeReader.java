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
 * Reads String-type attributes of main products and their variations. Each value is attached to
 * the main product.
 */
final class StringAttributeReader extends BasePeekableReader<String, AttributeMapEntry<String>>{

	@Inject public StringAttributeReader( //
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
				// main_productid is the superproduct id for a variation row and the product's own
				// id otherwise. This lets variation values group under their main product.
				AttributeKeyBuilder builder = new AttributeKeyBuilder(rs.getInt("main_productid"), rs.getString("attributekey"));
				builder.withVariationId(getVariationId(rs));
				return new StringAttribute(builder.build(), rs.getString("value"));
			}
			
		};

		/**
		 * Attributes that are both user-defined and invisible are excluded. Ordering by
		 * main_productid keeps all rows of one main product adjacent.
		 */
		private final static String SQL= new StringBuilder()



	  		.append(" SELECT COALESCE(p.superproductid, p.productid) as main_productid, sao.alias AS attributekey, sa.value, p.superproductid, p.productid  ")
			.append(" FROM product p ")
			.append(" JOIN stringattribute sa ON p.productid = sa.objectid ")
			.append(" JOIN attribute a ON sa.attributeid = a.attributeid AND NOT(a.isuserdefined=1 AND a.isvisible=0)")
			.append(" JOIN object sao on sa.attributeid = sao.objectid")
			.append(" WHERE ").append(" a.type = 'String' AND shopid = ? %s")
			.append(" ORDER BY main_productid ")
			.toString();
		
		public static final String SHOP_SQL = String.format(SQL, "");
		/**
		 * This uses the same COALESCE as the select, so the id of a main product also returns its
		 * variations' strings. Parameters bind as shopid, then product id.
		 */
		public static final String PRODUCT_SQL = String.format(SQL, " AND COALESCE(p.superproductid, p.productid) = ?");

		public Reader(final DataSourceLookup dataSourceLookup) {
			super(dataSourceLookup, ROW_MAPPER);
		}

		@Override public void setReader(final String dsName, final ProductReaderPreparedStatementSetter pstSetter) {
			super.setReader(dsName, pstSetter, getSQL(pstSetter));
		}

		private static String getSQL(final ProductReaderPreparedStatementSetter pstSetter) {
			// Any id of zero or less reads the string attributes of the whole shop.
			if (pstSetter.getProductId() > 0) {
				return PRODUCT_SQL;
			}
			return SHOP_SQL;
		}

	}

}
