package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

/*
 * Stand-in for the Facebook Android SDK 4.x (com.facebook.CallbackManager), used by social/FacebookCon,
 * which forwards the Activity's results to it. The stand-in's login answers without starting an
 * Activity (see login.LoginManager), so there is never a result to handle.
 */
public interface CallbackManager
{
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory
	{
		public static CallbackManager create()
		{
			return new CallbackManagerImpl();
		}
	}
}
