/*
 * Reads top-level products of one shop, or one such product, from the database as Product objects
 * through a JDBC cursor reader. Two SQL statements are built from shared clause fragments.
 * setReader picks one by the product id in the statement setter and passes it to the base reader,
 * along with the row mapper given at construction.
 */
package com.epages.product.reader;

import com.epages.dao.ProductReaderPreparedStatementSetter;
import com.epages.datasource.api.DataSourceLookup;
import com.epages.metadata.JdbcCursorItemReader4EPJ;
import com.epages.product.Product;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.inject.Inject;

import org.springframework.jdbc.core.RowMapper;

public class ProductReader extends JdbcCursorItemReader4EPJ<Product> {

	/**
	 * Each fragment has leading and trailing spaces so that words stay apart once the fragments
	 * are concatenated.
	 */
	private static final String SELECT_CLAUSE = new StringBuilder() //
			.append("SELECT p.productid, p.shopid, o.alias, p.isnew, co.isvisible, p.defaultsubproductid, o.guid, ") //
			// appending spaces to not chop-off last letters 
			.append(" pm.name as manufacturer, p.manufacturersku, p.upcean, p.ratingaverage, p.taxclassid ") //
			.toString();

	private static final String FROM_JOIN_CLAUSE = new StringBuilder() //
			// appending spaces to not chop-off last letters
			.append(" FROM object o ") //
			.append(" JOIN product p ON (o.objectid = p.productid) ") //
			.append(" JOIN contentobject co ON (co.contentobjectid = p.productid) ") //
			.append(" LEFT JOIN productmanufacturer pm ON (p.manufacturerid = pm.manufacturerid) ") //
			.toString();

	/**
	 * String.format fills the %s slot with nothing for a whole shop, or with a product id
	 * condition for one product. The shop id placeholder comes first, so positional parameters
	 * bind shop id, then product id. Rows with a superproductid are excluded here;
	 * SubProductReader reads those.
	 */
	private static final String WHERE_CLAUSE = new StringBuilder() //
			// appending spaces to not chop-off last letters
			.append(" WHERE ") //
			.append(" p.superproductid IS NULL AND p.shopid = ? %s ") //
			.toString();

	private static final String ORDER_BY_CLAUSE = " ORDER BY p.productid ";

	public static final String SHOP_PRODUCTS = SELECT_CLAUSE //
			+ FROM_JOIN_CLAUSE //
			+ String.format(WHERE_CLAUSE, "") //
			+ ORDER_BY_CLAUSE;

	public static final String PRODUCT = SELECT_CLAUSE //
			+ FROM_JOIN_CLAUSE //
			+ String.format(WHERE_CLAUSE, " AND p.productid = ?");

	private static final RowMapper<Product> ROW_MAPPER = new RowMapper<Product>() {

		// Following JDBC, NULL in an int, double or boolean column reads as 0 or false. A NULL
		// defaultsubproductid therefore becomes 0, and a missing manufacturer join gives a null
		// manufacturer.
		@Override public Product mapRow(final ResultSet rs, final int rowNum) throws SQLException {
			Product p = new Product(rs.getInt("productid"), rs.getString("guid"));
			p.setSiteId(rs.getInt("shopId"));
			p.setAlias(rs.getString("alias"));
			p.setNew(rs.getBoolean("isnew"));
			p.setVisible(rs.getBoolean("isvisible"));
			p.setManufacturer(rs.getString("manufacturer"));
			p.setManufacturerSKU(rs.getString("manufacturersku"));
			p.setUpcean(rs.getString("upcean"));
			p.setRating(rs.getDouble("ratingaverage"));
			p.setDefaultSubproductId(rs.getInt("defaultsubproductid"));
			p.setTaxClassId(rs.getInt("taxclassid"));
			return p;
		}

	};

	@Inject public ProductReader(final DataSourceLookup dataSourceLookup) {
		super(dataSourceLookup, ROW_MAPPER);
	}

	@Override public void setReader(final String dsName, final ProductReaderPreparedStatementSetter pstSetter) {
		super.setReader(dsName, pstSetter, getSQL(pstSetter));
	}

	/**
	 * A positive product id such as 42 selects the single-product query. A product id of 0 or
	 * below reads the whole shop, ordered by productid.
	 */
	private static String getSQL(final ProductReaderPreparedStatementSetter pstSetter) {
		if (pstSetter.getProductId() > 0) {
			return ProductReader.PRODUCT;
		}
		return ProductReader.SHOP_PRODUCTS;
	}

}
