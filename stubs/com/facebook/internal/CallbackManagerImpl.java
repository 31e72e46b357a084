package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;

/*
 * Stand-in for the Facebook Android SDK 4.x (com.facebook.internal.CallbackManagerImpl), used by
 * social/FacebookCon for the request codes of login and share. No Activity is started by the
 * stand-in, so onActivityResult has nothing to handle.
 */
public class CallbackManagerImpl implements CallbackManager
{
	/**
	 * Only two offsets here, while the real enum has more.
	 */
	public enum RequestCodeOffset
	{
		Login,
		Share;

		public int toRequestCode()
		{
			return FacebookSdk.getCallbackRequestCodeOffset() + ordinal();
		}
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}
}
