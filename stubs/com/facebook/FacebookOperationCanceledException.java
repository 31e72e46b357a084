package com.facebook;

/*
 * Stand-in for the Facebook Android SDK 4.x (com.facebook.FacebookOperationCanceledException), used by
 * social/FacebookCon: the error of a cancelled web dialog.
 */
public class FacebookOperationCanceledException extends FacebookException
{
	public FacebookOperationCanceledException()
	{
	}

	public FacebookOperationCanceledException(String message)
	{
		super(message);
	}
}
