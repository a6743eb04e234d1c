/*
 * Supplies the localized Name, NavigationCaption and Keywords attributes of a site's visible
 * content objects that are not products. Each row becomes one StringAttribute keyed by object id,
 * attribute alias and language code, and rows come in object id order. The BasePeekableReader base
 * lets CategoryItemStreamReader peek at rows to merge them into categories. setReader chooses a
 * whole-shop query or a single-object query from the setter's product id.
 */
package com.epages.product.category;

import com.epages.dao.ProductReaderPreparedStatementSetter;
import com.epages.datasource.api.DataSourceLookup;
import com.epages.metadata.JdbcCursorItemReader4EPJ;
import com.epages.product.Product;
import com.epages.product.attribute.entry.AttributeKeyBuilder;
import com.epages.product.attribute.entry.StringAttribute;
import com.epages.product.reader.AttributeValidator;
import com.epages.product.reader.BasePeekableReader;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.inject.Inject;

import org.springframework.jdbc.core.RowMapper;

/**
 * Reads localized attributes ('Name', 'NavigationCaption', 'Keywords') of the
 * visible categories of a shop. When a product id is set, only the object
 * with that id is read.
 * 
 */
final class LocalizedCategoryAttributeReader extends BasePeekableReader<String, StringAttribute> {

    @Inject
    public LocalizedCategoryAttributeReader(AttributeValidator validator, DataSourceLookup dataSourceLookup) {
        super(validator, new Reader(dataSourceLookup));
    }

    @Override
    public void addToProduct(Product product, StringAttribute attribute) {
        // Attributes from this reader belong to categories, so attaching one to a product is
        // rejected.
        throw new UnsupportedOperationException("It's a category, silly!");
    }

    private static final class Reader extends JdbcCursorItemReader4EPJ<StringAttribute> {
        private static final RowMapper<StringAttribute> ROW_MAPPER = new RowMapper<StringAttribute>() {
            @Override
            public StringAttribute mapRow(ResultSet rs, int rowNum) throws SQLException {
                // The key's object is the content object and its name is the attribute object's
                // alias.
                AttributeKeyBuilder builder = new AttributeKeyBuilder(rs.getInt("contentobjectid"), rs.getString("alias"));
                // The language code comes from the code2 column of the language table.
                builder.localised(rs.getString("code2"));

                return new StringAttribute(builder.build(), rs.getString("value"));
            }
        };

        public Reader(DataSourceLookup dataSourceLookup) {
            super(dataSourceLookup, ROW_MAPPER);
        }

		/*
		 * Chooses the query depending on whether a product id is set.
		 */
        @Override
        public void setReader(String dsName, ProductReaderPreparedStatementSetter pstSetter) {
            // The query is chosen on each call from the setter given.
            super.setReader(dsName, pstSetter, getSQL(pstSetter));
        }

        /**
         * %s is filled once when the class is initialised. The first placeholder is the site id.
         * Only used languages are read. Because only visible objects are read, invisible
         * categories get no attributes and their display name falls back to the alias.
         */
        private static final String SQL = new StringBuilder()
                .append("SELECT co.contentobjectid, l.code2, lsa.value, lsao.alias ")
                .append(" FROM contentobject co ")
                .append(" JOIN localizedstringattribute lsa on (co.contentobjectid = lsa.objectid) ")
                .append(" JOIN language  l ON l.languageid = lsa.languageid ")
                .append(" JOIN object lsao on lsa.attributeid=lsao.objectid AND lsao.alias in ('Name', 'NavigationCaption', 'Keywords') ")
                .append(" LEFT JOIN product p ON co.contentobjectid=p.productid  ")
                .append(" WHERE co.siteid=?  AND p.productid IS NULL AND co.isvisible = 1 AND l.isused=1 ") // only shop
                .append("%s") // is product id
                .append(" ORDER BY co.contentobjectid")
                .toString();

        /**
         * The empty format argument gives the whole-shop query with only the site id placeholder.
         */
        public static final String SHOP_SQL = String.format(SQL, "");
        /**
         * Adds a second placeholder for the single object id.
         */
        public static final String PRODUCT_SQL = String.format(SQL, " AND co.contentobjectid = ? ");

        private static String getSQL(ProductReaderPreparedStatementSetter pstSetter) {
            // For example, product id 0 selects SHOP_SQL and product id 5 selects PRODUCT_SQL.
            if (pstSetter.getProductId() > 0) {
                return PRODUCT_SQL;
            }
            return SHOP_SQL;
        }
    }

}
