package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

/*
 * Stand-in for the Tapjoy SDK (com.tapjoy.Tapjoy), used by ads/AdTapjoy: connect succeeds at once
 * (onConnectSuccess on the main thread); the push switch is kept in memory; the currency balance is
 * always 0; the rest does nothing. No network.
 */
public class Tapjoy
{
	private static boolean pushNotificationDisabled;

	public static void setGcmSender(String senderId)
	{
	}

	public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags, final TJConnectListener listener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run()
			{
				if (listener != null)
					listener.onConnectSuccess();
			}
		});
		return true;
	}

	public static void setDebugEnabled(boolean enable)
	{
	}

	public static void onActivityStart(Activity activity)
	{
	}

	public static void onActivityStop(Activity activity)
	{
	}

	public static boolean isPushNotificationDisabled()
	{
		return pushNotificationDisabled;
	}

	public static void setPushNotificationDisabled(boolean disable)
	{
		pushNotificationDisabled = disable;
	}

	public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener)
	{
	}

	public static void getCurrencyBalance(final TJGetCurrencyBalanceListener listener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run()
			{
				// Always an empty currency name and 0, never the failure callback.
				listener.onGetCurrencyBalanceResponse("", 0);
			}
		});
	}
}
