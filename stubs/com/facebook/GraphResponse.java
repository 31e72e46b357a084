package com.facebook;

import org.json.JSONObject;

/*
 * Stand-in for the Facebook Android SDK 4.x (com.facebook.GraphResponse), used by social/FacebookCon:
 * the answer of a Graph call, null when the call has no answer.
 */
public class GraphResponse
{
	private final JSONObject jsonObject;

	GraphResponse(JSONObject jsonObject)
	{
		this.jsonObject = jsonObject;
	}

	public JSONObject getJSONObject()
	{
		return jsonObject;
	}
}
