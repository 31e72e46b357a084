package com.tapjoy;

/*
 * Stand-in for the Tapjoy SDK (com.tapjoy.TJConnectListener), used by ads/AdTapjoy: the answer of
 * Tapjoy.connect, delivered on the main thread.
 */
public interface TJConnectListener
{
	void onConnectSuccess();

	void onConnectFailure();
}
