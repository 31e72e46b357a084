package com.facebook;

import android.content.SharedPreferences;

/*
 * Stand-in for the Facebook Android SDK 4.x (com.facebook.AccessToken), used by social/FacebookCon: the
 * token of the signed-in player. As the SDK does, it is kept in the app's private preferences until
 * logout; FacebookSdk.sdkInitialize makes the kept one current at start, and each change of the current
 * token is told to the AccessTokenTrackers.
 */
public final class AccessToken
{
	static final String CACHE = "com.facebook.AccessTokenManager.SharedPreferences";
	static final String CACHED_TOKEN = "com.facebook.AccessTokenManager.CachedAccessToken";

	private static AccessToken currentAccessToken;

	private final String token;

	public AccessToken(String token)
	{
		this.token = token;
	}

	public String getToken()
	{
		return token;
	}

	public static AccessToken getCurrentAccessToken()
	{
		return currentAccessToken;
	}

	public static void setCurrentAccessToken(AccessToken accessToken)
	{
		AccessToken old = currentAccessToken;
		currentAccessToken = accessToken;
		// Tokens are matched by their string alone here, while the SDK's equality also weighs
		// expiry, permissions and user id.
		if (old == accessToken || (old != null && accessToken != null && old.token.equals(accessToken.token)))
			return;
		SharedPreferences.Editor cache = FacebookSdk.getApplicationContext().getSharedPreferences(CACHE, 0).edit();
		if (accessToken == null)
			cache.remove(CACHED_TOKEN).commit();
		else
			cache.putString(CACHED_TOKEN, accessToken.token).commit();
		AccessTokenTracker.tell(old, accessToken);
	}

	/** At start: the kept token, if any, becomes the current one (a run begins with none). */
	static void loadCurrentAccessToken()
	{
		currentAccessToken = null;
		String token = FacebookSdk.getApplicationContext().getSharedPreferences(CACHE, 0).getString(CACHED_TOKEN, null);
		if (token != null)
			setCurrentAccessToken(new AccessToken(token));
	}
}
