/*
 * Assisted-injection factory that supplies the two @Assisted constructor arguments of
 * MainProductReader.
 */
package com.epages.product.reader;

import com.epages.dao.ProductReaderPreparedStatementSetter;

public interface MainProductReaderFactory {

    MainProductReader create(String dsName, ProductReaderPreparedStatementSetter pstSetter);

}
