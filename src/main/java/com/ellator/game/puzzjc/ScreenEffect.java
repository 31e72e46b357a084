package com.ellator.game.puzzjc;

/**
 * Plain data holder; its meaning depends on kind.
 */
public class ScreenEffect {
	public int kind;									//	어떤 종류 효과인가?
	public int param_1;
	public long param_2;									//	효과에 대한 상세 매개변수
	public long param_3;
	public int timer;									//	동작 시간
	public Object data;
		
	/**
	 * Shallow copy: data ends up pointing at the same object as in mSrc.
	 */
	public void Copy(ScreenEffect mSrc) {
		kind = mSrc.kind;
		param_1 = mSrc.param_1;
		param_2 = mSrc.param_2;
		param_3 = mSrc.param_3;
		timer = mSrc.timer;
		data = mSrc.data;
	}	
}
