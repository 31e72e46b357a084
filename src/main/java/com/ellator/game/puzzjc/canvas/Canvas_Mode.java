/*
 * A placeholder canvas that consumes all input and draws nothing. Its touch handlers report every
 * event as handled, and inputProcess clears any pending key without acting on it. Touch setup
 * installs a single button covering the whole screen. The resource hooks only request garbage
 * collection.
 */
package com.ellator.game.puzzjc.canvas;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.lib.CanvasData;
import com.ellator.game.puzzjc.lib.ClbCanvas;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;

public class Canvas_Mode extends ClbCanvas{

	@Override
	public boolean TouchClick(int x, int y) {
		// Both branches return true, so every touch is reported as handled whatever runState is;
		// the drag and release handlers below behave the same way.
		if(runState == 2 || runState == 1)	return true;
		return true;
	}

	@Override
	public boolean TouchDrag(int x, int y) {
		if(runState == 2 || runState == 1)	return true;
		
		return true;
	}

	@Override
	public boolean TouchRelease(int x, int y) {
		if(runState == 2 || runState == 1)	return true;
		return true;
	}
	
	@Override
	public void TouchSetting(int y, int arg) {
		TouchScreen.initTouch();
		
		int y_c = this.screenId;
		// one full-screen button
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, 0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, 0);
	}
	
	
	@Override
	public boolean inputProcess() {
		// Returns false only when no key is pending; otherwise the pending key is cleared without
		// being acted on.
		if( Applet.keyInput == 0 ){	return false;	}
		
		Applet.KeyPressReset();
		
		return true;
	}
	@Override
	public void update() {

	}

	
	@Override
	public void paint(CanvasData cd) {

	}

	@Override
	public void changeRunState(int state) {
		runState = state;
		runState_tick = 0;
	}

	@Override
	public boolean handleEvent(int msgKey) {
		return true;
	}

	@Override
	public boolean delete_this() {
		return true;
	}

	@Override
	public boolean screenChange(int prevScreenId, int nextScreenId, int param) {
		return true;
	}

	@Override
	public boolean freeResource(int screenId, int count) {
		
		// Both resource hooks only request a garbage collection and report success.
		ClbUtil.SystemGC();
		return true;
	}

	@Override
	public boolean loadResource(int screenId, int count) {
		ClbUtil.SystemGC();
		return true;
	}

	@Override
	public int CheckButton(int buttonValue, int buttonKey) {
		// Passes the key through unchanged, so the full-screen button's key 16 reaches the caller
		// as is.
		return buttonKey;
	}

}
