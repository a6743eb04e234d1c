/*
 * Reads sub-products, meaning rows whose superproductid is set, for a whole shop or for one parent
 * product. The inner Reader runs the query over a JDBC cursor. It wraps each row as an attribute
 * entry keyed by the parent id. The outer class hands that reader and the validator to the
 * peekable base reader. Its addToProduct override adds the wrapped Product to the parent's
 * sub-products.
 */
package com.epages.product.reader;

import com.epages.dao.ProductReaderPreparedStatementSetter;
import com.epages.datasource.api.DataSourceLookup;
import com.epages.metadata.JdbcCursorItemReader4EPJ;
import com.epages.product.Product;
import com.epages.product.attribute.entry.AttributeKey;
import com.epages.product.attribute.entry.AttributeKeyBuilder;
import com.epages.product.attribute.entry.AttributeMapEntry;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.inject.Inject;

import org.springframework.jdbc.core.RowMapper;

public class SubProductReader extends BasePeekableReader<Product, AttributeMapEntry<Product>> {

	@Inject public SubProductReader( //
			final AttributeValidator validator, //
			final DataSourceLookup dataSourceLookup) {
		super(validator, new Reader(dataSourceLookup));
	}

	@Override public void addToProduct(final Product product, final AttributeMapEntry<Product> attribute) {
		product.addSubProduct(attribute.getValue());
	}

	private static final class Reader extends JdbcCursorItemReader4EPJ<AttributeMapEntry<Product>> {

		private final static RowMapper<AttributeMapEntry<Product>> ROW_MAPPER = new RowMapper<AttributeMapEntry<Product>>() {
			
			// Only identity, visibility, alias, SKU, UPC/EAN, the new flag and the parent id are
			// mapped. superproductid must be set before the key is built, because the key reads it
			// back. For example, variation 17 of product 5 gives a key for parent 5 and
			// "SubProduct" with variation id 17.
			@Override public AttributeMapEntry<Product> mapRow(final ResultSet rs, int rowNum) throws SQLException {
				Product p = new Product(rs.getInt("productid"), rs.getString("guid"));
				p.setVisible(rs.getBoolean("isvisible"));
				p.setAlias(rs.getString("alias"));
				p.setManufacturerSKU(rs.getString("manufacturersku"));
				p.setUpcean(rs.getString("upcean"));
				p.setNew(rs.getBoolean("isnew"));
				p.setSuperProductID(rs.getInt("superproductid"));
				AttributeKey attributeKey = new AttributeKeyBuilder(p.getSuperProductID(), "SubProduct").withVariationId(p.getObjectId()).build();
				return new AttributeMapEntry<Product>(attributeKey, p);
			}
			
		};

		private final static String SELECT_CLAUSE = "SELECT p.superproductid, p.productid, p.upcean, o.alias, p.manufacturersku, co.isvisible, p.isnew, o.guid ";
		private final static String FROM_JOIN_CLAUSE = new StringBuilder()
			// appending spaces to not chop-off last letters 
			.append(" FROM object o ")
			.append(" JOIN product p ON (o.objectid = p.productid) ")
			.append(" JOIN contentobject co ON (co.contentobjectid = p.productid) ")
			.toString();
		private final static String WHERE_CLAUSE = new StringBuilder()
			// appending spaces to not chop-off last letters
			.append(" WHERE ")
			.append(" p.superproductid IS NOT NULL AND p.shopid = ? %s ")
			.toString();
		/**
		 * Sorting by parent id keeps all variations of one product in adjacent rows.
		 */
		private final static String ORDER_BY_CLAUSE = " ORDER BY p.superproductid ";

		/**
		 * The two statements are identical and still contain the %s slot. getSQL fills it, so the
		 * optional condition goes before ORDER BY.
		 */
		public final static String SHOP_PRODUCTS = SELECT_CLAUSE // 
			+ FROM_JOIN_CLAUSE // 
			+ WHERE_CLAUSE // 
			+ ORDER_BY_CLAUSE;

		public final static String PRODUCT = SELECT_CLAUSE // 
			+ FROM_JOIN_CLAUSE // 
			+ WHERE_CLAUSE // 
			+ ORDER_BY_CLAUSE;

		public Reader(final DataSourceLookup dataSourceLookup) {
			super(dataSourceLookup, ROW_MAPPER);
		}

		@Override public void setReader(final String dsName, final ProductReaderPreparedStatementSetter pstSetter) {
			super.setReader(dsName, pstSetter, getSQL(pstSetter));
		}

		/**
		 * A positive product id narrows the query to that parent's variations and binds shop id,
		 * then product id. Otherwise the slot is emptied and all sub-products of the shop are
		 * read.
		 */
		private static String getSQL(final ProductReaderPreparedStatementSetter pstSetter) {
			if (pstSetter.getProductId() > 0) {
				return String.format(Reader.PRODUCT, " AND p.superproductid = ? ");
			}
			return String.format(Reader.SHOP_PRODUCTS, "");
		}

	}

}
