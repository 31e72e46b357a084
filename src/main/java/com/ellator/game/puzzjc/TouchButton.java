/*
 * A rectangular hit area. SetButton sets its bounds, anchor and return code and activates it.
 * CheckButton returns that code for a point inside, otherwise -1, and always -1 while inactive.
 * Draw outlines the area in red.
 */
package com.ellator.game.puzzjc;

import com.ellator.game.puzzjc.lib.ClbMath;
import com.ellator.game.puzzjc.lib.Graph;

public class TouchButton {
	public int mRet ;						//	버튼 반환값.
	public byte mActive;					//	버튼의 동작 여부
	public byte mCheck;					//	버튼 활성 여부
	
	public int x, y, width, height;			//	영역
	public int anc_x, anc_y;
	
	public int param_1, param_2;		// 버튼 데이터

	public TouchButton() {
		init();
	}

	public void init() {
		mActive = 0;;
		mRet = 0;
		mCheck = 0;

		x = 0;
		y = 0;
		width = 0;
		height = 0;

		anc_x = 0;
		anc_y = 0;
	}

	/**
	 * Also copies param_1 and param_2, which init leaves untouched.
	 */
	public void copy(TouchButton mSrc) {
		mRet = mSrc.mRet;
		mActive = mSrc.mActive;
		mCheck = mSrc.mCheck;

		x = mSrc.x;
		y = mSrc.y;
		width = mSrc.width;
		height = mSrc.height;

		anc_x = mSrc.anc_x;
		anc_y = mSrc.anc_y;

		param_1 = mSrc.param_1;
		param_2 = mSrc.param_2;
	}

	/**
	 * Clears only mActive, so CheckButton returns -1 and Draw skips until SetButton runs again.
	 */
	public void reset() {
		mActive = 0;
	}

	public void SetButton(int ButtonRet, int button_x, int button_y, int w, int h, int Anchor_x, int Anchor_y, int Param_1,
			int Param_2) {
		mRet = ButtonRet;
		x = button_x;
		y = button_y;
		width = w;
		height = h;

		param_1 = Param_1;
		param_2 = Param_2;

		anc_x = Anchor_x;
		anc_y = Anchor_y;

		mActive = 1;
		mCheck = 0;
	}

	public int CheckButton(int i, int j) {
		if (mActive == 0) { // 버튼이 비활성화 중이면
			return -1;    // 버튼 처리 하지 않고 패스 !!
		}

		// The hit test uses cons.wrapInt_x and cons.wrapInt_y, not x and y, so it relies on this
		// call.
		Graph.MoveAnchor(x,y,width,height,anc_x,anc_y);		

		if (ClbMath.Collision_rect2point(cons.wrapInt_x, cons.wrapInt_y, cons.wrapInt_x+width, cons.wrapInt_y+height, i, j)) { 
			return mRet;
		}

		return -1;
	}

	public void Draw() {
		if (mActive == 0) { // 버튼이 비활성화 중이면
			return;
		}
		
		Graph.SetColor(0xff0000);
		Graph.DrawRect(x, y, width, height, anc_x, anc_y);
	}

}
