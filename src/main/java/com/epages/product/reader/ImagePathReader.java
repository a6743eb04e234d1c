/*
 * Reads the small-image file of each product in a shop, or of one product, and adds it to the
 * product as a PublicFileAttribute. The query joins the product with its content object, its
 * object row, its shop and the shop's parent. It left-joins the parent product, so a variation
 * takes its parent's file path part and guid but keeps its own image. Products without a small
 * image are excluded. The web root comes from a subquery on the system object. Rows are sorted by
 * main product id, so the inherited merge can attach them product by product.
 */
package com.epages.product.reader;

import com.epages.dao.ProductReaderPreparedStatementSetter;
import com.epages.datasource.api.DataSourceLookup;
import com.epages.metadata.JdbcCursorItemReader4EPJ;
import com.epages.product.Product;
import com.epages.product.attribute.entry.FilePath;
import com.epages.product.attribute.entry.PublicFileAttribute;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.inject.Inject;

import org.springframework.jdbc.core.RowMapper;

final class ImagePathReader extends BasePeekableReader<FilePath, PublicFileAttribute> {

    @Inject
    public ImagePathReader(AttributeValidator validator, DataSourceLookup dataSourceLookup) {
        super(validator, new Reader(dataSourceLookup));
    }

    @Override
    public void addToProduct(Product product, PublicFileAttribute attribute) {
        // Each row is added as one attribute, so a parent and its variations can each contribute
        // an image to the same product.
        product.addAttribute(attribute);
    }

    static final class Reader extends JdbcCursorItemReader4EPJ<PublicFileAttribute> {

        /**
         * Holds the data source name because it is written into each attribute's store name and is
         * not part of the result row.
         */
        private static class PublicFileAttributeRowMapper implements RowMapper<PublicFileAttribute> {
            private final String dsName;

            public PublicFileAttributeRowMapper(String dsName) {
                this.dsName = dsName;
            }

            @Override
            public PublicFileAttribute mapRow(ResultSet rs, int rowNum) throws SQLException {
                // The main product id, not the product's own id, becomes the attribute's owner, so
                // variation images group under the parent in the same order as the query.
                PublicFileAttribute.Builder b = new PublicFileAttribute.Builder(rs.getInt("main_productid"), getVariationId(rs), "ImageThumbnail");
                b.
                        filenamePathPart(rs.getString("filepathpart")).
                        guid(rs.getString("guid")).
                        fileOrUrl(rs.getString("imagesmall")).
                        shopAlias(rs.getString("shop")).
                        shopParent(rs.getString("shopparent")).
                        storeName(dsName).
                        webRoot(rs.getString("webroot"));

                return b.build();
            }
        }

        /**
         * selects the web root stored on the system object
         */
        public static final String NESTED_SELECT_WEBROOT = new StringBuilder().
                append(" SELECT system_sa.value FROM stringattribute AS system_sa ").
                append(" JOIN object system_ao ON system_ao.objectid=system_sa.attributeid ").
                append(" WHERE system_sa.objectid=1 AND system_ao.alias='WebRoot'").
                toString();

        /**
         * This query enumerates all products from a shop and gathers all required public files
         */
        public static final String SQL =
                new StringBuilder().
                        append("SELECT (").append(NESTED_SELECT_WEBROOT).append(") as webroot,").
                        append(" COALESCE(p.superproductid, p.productid) as main_productid, p.superproductid, p.productid,  ").
                        append(" co.imagesmall, ").
                        append(" COALESCE(superpo.filepathpart, po.filepathpart) as filepathpart, COALESCE(superpo.guid, po.guid) as guid, siteo.alias as shop, siteparento.alias as shopparent ").
                        append(" FROM product p ").
                        append(" JOIN contentobject co on p.productid=co.contentobjectid ").
                        append(" JOIN object po on p.productid=po.objectid ").
                        append(" JOIN object siteo on p.shopid=siteo.objectid ").
                        append(" JOIN object siteparento on siteo.parentid=siteparento.objectid ").
                        append(" LEFT JOIN product superp on p.superproductid=superp.productid ").
                        append(" LEFT JOIN object superpo on superp.productid=superpo.objectid ").
                        append(" WHERE p.shopid = ? %s ").
                        append(" AND co.imagesmall IS NOT NULL ").
                        append(" ORDER BY main_productid ").
                        toString();

        /**
         * Leaves the filter slot empty, so only the shop id is bound.
         */
        public static final String SHOP_SQL = String.format(SQL, "");

        /**
         * Adds a second parameter matched against the main product id, so the parent and all its
         * variations are included.
         */
        public static final String PRODUCT_SQL = String.format(SQL, " AND COALESCE(p.superproductid, p.productid) = ?");

        public Reader(DataSourceLookup dataSourceLookup) {
            // No row mapper yet; setReader installs one once the data source name is known, so
            // rows can only be mapped after setReader has run.
            super(dataSourceLookup, null);
        }

        public void setReader(String dsName, ProductReaderPreparedStatementSetter pstSetter) {
            super.setReader(dsName, pstSetter, getSQL(pstSetter));
            // A new mapper is created on every setReader call, so the store name always matches
            // the most recently bound data source.
            super.setRowMapper(new PublicFileAttributeRowMapper(dsName));
        }

        private static String getSQL(ProductReaderPreparedStatementSetter pstSetter) {
            // As in the category reader: a positive product id narrows the query to one product,
            // otherwise the whole shop is read.
            if (pstSetter.getProductId() > 0) {
                return PRODUCT_SQL;
            }
            return SHOP_SQL;
        }

    }

}
