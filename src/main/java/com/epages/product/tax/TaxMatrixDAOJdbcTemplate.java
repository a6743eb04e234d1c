/*
 * Reads tax rates through a Spring JdbcTemplate for a named data source and builds a TaxMatrix
 * from them. The query's single parameter is the object id whose reference attribute points to a
 * tax matrix, and the setter must bind it. Each result row becomes one TaxRate through the row
 * mapper.
 */
package com.epages.product.tax;

import com.epages.dao.JdbcTemplateFactory;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;

final class TaxMatrixDAOJdbcTemplate implements TaxMatrixDAO {

	private final JdbcTemplate jdbcTemplate;

	/**
	 * Pairs every class and area of the referenced matrix, keeping only pairs that have a taxrate
	 * row, so each row is one class-area rate.
	 */
	private final static String SQL = new StringBuilder()
	.append(" SELECT tc.taxclassid, ta.taxareaid, tr.rate ")
	.append(" FROM referenceattribute ra ")
	.append(" JOIN taxmatrix tm ON tm.taxmatrixid = ra.referencedobjectid ")
	.append(" JOIN taxclass  tc ON tc.taxmatrixid = tm.taxmatrixid ")
	.append(" JOIN taxarea   ta ON ta.taxmatrixid = tm.taxmatrixid ")
	.append(" JOIN taxrate   tr ON tr.taxclassid  = tc.taxclassid AND tr.taxareaid = ta.taxareaid ")
	.append(" WHERE ra.objectid = ? ")
	.toString();

	@Inject
	public TaxMatrixDAOJdbcTemplate(final JdbcTemplateFactory jdbcTemplateFactory, @Assisted String dsName) {
		this.jdbcTemplate = jdbcTemplateFactory.create(dsName);
	}

	@Override
	public TaxMatrix getTaxMatrix(final PreparedStatementSetter pstSetter) {
		// An object with no referenced matrix returns no rows, giving an empty TaxMatrix whose
		// lookups all return empty lists.
		return new TaxMatrix(this.jdbcTemplate.query(SQL, pstSetter, ROW_MAPPER));
	}

	private static final RowMapper<TaxRate> ROW_MAPPER = new RowMapper<TaxRate>() {

		@Override
		public TaxRate mapRow(final ResultSet rs, final int rowNum) throws SQLException {
			// JDBC getInt returns 0 for SQL NULL ids, and getDouble returns 0.0 for a NULL rate.
			final int taxAreaID = rs.getInt("taxareaid");
			final int taxClassID = rs.getInt("taxclassid");
			final double taxRate = rs.getDouble("rate");
			return new TaxRate(taxAreaID, taxClassID, taxRate);
		}
	};
}
