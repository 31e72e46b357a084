package com.facebook;

/*
 * Stand-in for the Facebook Android SDK 4.x (com.facebook.AccessToken), used by social/FacebookCon: the
 * token of the signed-in player, kept in memory only (a new run starts signed out).
 */
public final class AccessToken
{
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
		currentAccessToken = accessToken;
	}
}
