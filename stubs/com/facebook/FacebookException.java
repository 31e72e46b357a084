package com.facebook;

/*
 * Stand-in for the Facebook Android SDK 4.x (com.facebook.FacebookException), used by
 * social/FacebookCon in its login and dialog callbacks.
 */
public class FacebookException extends RuntimeException
{
	public FacebookException()
	{
	}

	public FacebookException(String message)
	{
		super(message);
	}
}
