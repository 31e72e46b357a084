/*
 * Serializable pair of long counters kept in packed form: each setter stores
 * ClbUtil.PackValueCipher of the value with Applet.testValue, and each getter unpacks it. The
 * two-argument constructor and Set both go through the setters. The no-argument constructor leaves
 * both raw fields at 0.
 */
package com.ellator.game.puzzjc.util;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.lib.ClbUtil;

import java.io.Serializable;

public class Struct2_IntInt implements Serializable{
	private long cnt1;
	private long cnt2;
	
	public Struct2_IntInt() {
	}
	
	public Struct2_IntInt(long aCnt1, long aCnt2) {
		SetCnt1(aCnt1);
		SetCnt2(aCnt2);
	}
	
	public void Set(long aCnt1, long aCnt2) {
		SetCnt1(aCnt1);
		SetCnt2(aCnt2);
	}
	
	public long GetCnt1() {
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, cnt1);
	}
	
	public void SetCnt1(long aCnt1) {
		cnt1 = ClbUtil.PackValueCipher(Applet.testValue, aCnt1);
	}
	
	public long GetCnt2() {
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, cnt2);
	}
	
	public void SetCnt2(long aCnt2) {
		cnt2 = ClbUtil.PackValueCipher(Applet.testValue, aCnt2);
	}
	
}
