package com.facebook;

/*
 * Stand-in for the Facebook Android SDK 4.x (com.facebook.GraphRequestBatch), used by
 * social/FacebookCon: runs its requests, and their callbacks on the main thread, in the order given.
 */
public class GraphRequestBatch
{
	private final GraphRequest[] requests;

	public GraphRequestBatch(GraphRequest... requests)
	{
		this.requests = requests;
	}

	public void executeAsync()
	{
		// Each request posts on its own, while the real batch sends one call.
		for (GraphRequest request : requests)
			request.executeAsync();
	}
}
