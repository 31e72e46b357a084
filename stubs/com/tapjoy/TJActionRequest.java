package com.tapjoy;

/*
 * Stand-in for the Tapjoy SDK (com.tapjoy.TJActionRequest), used by ads/AdTapjoy as a callback
 * parameter type only.
 */
public interface TJActionRequest
{
}
