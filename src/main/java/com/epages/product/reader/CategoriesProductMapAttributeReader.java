/*
 * Reads category-product assignments for a shop, or for a single product, ordered by main product
 * id; variations fold into their parent through COALESCE on superproductid. Each assignment
 * becomes category positions on the product. setCategoryMap must be called before addToProduct
 * runs, because it builds the breadth-first order used for absolute positions and paths. For each
 * assignment the product gets one explicit position for the assigned category and one implicit
 * position for each category on its path. It also receives the path categories themselves.
 */
package com.epages.product.reader;

import com.epages.dao.ProductReaderPreparedStatementSetter;
import com.epages.datasource.api.DataSourceLookup;
import com.epages.metadata.JdbcCursorItemReader4EPJ;
import com.epages.product.ExplicitPosition;
import com.epages.product.ImplicitPosition;
import com.epages.product.Product;
import com.epages.product.attribute.entry.AttributeKey;
import com.epages.product.attribute.entry.AttributeKeyBuilder;
import com.epages.product.attribute.entry.CategoryProductMapAttributeEntry;
import com.epages.product.category.BreadthFirstOrder;
import com.epages.product.category.Category;
import com.epages.product.category.CategoryInfoMap;
import com.epages.product.category.CategoryOrder;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

import org.springframework.jdbc.core.RowMapper;

public class CategoriesProductMapAttributeReader extends BasePeekableReader<CategoryProductMapAttributeEntry.CategoryAttributeValue, CategoryProductMapAttributeEntry> {

    private CategoryOrder categoryOrder;

    @Inject
    public CategoriesProductMapAttributeReader(AttributeValidator validator, DataSourceLookup dataSourceLookup) {
        super(validator, new Reader(dataSourceLookup));
    }

    public void setCategoryMap(CategoryInfoMap shopCategoryMap) {
        // Replaces any earlier order; every later assignment is resolved against this shop's
        // category map.
        this.categoryOrder = new BreadthFirstOrder(shopCategoryMap);
    }

    @Override
    public void addToProduct(Product product, CategoryProductMapAttributeEntry attribute) {
        CategoryProductMapAttributeEntry.CategoryAttributeValue value = attribute.getValue();
        // Combines the stored position with the assigned category's absolute position in
        // breadth-first order.
        product.addProductCategoryPosition(new ExplicitPosition(value.getPosition(), value.getCategoryId(), categoryOrder.getAbsolutePosition(value.getCategoryId())));
        List<Category> path = categoryOrder.getPath(value.getCategoryId());
        for (Category cat : path) {
            // Every implicit position reuses the assigned category's stored and absolute
            // positions; only the category id changes to that of the path entry.
            product.addProductCategoryPosition(new ImplicitPosition(value.getPosition(), cat.getObjectId(), categoryOrder.getAbsolutePosition(value.getCategoryId())));
        }
        product.addAllCategories(path);
    }

    private static final RowMapper<CategoryProductMapAttributeEntry> ROW_MAPPER = new RowMapper<CategoryProductMapAttributeEntry>() {

        @Override
        public CategoryProductMapAttributeEntry mapRow(ResultSet rs, int rowNum) throws SQLException {

            // Keyed by the main product id so a variation's rows are attached to its parent,
            // matching the sort order of the query.
            AttributeKey key = new AttributeKeyBuilder(rs.getInt("main_productid"), "CategoryProductMap").build();
            return new CategoryProductMapAttributeEntry(key, rs.getInt("position"), rs.getInt("categoryid"));
        }
    };

    /**
     * The %s slot takes an optional extra filter. ORDER BY main_productid gives the ascending
     * product order that the peek-and-validate merge in addAll depends on.
     */
    public static final String SQL = new StringBuilder().
            append("SELECT COALESCE(p.superproductid, p.productid) as main_productid, cpm.categoryid, cpm.position ").
            append(" FROM product p ").
            append(" JOIN categoryproductmap cpm ON p.productid = cpm.productid ").
            append(" WHERE ").
            append(" p.shopid = ? %s ").
            append(" ORDER BY main_productid ").toString();

    public static final String SHOP_SQL = String.format(SQL, "");

    /**
     * Has two parameters: the shop id, then the main product id. Matching on the main id selects a
     * parent together with all its variations.
     */
    public static final String PRODUCT_SQL = String.format(SQL, " AND COALESCE(p.superproductid, p.productid) = ?");

    private static String getSQL(ProductReaderPreparedStatementSetter pstSetter) {
        // A product id above zero selects the single-product query; zero or a negative id means
        // the whole shop.
        if (pstSetter.getProductId() > 0) {
            return PRODUCT_SQL;
        }
        return SHOP_SQL;
    }

    static final class Reader extends JdbcCursorItemReader4EPJ<CategoryProductMapAttributeEntry> {

        public Reader(DataSourceLookup dataSourceLookup) {
            super(dataSourceLookup, ROW_MAPPER);
        }

        public void setReader(String dsName, ProductReaderPreparedStatementSetter pstSetter) {
            // The query is chosen once, when the reader is configured, from the setter's product
            // id.
            super.setReader(dsName, pstSetter, CategoriesProductMapAttributeReader.getSQL(pstSetter));
        }

    }

}
