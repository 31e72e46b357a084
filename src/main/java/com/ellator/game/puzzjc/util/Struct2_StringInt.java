/*
 * Serializable pair of a string and a long counter. The string is stored as given. The counter is
 * stored packed through ClbUtil.PackValueCipher with Applet.testValue and unpacked again by
 * GetCnt. Both the constructor and Set route the count through SetCnt.
 */
package com.ellator.game.puzzjc.util;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.lib.ClbUtil;

import java.io.Serializable;

public class Struct2_StringInt implements Serializable{
	/**
	 * Not checked for null; whatever string is passed is kept and returned unchanged.
	 */
	private String str;
	private long cnt;
	
// Constructor	///////////////////////////////////////////////
	
	public Struct2_StringInt(String aStr, long aCnt) {
		str = aStr;
		SetCnt(aCnt);
	}
	
	public void Set(String aStr, long aCnt) {
		str = aStr;
		SetCnt(aCnt);
	}
	
// Getter Setter	////////////////////////////////////////////
	
	public String getString() {
		return str;
	}
	
	public void setString(String aStr) {
		str = aStr;
	}
	
	public long GetCnt() {
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, cnt);
	}
	
	public void SetCnt(long aCnt) {
		cnt = ClbUtil.PackValueCipher(Applet.testValue, aCnt);
	}
}
