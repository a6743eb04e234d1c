/*
 * Strategy that computes a gross amount from a tax rate and a net amount.
 */
package com.epages.product.tax;

interface GrossPriceStrategy {

	double calculate(double rate, double netPrice);
}
