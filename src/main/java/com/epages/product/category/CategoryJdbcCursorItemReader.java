/*
 * Streams a site's categories from a JDBC cursor in object id order. It selects content objects of
 * the site that are not products and maps each row to a RootCategory or a SubCategory with
 * visibility, alias and position.
 */
package com.epages.product.category;

import com.epages.dao.ProductReaderPreparedStatementSetter;
import com.epages.datasource.api.DataSourceLookup;
import com.epages.metadata.JdbcCursorItemReader4EPJ;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class CategoryJdbcCursorItemReader extends JdbcCursorItemReader4EPJ<Category> {
    /**
     * The root is recognised by its parent id being the shop id itself.
     */
    private static class CategoryRowMapper implements RowMapper<Category> {

        private final int shopId;

        public CategoryRowMapper(int shopId) {
            this.shopId = shopId;
        }

        @Override
        public Category mapRow(ResultSet rs, int rowNum) throws SQLException {
            Category c = null;
            // For example, with shop 10 a row with parentid 10 becomes a RootCategory with site id
            // 10, and a row with parentid 42 becomes a SubCategory under 42.
            if (rs.getInt("parentid") == shopId) {
                c = new RootCategory(rs.getInt("objectid"), rs.getString("guid"),
                        shopId);
            }
            else {
                c = new SubCategory(rs.getInt("objectid"), rs.getString("guid"), rs.getInt("parentid"));
            }
            c.setVisibleInNavigation(rs.getBoolean("visibleinnavigation"));
            c.setVisible(rs.getBoolean("isvisible"));
            c.setSiteId(shopId);
            c.setAlias(rs.getString("alias"));
            c.setPosition(rs.getInt("position"));
            return c;
        }
    }

    /**
     * The LEFT JOIN with the IS NULL test drops every object that has a product row. The single
     * placeholder takes the site id. The objectid ordering is what CategoryItemStreamReader relies
     * on when it merges attributes.
     */
    private static final String SQL = new StringBuilder()
            .append("SELECT o.objectid, o.guid, o.parentid, o.alias, o.position, co.visibleinnavigation, co.isvisible ")
            .append(" FROM object o ")
            .append(" JOIN contentobject co ON o.objectid=co.contentobjectid ")
            .append(" LEFT JOIN product p ON o.objectid=p.productid ")
            .append(" WHERE co.siteid=? AND p.productid IS NULL ")
            .append(" ORDER BY o.objectid")
            .toString();

    @Inject
    public CategoryJdbcCursorItemReader(DataSourceLookup dataSourceLookup, @Assisted String dsName, @Assisted ProductReaderPreparedStatementSetter shopIdSetter) {
        super(dataSourceLookup, new CategoryRowMapper(shopIdSetter.getShopId()));
        setReader(dsName, shopIdSetter, SQL);
    }
}
