package com.tapjoy;

/*
 * Stand-in for the Tapjoy SDK (com.tapjoy.TJGetCurrencyBalanceListener), used by ads/AdTapjoy: the
 * answer of Tapjoy.getCurrencyBalance, delivered on the main thread.
 */
public interface TJGetCurrencyBalanceListener
{
	void onGetCurrencyBalanceResponse(String currencyName, int balance);

	void onGetCurrencyBalanceResponseFailure(String error);
}
