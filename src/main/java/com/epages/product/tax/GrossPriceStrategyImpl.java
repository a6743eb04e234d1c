/*
 * Adds tax to a net amount and rounds the result to cents.
 */
package com.epages.product.tax;

final class GrossPriceStrategyImpl implements GrossPriceStrategy {

	private static final double HUNDRED_PER_CENT = 100d;

	@Override
	public double calculate(final double rate, final double netPrice) {
		// The rate is a fraction. For example, net 10.0 at rate 0.19 gives 10 × 1.19 × 100 = 1190;
		// rint keeps 1190, and dividing by 100 gives 11.9. rint rounds exact halves to the even
		// cent.
		return Math.rint(netPrice * (1 + rate) * HUNDRED_PER_CENT) / HUNDRED_PER_CENT;
	}
}
