package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/*
 * Stand-in for the Facebook Android SDK 4.x (com.facebook.login.LoginManager), used by
 * social/FacebookCon: a login signs in the one local player at once, without a login screen; it sets
 * the current token and hands it to the registered login callback (onSuccess) on the main thread.
 * Who the player and friends are comes from the data file read by GraphRequest. A logout clears the
 * token (and the one kept for the next start, see AccessToken). No network.
 */
public class LoginManager
{
	public static final String LOCAL_TOKEN = "local-access-token";

	private static LoginManager instance;
	private FacebookCallback<LoginResult> callback;

	public static LoginManager getInstance()
	{
		if (instance == null)
			instance = new LoginManager();
		return instance;
	}

	/** The stand-in keeps the callback itself; callbackManager is not used, as no Activity is started. */
	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback)
	{
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions)
	{
		// Permissions are ignored, and onCancel or onError never comes, unlike the real login.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run()
			{
				AccessToken token = new AccessToken(LOCAL_TOKEN);
				AccessToken.setCurrentAccessToken(token);
				if (callback != null)
					callback.onSuccess(new LoginResult(token));
			}
		});
	}

	public void logOut()
	{
		AccessToken.setCurrentAccessToken(null);
	}
}
