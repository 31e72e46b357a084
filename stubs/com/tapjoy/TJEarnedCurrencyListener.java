package com.tapjoy;

/*
 * Stand-in for the Tapjoy SDK (com.tapjoy.TJEarnedCurrencyListener), used by ads/AdTapjoy. The
 * stand-in earns no currency, so it is never called.
 */
public interface TJEarnedCurrencyListener
{
	void onEarnedCurrency(String currencyName, int amount);
}
