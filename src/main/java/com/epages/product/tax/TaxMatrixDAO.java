/*
 * Loads a TaxMatrix, with the query parameters bound by the given statement setter.
 */
package com.epages.product.tax;

import org.springframework.jdbc.core.PreparedStatementSetter;

public interface TaxMatrixDAO {

	TaxMatrix getTaxMatrix(PreparedStatementSetter pstSetter);
}
