/*
 * Shows a modal popup whose content and key handling come from Game_Popup, while this canvas keeps
 * the popup's state and button layout. screenChange records the warning kind and lets Game_Popup
 * fill popupString. It then wraps that text to measure its height and places the buttons below it.
 * runState 1 is a fade-in that ends once runState_tick passes pageFadeTick. runState 2 is the
 * exit, after which update either pops this canvas or finishes the pending screen change,
 * depending on bScreenBack.
 */
package com.ellator.game.puzzjc.canvas;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.game.Game_Popup;
import com.ellator.game.puzzjc.lib.CanvasData;
import com.ellator.game.puzzjc.lib.ClbCanvas;
import com.ellator.game.puzzjc.lib.ClbTextData;
import com.ellator.game.puzzjc.lib.Graph;

public class Canvas_Popup extends ClbCanvas{

	public int menuSelect; 
	public String popupString;
	public int storeVal;
	public int warnKind_Before;
	public int warnKind;
	public int title_kind;
	public boolean bScreenBack = false;

	@Override
	public int CheckButton(int buttonValue, int buttonKey) {
		// Only screen 40's left button (key 16) records a selection; the key is always returned
		// unchanged.
		if(screenId == 40 && buttonKey == 16)
			menuSelect = TouchScreen.mButton[buttonValue].param_2;
		
		return buttonKey;
	}

	@Override
	public void TouchSetting(int y, int arg) {
		TouchScreen.initTouch();
		switch(screenId){
		case 40:
			// Screen 40 gets two 280x120 buttons 150 px either side of centre, with keys 16 and
			// 17; screen 41 gets one centred key-17 button.
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw - 150 ,y,280,120, 1, 1, 0, 0);
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw + 150 ,y,280,120, 1, 1, 0, 0);
			break;
		case 41:
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw ,y,280,120, 1, 1, 0, 0);
			break;
		}
	}
	@Override
	public boolean inputProcess() {
		if( Applet.keyInput == 0 ){	return false;	}
		
		// In the exit phase any key pops the popup at once rather than waiting for the fade.
		if(runState == 2){	
			Applet.popCanvasStack(true);
			Applet.KeyPressReset();
			return true;
		}else
			return Game_Popup.inputProcess(this);
	}
	@Override
	public void update() {
		tick++;
		runState_tick++;
		if(runState == 2){
			if(runState_tick > pageFadeTick){
				// bScreenBack is cleared after use, so a later exit defaults to finishing the
				// screen change.
				if( bScreenBack )
					Applet.popCanvasStack(true);
				else
					Applet.updateChangeScreen();	
				bScreenBack = false;
				return;
			}
		}else if(runState == 1){
			if(runState_tick > pageFadeTick){
				runState = 0;
			}
		}
	}
	
	@Override
	public void paint(CanvasData cd) {
		Game_Popup.paint(this);
	}

	@Override
	public void changeRunState(int state) {
		runState = state;
		runState_tick = 0;
	}

	
	public void changeNextScreenPush(int nextScreen, int x, int y, int buttonKey){
		Sound.SetEf(4,0);
		warnKind_Before = warnKind;
		Applet.postScreenPush(nextScreen, x, y, buttonKey);
	}
	
	public void changeNextScreenBack(){
		Sound.SetEf(4,0);
		bScreenBack = true;	
		changeRunState( 2 );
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
	public boolean screenChange(int nextScreenId, int arg, int param) {
		if(nextScreenId == 10000){
			return false;
		}
		
		this.screenId = nextScreenId;	
		changeRunState(1);	
		
		this.warnKind_Before = this.warnKind;
		this.warnKind = param;
		this.title_kind = 8;
		this.bScreenBack = false;

		this.menuSelect = 0;
		this.popupString = "";
		Game_Popup.screenChange(this, nextScreenId, warnKind);
		
		int y;
		
		// Each touch area's current drag is copied to storeDragPos before TouchSetting rebuilds
		// the touch state.
		if(TouchScreen.touchArea_count > 0){
			for(int i = 0;i < TouchScreen.touchArea_count;i++){
				TouchScreen.mTouchArea[i].storeDragPos.copy(TouchScreen.mTouchArea[i].curDrag);
			}
		}

		// buttons go below the wrapped text, centred on the screen
		ClbTextData.SetTextIndex(1);
		// Wraps into text buffer 1 at 540 px so the line count can be measured, then buffer 0 is
		// selected again. For example, 3 lines at a gap of 30 give 90 + 160 = 250, which puts the
		// buttons 125 px below screen centre.
		ClbTextData.WordWrapingPage(popupString, POPUP_WIDTH - 60,  300, cons.TEXT_GAP_NORMAL, 1);
		y = ClbTextData.GetParsingTextTotalLine() * cons.TEXT_GAP_NORMAL + 120 + 40;
		y = Graph.lcd_ch + (y >> 1);
		
		TouchSetting(y, 0);
		
		
		ClbTextData.SetTextIndex(0);
		Sound.SetEf(21,0);
		
		
		return true;
	}

	@Override
	public boolean freeResource(int screenId, int count) {
		return true;
	}

	@Override
	public boolean loadResource(int screenId, int count) {
		return true;
	}


	@Override
	public boolean TouchDrag(int x, int y) {
		return true;
	}

	@Override
	public boolean TouchClick(int x, int y) {
		return true;
	}

	@Override
	public boolean TouchRelease(int x, int y) {
		return true;
	}

	public static final int POPUP_WIDTH = 600;
	
}
