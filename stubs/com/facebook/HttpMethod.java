package com.facebook;

/*
 * Stand-in for the Facebook Android SDK 4.x (com.facebook.HttpMethod), used by social/FacebookCon.
 */
public enum HttpMethod
{
	/**
	 * Only GET here, while the real enum also has POST and DELETE.
	 */
	GET
}
