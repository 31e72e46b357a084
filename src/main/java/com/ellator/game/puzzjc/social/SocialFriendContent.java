/*
 * Wraps one friend's data with a packed current stage and two bitmaps. The bitmaps are transient,
 * so they come back null after deserialization and must be set again. A friend's position in
 * socialList is the index that the rank lists store.
 */
package com.ellator.game.puzzjc.social;

import android.graphics.Bitmap;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.lib.ClbUtil;

import java.io.Serializable;

public class SocialFriendContent implements Serializable
{
	private SocialFriendData data;
	private int curStage;				//cipher + packing
	
	private transient Bitmap picture;
	private transient Bitmap largyPicture;
	
	
	public SocialFriendContent(SocialFriendData obj)
	{
		data = obj;
		// Setting stage 0 through the setter stores it in packed form, so GetCurStage returns 0
		// rather than an unpacked raw zero.
		SetCurStage(0);
		setPicture(null);
		setLargyPicture(null);
	}

	public SocialFriendData getData() {
		return data;
	}
	public void setData(SocialFriendData data) {
		this.data = data;
	}
	public int GetCurStage() {
		return ClbUtil.GetUnpackValueCipher(Applet.testValue,curStage);
	}
	public void SetCurStage(int value) {
		this.curStage = ClbUtil.PackValueCipher(Applet.testValue,value);
	}
	
	public Bitmap getPicture() {
		return picture;
	}
	public void setPicture(Bitmap picture) {
		this.picture = picture;
	}
	public Bitmap getLargyPicture() {
		return largyPicture;
	}
	public void setLargyPicture(Bitmap largyPicture) {
		this.largyPicture = largyPicture;
	}
	
	
	
};
