package com.facebook;

/*
 * Stand-in for the Facebook Android SDK 4.x (com.facebook.FacebookCallback), used by social/FacebookCon
 * for the login result, delivered on the main thread.
 */
public interface FacebookCallback<RESULT>
{
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
