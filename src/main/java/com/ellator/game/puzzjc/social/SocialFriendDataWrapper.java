package com.ellator.game.puzzjc.social;

import java.util.ArrayList;

/**
 * Gson model of a Graph list reply ({"data":[...]}): me/friends and me/invitable_friends.
 */
public class SocialFriendDataWrapper
{
	/**
	 * null when the reply has no "data" key.
	 */
	private ArrayList<SocialFriendData> data;

	public ArrayList<SocialFriendData> getData() {
		return data;
	}
}
