package com.facebook;

import android.content.Context;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/*
 * Stand-in for the Facebook Android SDK 4.x (com.facebook.FacebookSdk), used by social/FacebookCon:
 * initializing stands in for Graph's picture address, which the game opens itself
 * (https://graph.facebook.com/<id>/picture): it is answered from the pictures beside this class, and
 * any other https address is refused, as there is no network. As the SDK, it makes the token kept
 * from an earlier run current (see AccessToken). The request codes of the SDK are those of
 * internal.CallbackManagerImpl.RequestCodeOffset.
 */
public final class FacebookSdk
{
	/**
	 * The SDK's default base is 0xface, but here only the 100 codes from this base count.
	 */
	static final int REQUEST_CODE_BASE = 0x7a00;
	static final int REQUEST_CODE_COUNT = 100;

	public static final String PICTURES = "stubs/com/facebook/pictures/";

	private static Context applicationContext;

	public static void sdkInitialize(Context applicationContext)
	{
		FacebookSdk.applicationContext = applicationContext;
		AccessTokenTracker.trackers.clear();
		AccessToken.loadCurrentAccessToken();
		try
		{
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL u) throws IOException
				{
					if (!"graph.facebook.com".equals(u.getHost()))
						throw new IOException("no network: " + u);
					return new URL("file:" + PICTURES + u.getPath().split("/")[1] + ".png").openConnection();
				}
			});
		}
		catch (Error e)
		{
			// set once a JVM: an earlier start (another Robolectric sandbox) has set it
		}
	}

	public static Context getApplicationContext()
	{
		return applicationContext;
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
