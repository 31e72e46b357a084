package com.igaworks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/*
 * Stand-in for the IGAWorks SDK (com.igaworks.IgawCommon), used by ads/AdIgaworks: session tracking and
 * the user id, all of which do nothing here. No network.
 */
public class IgawCommon
{
	public static void autoSessionTracking(Application application)
	{
	}

	public static void setUserId(Context context, String userId)
	{
	}

	public static void startSession(Activity activity)
	{
	}

	public static void endSession()
	{
	}

	public static void protectSessionTracking(Activity activity)
	{
	}
}
