/*
 * Runs the puzzle play screen by forwarding touch, key, update, paint, resource and button calls
 * to the static GameMain, while this canvas handles only the transitions around it. screenChange
 * starts a fade-in (runState 1) and initialises GameMain. update ends the fade once runState_tick
 * passes pageFadeTick and rebuilds touch, then polls GameMain.Update every frame; a result of 1 or
 * 2 pops every canvas and pushes the next screen. During the leaving phase (runState 2), update
 * only drives Applet.updateChangeScreen.
 */
package com.ellator.game.puzzjc.canvas;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.game.puzzle.GameMain;
import com.ellator.game.puzzjc.lib.CanvasData;
import com.ellator.game.puzzjc.lib.ClbCanvas;

public class Canvas_PlayGame extends ClbCanvas{
	
	@Override
	public boolean TouchClick(int x, int y) {
		// Clicks are dropped during fade-in and leaving, while drag and release are still
		// forwarded.
		if(runState == 2 || runState == 1)	return true;
		return GameMain.TouchClick(x, y);
	}

	@Override
	public boolean TouchDrag(int x, int y) {
		return GameMain.TouchDrag(x, y);
	}

	@Override
	public boolean TouchRelease(int x, int y) {
		return GameMain.TouchRelease(x, y);
	}
	
	@Override
	public boolean inputProcess() {
		if( runState == 2 || runState == 1 )	return false;
		GameMain.InputKey(Applet.keyInput);
		Applet.KeyPressReset();
		return true;
	}

	@Override
	public void update() {
		tick++;
		runState_tick++;
		if(runState == 2){
			// When the pending target is screen 8, the canvas returns to runState 0 before the
			// change goes ahead; otherwise the change waits until tick passes 3.
			if(Applet.changeScreen_Id == 8){
				changeRunState(0);
				Applet.updateChangeScreen();
			}
			if(tick > 3)
				Applet.updateChangeScreen();
			return;
		}
		if(runState == 1){
			if(runState_tick > pageFadeTick){
				runState = 0;
				Applet.TouchSetting(0, 0);
			}
		}
		// 1: stage cleared, 2: leave to the main screen
		int result = GameMain.Update();
		if(result == 1){
			Applet.netManager.adControl.StageClear();
			Applet.popCanvasStackAll();	
			Applet.changeNextScreenPush(14, 0, 1, 0, false);
		}else if(result == 2){
			Applet.popCanvasStackAll();	
			Applet.changeNextScreenPush(4, 0, 1, 0, false);
		}
	}

	@Override
	public void paint(CanvasData cd) {
		GameMain.Paint();
	}

	@Override
	public void changeRunState(int state) {
		runState = state;
		tick = 0;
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
	public boolean screenChange(int nextScreenId, int loadCount, int param) {
		// Id 10000 frees the current screen's resources before screenId is overwritten.
		if(nextScreenId == 10000)
			freeResource(this.screenId,0);
		this.screenId = nextScreenId;	
		changeRunState(1);	
		GameMain.initialize(param);
		if( loadCount > 0 ){
			loadResource(nextScreenId,0);
			Sound.stop(1);
		}
		Applet.netManager.adControl.HideBannerAd();
		
		Applet.netManager.adControl.StageStart();
		Applet.TouchSetting(param,0);
		return true;
	}

	@Override
	public boolean freeResource(int screenId, int count) {
		return GameMain.FreeResource(count);
	}

	@Override
	public boolean loadResource(int screenId, int count) {
		return GameMain.LoadResource(count);
	}

	@Override
	public void TouchSetting(int y, int arg) {
		GameMain.SetTouch(y,arg);
	}

	@Override
	public int CheckButton(int buttonValue, int buttonKey) {
		return GameMain.CheckButton(buttonValue, buttonKey);
	}

}
