package com.facebook.login;

import com.facebook.AccessToken;

/*
 * Stand-in for the Facebook Android SDK 4.x (com.facebook.login.LoginResult), used by
 * social/FacebookCon: the result of a successful login.
 */
public class LoginResult
{
	private final AccessToken accessToken;

	public LoginResult(AccessToken accessToken)
	{
		this.accessToken = accessToken;
	}

	public AccessToken getAccessToken()
	{
		return accessToken;
	}
}
