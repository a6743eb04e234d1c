/*
 * Money amount optionally tied to a tax area. A null area id marks a net price, and a non-null one
 * marks a gross price.
 */
package com.epages.product.tax;

public final class Price {

	private final Money money;
	private final Integer taxAreaId;

	public Price(final Money money, final Integer taxAreaId) {
		this.money = money;
		this.taxAreaId = taxAreaId;
	}

	public Money getMoney() {
		return this.money;
	}

	public Integer getTaxAreaId() {
		return this.taxAreaId;
	}

	public boolean isGrossPrice() {
		return this.taxAreaId != null;
	}

	public double getAmount() {
		return money.getAmount();
	}

	public double getNegatedAmount() {
		// For example, an amount of 11.9 becomes -11.9.
		return -getAmount();
	}
}
