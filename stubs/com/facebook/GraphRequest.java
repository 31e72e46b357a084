package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/*
 * Stand-in for the Facebook Android SDK 4.x (com.facebook.GraphRequest), used by social/FacebookCon:
 * a Graph call is answered from the data file beside this class, stubs/com/facebook/graph_data.json
 * (read from the project folder, the working folder of the tests and of the start command), which
 * holds the answer of each path the game asks for ("me", "me/friends", "me/invitable_friends"); the
 * fields and limit asked for are not applied. The callback runs on the main thread. No network.
 */
public class GraphRequest
{
	public interface Callback
	{
		void onCompleted(GraphResponse response);
	}

	public interface GraphJSONObjectCallback
	{
		void onCompleted(JSONObject object, GraphResponse response);
	}

	public interface GraphJSONArrayCallback
	{
		void onCompleted(JSONArray objects, GraphResponse response);
	}

	public static final String DATA_FILE = "stubs/com/facebook/graph_data.json";

	private final String graphPath;
	private Bundle parameters;
	private final Callback callback;

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback)
	{
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback)
	{
		return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
			public void onCompleted(GraphResponse response)
			{
				callback.onCompleted(response.getJSONObject(), response);
			}
		});
	}

	public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback)
	{
		return new GraphRequest(accessToken, "me/friends", null, HttpMethod.GET, new Callback() {
			public void onCompleted(GraphResponse response)
			{
				JSONObject obj = response.getJSONObject();
				callback.onCompleted(obj == null ? null : obj.optJSONArray("data"), response);
			}
		});
	}

	public void setParameters(Bundle parameters)
	{
		this.parameters = parameters;
	}

	public void executeAsync()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run()
			{
				if (callback != null)
					callback.onCompleted(new GraphResponse(readAnswer()));
			}
		});
	}

	/** The answer of graphPath in the data file, or null when it has none. */
	private JSONObject readAnswer()
	{
		String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
		try
		{
			String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
			// A path missing from the file, or a file that cannot be read or parsed, gives a null
			// object here, where the real SDK would report an error in the response.
			return new JSONObject(text).optJSONObject(path);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
