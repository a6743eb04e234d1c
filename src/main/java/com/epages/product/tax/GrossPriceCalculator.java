/*
 * Contract for turning a net price and a tax class id into gross prices.
 */
package com.epages.product.tax;

import java.util.Collection;

public interface GrossPriceCalculator {

	Collection<Price> getGrossPrices(Price netPrice, int taxClassId);
}
