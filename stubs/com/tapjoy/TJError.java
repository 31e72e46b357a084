package com.tapjoy;

/*
 * Stand-in for the Tapjoy SDK (com.tapjoy.TJError), used by ads/AdTapjoy, which logs its message.
 */
public class TJError
{
	/**
	 * No code field here, unlike the real TJError.
	 */
	public String message;
}
