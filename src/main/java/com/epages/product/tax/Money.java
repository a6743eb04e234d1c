/*
 * Immutable pairing of a currency, which may be null, with a double amount.
 */
package com.epages.product.tax;

import java.util.Currency;

import javax.annotation.CheckForNull;

public final class Money {

	private final Currency currency;
	private final double amount;

	public Money(@CheckForNull final Currency currency, final double amount) {
		this.currency = currency;
		this.amount = amount;
	}

	public Currency getCurrency() {
		return currency;
	}

	public String getCurrencyCode() {
		// Throws NullPointerException when the currency is null.
		return currency.getCurrencyCode();
	}

	public double getAmount() {
		return amount;
	}

	public boolean isCurrency(final Currency instance) {
		// Compares currency codes, not instances. A null argument or a null own currency throws
		// NullPointerException.
		return getCurrencyCode().equals(instance.getCurrencyCode());
	}

	@Override
	public String toString() {
		return String.format("Money [currency=%s, amount=%s]", currency,
				amount);
	}
}
