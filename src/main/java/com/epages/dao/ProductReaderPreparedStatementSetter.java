package com.epages.dao;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.springframework.jdbc.core.PreparedStatementSetter;

/**
 * Sets the shop id and, when one is given, the product id as the parameters of a reader's statement.
 */
public class ProductReaderPreparedStatementSetter implements PreparedStatementSetter {

  private final int shopId;

  private final int productId;

  public ProductReaderPreparedStatementSetter(int shopId) {
    // A product id of 0 stands for no product.
    this(shopId, 0);
  }

  public ProductReaderPreparedStatementSetter(int shopId, int productId) {
    this.shopId = shopId;
    this.productId = productId;
  }

  public int getShopId() {
    return shopId;
  }

  /**
   * @return the product id, 0 when the whole shop is read
   */
  public int getProductId() {
    return productId;
  }

  @Override
  public void setValues(PreparedStatement ps) throws SQLException {
    ps.setInt(1, shopId);
    // Without a product id only parameter 1 is set, so the statement must have a single
    // placeholder. A negative id also counts as none.
    if (productId > 0) {
      ps.setInt(2, productId);
    }
  }
}
