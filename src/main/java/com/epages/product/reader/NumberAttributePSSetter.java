/*
 * Binds shop and product ids to a query whose placeholders alternate shop and product. With a
 * positive product id it fills four parameters, so shop 3 and product 9 bind 3, 9, 3, 9. Otherwise
 * it fills two, so shop 3 alone binds 3, 3.
 */
package com.epages.product.reader;

import com.epages.dao.ProductReaderPreparedStatementSetter;

import java.sql.PreparedStatement;
import java.sql.SQLException;

final class NumberAttributePSSetter extends ProductReaderPreparedStatementSetter {

    NumberAttributePSSetter(int shopId, int productId) {
        super(shopId, productId);
    }

    NumberAttributePSSetter(int shopId) {
        super(shopId);
    }

    @Override
    public void setValues(PreparedStatement ps) throws SQLException {
        int i = 1;
        ps.setInt(i++, getShopId());

        if (getProductId() > 0) {
            ps.setInt(i++, getProductId());
            ps.setInt(i++, getShopId());
            ps.setInt(i++, getProductId());
        } else {
            // No post-increment here, because this is the last parameter.
            ps.setInt(i, getShopId());
        }
    }
}
