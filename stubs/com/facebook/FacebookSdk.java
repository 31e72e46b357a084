package com.facebook;

import android.content.Context;

/*
 * Stand-in for the Facebook Android SDK 4.x (com.facebook.FacebookSdk), used by social/FacebookCon:
 * initializing does nothing, and the request codes of the SDK are those of
 * internal.CallbackManagerImpl.RequestCodeOffset. No network.
 */
public final class FacebookSdk
{
	static final int REQUEST_CODE_BASE = 0x7a00;
	static final int REQUEST_CODE_COUNT = 100;

	public static void sdkInitialize(Context applicationContext)
	{
	}

	public static boolean isFacebookRequestCode(int requestCode)
	{
		return requestCode >= REQUEST_CODE_BASE && requestCode < REQUEST_CODE_BASE + REQUEST_CODE_COUNT;
	}

	public static int getCallbackRequestCodeOffset()
	{
		return REQUEST_CODE_BASE;
	}
}
