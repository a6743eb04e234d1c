package com.epages.metadata;

import com.epages.dao.ProductReaderPreparedStatementSetter;
import com.epages.datasource.api.DataSourceLookup;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.batch.item.database.JdbcCursorItemReader;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.util.ClassUtils;

/**
 * Subclasses must override the two-argument setReader, because this class throws there.
 */
public abstract class JdbcCursorItemReader4EPJ<T> extends JdbcCursorItemReader<T> implements EPJItemStreamReader<T> {

  private DataSourceLookup dsLookup;

  private static final String SQL_WARNINGS_ERRMSG = "please set this logger log level to INFO or ERROR. " +
      "DEBUG level calls stmt.getWarnings() on MYSQL and no statements may be issued when any streaming result sets are open and in use on a given connection";

  public JdbcCursorItemReader4EPJ(final DataSourceLookup dsLookup, final RowMapper<T> rowMapper) {
    this.dsLookup = dsLookup;

    // The short class name becomes the reader name, which Spring Batch uses to prefix its
    // execution-context keys.
    setName(ClassUtils.getShortName(getClass()));

    // additional steps in order to activate streaming
    setUseSharedExtendedConnection(false);
    // Streaming reads cannot resume from a saved position, so no state is saved and the cursor
    // position is not verified.
    setSaveState(false);
    setVerifyCursorPosition(false);
    setIgnoreWarnings(true); // mysql workaround!
    // Integer.MIN_VALUE tells MySQL Connector/J to stream rows one by one instead of loading the
    // whole result.
    setFetchSize(Integer.MIN_VALUE);

    // Logs at error level so the warning appears even though only debug logging triggers it.
    checkForSqlWarnings();

    setRowMapper(rowMapper);
  }

  /**
   * MySQL doesn't allow any additional statements to be issued when a streaming result set is open and in use on a given connection. The Connector/J driver
   * checks if you issue any queries (even ones that don't use the streaming result set) while there are streaming result sets in use and will throw the
   * exception you are seeing, so make sure all streaming result sets are closed before issuing any additional queries on a connection that is, or was used for
   * streaming.
   */
  @SuppressWarnings("boxing")
  @Override
  public final void setIgnoreWarnings(final boolean ignoreWarnings) {
    // restricted due to MySQL problem
    if (!ignoreWarnings)
      throw new UnsupportedOperationException(SQL_WARNINGS_ERRMSG);
    // Only true reaches here; false is rejected above.
    super.setIgnoreWarnings(ignoreWarnings);
  }

  private void checkForSqlWarnings() {
    if (log.isDebugEnabled()) {
      log.error(SQL_WARNINGS_ERRMSG);
    }
  }

  /**
   * helper method - extract variationId from resultSet
   */
  protected static int getVariationId(final ResultSet resultSet) throws SQLException {
    final int superProductOid = resultSet.getInt("superproductid");
    // Non-zero only for variations. Example: superproductid 42 and productid 7 give 7;
    // superproductid 0 gives 0.
    return superProductOid > 0 ? resultSet.getInt("productid") : 0;
  }

  /**
   * sets data source, prepared statement setter and sql of this reader
   */
  @Override
  public void setReader(final String datasourceName, final ProductReaderPreparedStatementSetter preparedStatementSetter, final String sqlPart) {
    // The data source is looked up by name, so the name must be known to dsLookup before the
    // reader is opened.
    setDataSource(dsLookup.get(datasourceName));
    setPreparedStatementSetter(preparedStatementSetter);
    setSql(sqlPart);
  }

  /**
   * throws UnsupportedOperationException
   */
  @Override
  public void setReader(final String datasourceName, final ProductReaderPreparedStatementSetter preparedStatementSetter) {
    throw new UnsupportedOperationException("please override");
  }
}
