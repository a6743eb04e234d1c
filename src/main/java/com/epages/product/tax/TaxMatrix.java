/*
 * Groups tax rates by tax class id once, in the constructor, and answers lookups by class. Each
 * class maps to its own list holding that class's rates in input order. Rates that are equal by
 * area and class are all kept, since lists do not remove duplicates.
 */
package com.epages.product.tax;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

final class TaxMatrix {

	private final Map<Integer, Collection<TaxRate>> rates;

	/**
	 * Initializes matrix and groups the rates by tax class.
	 *
	 * @param rates the tax rates of the matrix
	 */
	public TaxMatrix(final Collection<TaxRate> rates) {
		this.rates = new HashMap<>();
		for (final TaxRate rate : rates) {
			// Creates and registers the class list on first use, so the add goes into the stored
			// list.
			final Collection<TaxRate> taxClassRates = doGetTaxRates(rate.getClassId());
			taxClassRates.add(rate);
		}
	}

	private Collection<TaxRate> doGetTaxRates(final int taxClassId) {
		if (this.rates.containsKey(Integer.valueOf(taxClassId))) {
			return this.rates.get(Integer.valueOf(taxClassId));
		} else {
			final List<TaxRate> ratesForClassId = new LinkedList<TaxRate>();
			this.rates.put(Integer.valueOf(taxClassId), ratesForClassId);
			return ratesForClassId;
		}
	}

	public Collection<TaxRate> getTaxRates(final int taxClassId) {
		// An unknown class gets an empty immutable list instead of null. A known class gets the
		// stored list itself, not a copy.
		return this.rates.containsKey(Integer.valueOf(taxClassId)) ? this.rates
				.get(Integer.valueOf(taxClassId)) : Collections.<TaxRate> emptyList();
	}
}
