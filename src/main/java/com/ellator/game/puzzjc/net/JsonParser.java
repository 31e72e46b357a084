/*
 * Sends a POST with no body to a full URL and returns the response text, and turns JSON text into
 * a list with Gson. The two methods share no state, so the caller chains them: the text from
 * SendByHttp goes into parse.
 */
package com.ellator.game.puzzjc.net;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class JsonParser
{
	/**
	 * Posts to target, the whole request URL (NetRwData: R.string.server_url and the query). Any
	 * failure returns an empty string, never null.
	 */
	public String SendByHttp(String target)
	{ 
		DefaultHttpClient client = new DefaultHttpClient();
		try
		{
			HttpPost httpPostRequest = new HttpPost(target);

			HttpParams httpParameters = client.getParams(); 
			// Both limits are 3000 ms: one for opening the connection and one for each wait for
			// data on the socket.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000); 
			HttpConnectionParams.setSoTimeout(httpParameters, 3000); 
			HttpResponse httpResponse = client.execute(httpPostRequest);
			BufferedReader buffered = new BufferedReader( new InputStreamReader(httpResponse.getEntity().getContent(), "utf-8"));
			StringBuilder builder = new StringBuilder();
			// readLine strips line breaks, so a multi-line body comes back joined with no
			// separators.
			for(String line = null; (line = buffered.readLine()) != null;) 
			{
			    builder.append(line);
			}
			return builder.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			client.getConnectionManager().shutdown(); 
			return "";
		}
	} 
	
	public ArrayList parse(String target)
	{
		Gson g = new Gson();

		// Gson maps a top-level JSON array to an ArrayList whose numbers are Double. Any other
		// top-level value fails this cast with a ClassCastException.
		return (ArrayList) g.fromJson(target, Object.class);
	}
	
}
