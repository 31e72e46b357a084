package com.ellator.game.puzzjc.social;

import java.io.Serializable;

/**
 * Gson model of one Facebook Graph user ("me" and the entries of the friend lists), read with the
 * fields id,name,picture. It and its nested classes are Serializable, since the friend list is saved
 * (fbfriend.bin).
 */
public class SocialFriendData implements Serializable
{
	/**
	 * Filled by Gson by field name. A key missing from the reply leaves the field null.
	 */
	private String id;
	private String name;
	private Picture picture;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	/**
	 * Either picture or its data may be null; readers such as NetRwData.Send check both levels.
	 */
	public Picture getPicture() {
		return picture;
	}

	// "picture":{"data":{"url":...}}
	public static class Picture implements Serializable
	{
		private PictureData data;

		public PictureData getData() {
			return data;
		}
	}

	public static class PictureData implements Serializable
	{
		private String url;

		public String getUrl() {
			return url;
		}
	}
}
