/*
 * Computes gross prices from a net price using a tax matrix loaded once, at construction, from the
 * assisted data source for the assisted setter's shop id. For each rate of the requested tax
 * class, it applies the injected strategy to the net amount. The result becomes a Price tagged
 * with that rate's tax area and keeps the net price's currency.
 */
package com.epages.product.tax;

import com.epages.dao.DAOFactory;
import com.epages.dao.ProductReaderPreparedStatementSetter;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

final class GrossPriceCalculatorImpl implements GrossPriceCalculator {

	private final GrossPriceStrategy strategy;
	private final TaxMatrix taxMatrix;

	@Inject
	public GrossPriceCalculatorImpl(
			final GrossPriceStrategy calc,
			final DAOFactory<TaxMatrixDAO> taxMatrixDAOfactory,
			@Assisted String dsName,
			@Assisted ProductReaderPreparedStatementSetter shopIdSetter) {
		// A new setter is built from only the shop id of the assisted one before querying.
		ProductReaderPreparedStatementSetter pstSetter = new ProductReaderPreparedStatementSetter(shopIdSetter.getShopId());
		// The matrix is read only here and kept in a final field, so rate changes made later in
		// the database are not seen by this instance.
		this.taxMatrix = taxMatrixDAOfactory.create(dsName).getTaxMatrix(pstSetter);
		this.strategy = calc;
	}

	@Override
	public Collection<Price> getGrossPrices(final Price netPrice, final int taxClassId) {

		// A tax class with no rates, including an unknown class, yields an empty list.
		if(this.taxMatrix.getTaxRates(taxClassId).isEmpty()) {
			return Collections.emptyList();
		} else {
			Collection<Price> grossPrices = new LinkedList<>();
			// Produces one Price per rate, in the matrix's list order. The non-null area id makes
			// each result report isGrossPrice as true.
			for (final TaxRate rate : this.taxMatrix.getTaxRates(taxClassId)) {
				final Money grossMoney = this.getGrossMoney(netPrice, rate.getRate());
				grossPrices.add(new Price(grossMoney, rate.getAreaId()));
			}
			return grossPrices;
		}
	}

	private Money getGrossMoney(
			final Price netPrice,
			final double rate) {
		// The strategy receives the rate first and the net amount second, matching its parameter
		// order.
		final double grossAmount = this.strategy.calculate(rate,
				netPrice.getMoney().getAmount());

		return new Money(netPrice.getMoney().getCurrency(), grossAmount);
	}
}
