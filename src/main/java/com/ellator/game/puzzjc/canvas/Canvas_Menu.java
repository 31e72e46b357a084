/*
 * Runs a family of menu screens, all chosen by screenId. Each screen either forwards to a
 * sub-screen manager held on Applet or is handled here: the logo (2), title (3), options (6), help
 * (7), in-game menu (8) and language (30). screenChange sets screenId, starts a fade-in (runState
 * 1), prepares the screen and optionally loads its resources. After that, update, inputProcess and
 * paint are called each frame. Input is blocked while runState is 1 (fading in) or 2 (fading out).
 * Once the fade-in ends, update calls Applet.TouchSetting and switches to runState 0. A fade-out
 * ends with Applet.updateChangeScreen, and freeResource releases the screen's temporary images.
 */
package com.ellator.game.puzzjc.canvas;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.ads.AdControl;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.game.LanguageGlobal;
import com.ellator.game.puzzjc.game.puzzle.GameMain;
import com.ellator.game.puzzjc.lib.AniContainer;
import com.ellator.game.puzzjc.lib.CanvasData;
import com.ellator.game.puzzjc.lib.ClbCanvas;
import com.ellator.game.puzzjc.lib.ClbLoader;
import com.ellator.game.puzzjc.lib.ClbSound;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.KeyAniManager;
import com.ellator.game.puzzjc.lib.PixelOp;
import com.ellator.game.puzzjc.lib.myImage;

/**
 * runState, runState_tick, tick, screenId and pageFadeTick are not declared here, so they are
 * inherited from ClbCanvas and shared by every step below.
 */
public class Canvas_Menu extends ClbCanvas {
	
	/**
	 * Page count of help screen 7. menuTap wraps modulo this value, and the page label reads "n /
	 * 6".
	 */
	public static final int EXPLAIN_PAGE_CNT = 6;
	
	/**
	 * Bottom-bar indices of main menu 4. They match TouchScreen.paramStore of its buttons and the
	 * frame of imgTemp[1] drawn in drawCanvas_MainMenu. A sixth frame, index 5, is handled in
	 * inputProcess only when logged in.
	 */
	public static final int ITEM_MAINBOTTOM_HERO = 0;
	public static final int ITEM_MAINBOTTOM_WORKS = 1;
	public static final int ITEM_MAINBOTTOM_RANK = 2;
	public static final int ITEM_MAINBOTTOM_MESSAGE = 3;
	public static final int ITEM_MAINBOTTOM_OPTION = 4;
	public static final int ITEM_MAINBOTTOM_MAXNUM = 5;

	/**
	 * Option rows of screen 6. Row i uses button id 5 + i and the label
	 * LanguageGlobal.STR_SRC_OPTION[i].
	 */
	public static final int ITEM_OPTION_SOUND_EFF = 0;
	public static final int ITEM_OPTION_SOUND_BGM = 1;
	public static final int ITEM_OPTION_VIB = 2;
	public static final int ITEM_OPTION_PUSH = 3;
	public static final int ITEM_OPTION_MAXNUM = 4;
	
	/**
	 * Items of in-game menu 8, compared with menuSelect after changeMenuItem stores the tapped
	 * button's param. TouchSetting gives screen 8 buttons with params 0 to 3 only.
	 */
	public static final int ITEM_GAMEMENU_RESUME = 0;
	public static final int ITEM_GAMEMENU_EXIT = 1;
	public static final int ITEM_GAMEMENU_SOUND = 2;
	public static final int ITEM_GAMEMENU_BGM = 3;
	public static final int ITEM_GAMEMENU_VIB = 4;
	public static final int ITEM_GAMEMENU_MAXNUM = 5;
	
	/**
	 * Set to 5 each time screen 8 opens.
	 */
	public int menuSelect_sub;
	/**
	 * -1 when nothing is chosen. In screen 8 it holds the tapped game menu item; in screen 30 it
	 * holds the pending language, applied on close.
	 */
	public int menuSelect;
	/**
	 * The selection before the last changeMenuItem call.
	 */
	public int menuSelect_before;
	/**
	 * Current help page of screen 7, 0 to 5, which is also the frame index into imgTemp[19]. Set
	 * to 0 on entering screens 6 and 7.
	 */
	public int menuTap;
	
	/**
	 * Frames since the last screen change or item change. update increments it; screenChange and
	 * changeMenuItem reset it.
	 */
	public int itemChangeTime;
		
	@Override
	public boolean TouchDrag(int x, int y) {
		if( runState == 2 || runState == 1 )
			return false;

		return true;
	}

	@Override
	public boolean TouchClick(int x, int y) {
		if( runState == 2 || runState == 1 ) {
			return false;
		}
		switch( screenId ) {
		case 4:
			Applet.mainmenuManager.TouchClick(x, y);
			break;		
		case 12:
			Applet.gameRank.TouchClick(x, y);
			break;			
		case 18:
			Applet.messageBox.TouchClick(x, y);
			break;		
		case 9:
			Applet.works.TouchClick(x, y);
			break;		
		case 20:
			Applet.socialFriend.TouchClick(x, y);
			break;				
		case 21:
			Applet.socialFriend.TouchClick(x, y);
			break;						
		case 5:
			Applet.skillBox.TouchClick(x, y);
			break;	
		}
		return true;
	}

	@Override
	public boolean TouchRelease(int x, int y) {
		return true;
	}

	@Override
	public int CheckButton(int x, int y) {
		switch( screenId ) {		
		case 5:
			y = Applet.skillBox.CheckButton(x, y);
			break;	
		}
		return y;
	}
	
	@Override
	public void TouchSetting(int x, int y) {
		// Rebuilds the touch lists from zero and then appends with button_count++. Each
		// SetButton's first argument is the key code that inputProcess checks, and its last is the
		// param read back through TouchScreen.paramStore.
		TouchScreen.initTouch();
		switch( screenId ) {
		case 3:
			// One full-screen id-16 button, so any tap on the title counts as key 16.
			TouchScreen.mButton[ TouchScreen.button_count++ ].SetButton(16, 0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, 0);
			break;
		case 4:
			Applet.mainmenuManager.TouchSetting(x, y);
			break;		
		case 12:
			Applet.gameRank.TouchSetting();
			break;				
		case 18:
			Applet.messageBox.TouchSetting(x, y);
			break;						
		case 6:
			for( int i = 0 ; i < ITEM_OPTION_MAXNUM ; i++ ) {
				// Two buttons per row share id 5 + i: the left one carries param 1, the right one
				// 0, and inputProcess reads the param as the new setting. With i = 1 the right
				// button gives key 6 with param 0, which sets bgmVolume to 0. Rows sit at
				// lcd_ch-270, -170, -70 and +30, the same places drawCanvas_Option draws them
				// while no slide is applied.
				TouchScreen.mButton[ TouchScreen.button_count++ ].SetButton(5 + i, Graph.lcd_cw + 40, Graph.lcd_ch - 270 + 100*i, 150, 80, 1, 1, 0, 1);
				TouchScreen.mButton[ TouchScreen.button_count++ ].SetButton(5 + i, Graph.lcd_cw + 190, Graph.lcd_ch - 270 + 100*i, 150, 80, 1, 1, 0, 0);
			}
			// Help (id 3) and language (id 4) in the row above inquiry and coupon.
			TouchScreen.mButton[ TouchScreen.button_count++ ].SetButton(3, Graph.lcd_cw - 140, Graph.lcd_ch + 170, 220, 90, 1, 1, 0, 0);
			TouchScreen.mButton[ TouchScreen.button_count++ ].SetButton(4, Graph.lcd_cw + 140, Graph.lcd_ch + 170, 220, 90, 1, 1, 0, 0);
			TouchScreen.mButton[ TouchScreen.button_count++ ].SetButton(1, Graph.lcd_cw - 140, Graph.lcd_ch + 300, 220, 90, 1, 1, 0, 0);
			// The coupon button exists only when CheckCouponDialog is true, the same test
			// drawCanvas_Option uses to draw it.
			if( Applet.netManager.adControl.CheckCouponDialog() )TouchScreen.mButton[ TouchScreen.button_count++ ].SetButton(2, Graph.lcd_cw + 140, Graph.lcd_ch + 300, 220, 90, 1, 1, 0, 0);
			// Adds the close button that inputProcess sees as key 17 and removes with
			// DeleteClrBtn.
			TouchScreen.SetButton_Clr(Graph.lcd_cw + 260, Graph.lcd_ch + 460);
			break;		
		case 30:
			// One id-16 button a language, its param (0 to 3) the language; the X closes (17).
			for( int i = 0 ; i < 4 ; i++ ) {
				TouchScreen.mButton[ TouchScreen.button_count++ ].SetButton(16, Graph.lcd_cw, Graph.lcd_ch - 270 + 120*i, 240, 80, 1, 1, 0, i);
			}
			TouchScreen.SetButton_Clr(Graph.lcd_cw + 260, Graph.lcd_ch + 460);
			break;
		case 7:
			// Ids 14 and 15 step the page back and forward, and 17 closes. The drag area, index 0,
			// covers the page viewport; its curDrag.y scrolls the page in drawCanvas_Explain.
			int btnY = Graph.lcd_ch + 325;
			TouchScreen.mButton[ TouchScreen.button_count++ ].SetButton(14, Graph.lcd_cw - 200, btnY, 80, 60, 1, 1, 0, 0);
			TouchScreen.mButton[ TouchScreen.button_count++ ].SetButton(15, Graph.lcd_cw + 200, btnY, 80, 60, 1, 1, 0, 0);
			TouchScreen.mButton[ TouchScreen.button_count++ ].SetButton(17, Graph.lcd_cw, btnY, 200, 60, 1, 1, 0, 0);
			TouchScreen.mTouchArea[ TouchScreen.touchArea_count++ ].SetTouchDragArea(0, Graph.lcd_cw, Graph.lcd_ch - 288, 680, 585, 1, 0, 0, 0);
			TouchScreen.dragTime = 50;
			break;		
		case 8:
			// The four id-16 buttons carry params 0 to 3, the game menu items RESUME to BGM. Their
			// positions match those drawn in drawCanvas_GameMenu while sx is 0. A full-screen
			// id-17 button is appended after them.
			TouchScreen.mButton[ TouchScreen.button_count++ ].SetButton(16, 210, Graph.lcd_h-360, 280, 80, 1, 1, 0, 0);
			TouchScreen.mButton[ TouchScreen.button_count++ ].SetButton(16, 210, Graph.lcd_h-240, 280, 80, 1, 1, 0, 1);
			TouchScreen.mButton[ TouchScreen.button_count++ ].SetButton(16, 110, Graph.lcd_h-120, 160, 80, 1, 1, 0, 2);
			TouchScreen.mButton[ TouchScreen.button_count++ ].SetButton(16, 310, Graph.lcd_h-120, 160, 80, 1, 1, 0, 3);
			TouchScreen.mButton[ TouchScreen.button_count++ ].SetButton(17, 0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, 0);
			break;	
		case 9:
			Applet.works.TouchSetting(x, y);
			break;	
		case 5:
			Applet.skillBox.TouchSetting(x, y);
			break;				
		case 20:
			Applet.socialFriend.TouchSetting(x, y);
			break;	
		case 21:
			Applet.socialFriend.TouchSetting(x, y);
			break;				
		case 22:
			Applet.compBox.TouchSetting(x, y);
			break;				
		case 23:
			Applet.rewardBox.TouchSetting(x, y);
			break;				
		case 13:
			Applet.gamePrepare.TouchSetting(x, y);
			break;	
		case 24:
			Applet.heroPage.TouchSetting(x, y);
			break;		
		case 19:
			Applet.rankUp.TouchSetting(x, y);
			break;		
		case 14:
			Applet.gameResult.TouchSetting(x, y);
			break;				
		case 15:
			Applet.enterBonus.TouchSetting(x, y);
			break;			
		default:
			// Any screen not listed gets one full-screen id-16 button.
			TouchScreen.mButton[ TouchScreen.button_count++ ].SetButton(16, 0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, 0);
			break;
		}
	}	
	

	@Override
	public boolean inputProcess() {
		// No key pending means nothing was handled. Every path below except the early return on
		// screen 4 ends in KeyPressReset, so each key is seen once.
		if( Applet.keyInput == 0 ) {
			return false;
		}
		
		// While a script runs, it takes every key and the screen logic is skipped.
		if( Applet.gameScript.scriptMode > 0 ) {
			Applet.gameScript.KeyProcess(Applet.keyInput);
			Applet.KeyPressReset();
			return true;
		}
		if( runState == 2 || runState == 1 ) {
			Applet.KeyPressReset();
			return true;
		}
		switch( screenId ) {
		case 4:
			// When CheckTouchMenuPay returns true, it has taken the key and nothing else runs.
			if(Applet.CheckTouchMenuPay()) {}
			else if( Applet.KeyPressCheck(13) ){
				// Starts the press animation with moveValue 13 and moveParam set to the item.
				// drawCanvas_MainMenu reads these to draw that icon at 95 percent with a tint.
				Applet.ChangeMoveTick(-5,13,TouchScreen.paramStore);
				// Logged in, the bar has six items, so param 5 is handled. Otherwise only indices
				// 0 to 4 are drawn and handled.
				if( Applet.netManager.facebookCon.CheckLogin() ) {
					switch( TouchScreen.paramStore ) {
					case ITEM_MAINBOTTOM_HERO: Applet.changeNextScreenDirect(24,1,0,0,false); break;					
					case ITEM_MAINBOTTOM_WORKS: Applet.changeNextScreenDirect(9,1,0,0,false); break;					
					// Rank sends RequestFriendRank instead of changing screen directly.
					case ITEM_MAINBOTTOM_RANK: Applet.RequestFriendRank(); break;					
					case ITEM_MAINBOTTOM_MESSAGE: Applet.changeNextScreenDirect(18,1,0,0,false); break;					
					case ITEM_MAINBOTTOM_OPTION: Applet.changeNextScreenDirect(6,1,0,0,false); break;				
					// the sixth frame, drawn only when logged in: gifts to friends (21), or invites (20) when no friend can take one
					case 5: Applet.socialFriend.gift.InitListSetting(); Applet.changeNextScreenDirect(Applet.socialFriend.gift.GetListCnt() > 0 ? 21 : 20,1,0,0,false); break;
					}
				}
				else {
					switch( TouchScreen.paramStore ) {
					case ITEM_MAINBOTTOM_HERO: Applet.changeNextScreenDirect(24,1,0,0,false); break;					
					case ITEM_MAINBOTTOM_WORKS: Applet.changeNextScreenDirect(9,1,0,0,false); break;					
					case ITEM_MAINBOTTOM_RANK: Applet.RequestFriendRank(); break;					
					case ITEM_MAINBOTTOM_MESSAGE: Applet.changeNextScreenDirect(18,1,0,0,false); break;					
					case ITEM_MAINBOTTOM_OPTION: Applet.changeNextScreenDirect(6,1,0,0,false); break;		
					}
				}
			}
			else if( Applet.mainmenuManager.InputKey(Applet.keyInput) > 0 ) {
				return true;
			}
			break;
		case 2:
			// A key between ticks 41 and 79 jumps to tick 80, where the white fade-out of
			// drawCanvas_Company starts. update moves to screen 3 once tick passes 100, so a press
			// at tick 50 leaves after 21 more frames.
			if( tick > 40 && tick < 80)tick = 80;
			break;
		case 9:
			Applet.works.InputKey(Applet.keyInput);
			break;				
		case 12:
			Applet.gameRank.InputProcess(Applet.keyInput);
			break;			
		case 18:
			Applet.messageBox.InputKey(Applet.keyInput);
			break;				
		case 20:
			Applet.socialFriend.InputKey(Applet.keyInput);
			break;					
		case 21:
			Applet.socialFriend.InputKey(Applet.keyInput);
			break;						
		case 3:
			if( Applet.KeyPressCheck(16) ) {
				// The title ignores taps until tick 30 when AdControl.bSkip is set, and until tick
				// 60 otherwise; after that it goes to main menu 4.
				if( AdControl.bSkip && tick > 30 ) Applet.postScreenPush(4, 0, 1, 0);				
				if( AdControl.bSkip == false && tick > 60 ) Applet.postScreenPush(4, 0, 1, 0);
			}
			break;
		case 24:
			Applet.heroPage.InputKey(Applet.keyInput);
			break;
		case 6:
			if( Applet.KeyPressCheck(17) )
			{
				Applet.ChangeMoveTick(-5,17,false);
				TouchScreen.DeleteClrBtn();
				// Settings are saved before going back.
				Applet.SaveFile(0, 0, 0);
				Applet.postScreenBack();
				Sound.SetEf(2, 0);
			}
			if( Applet.KeyPressCheck(5) )
			{
				if( Applet.soundVolume != TouchScreen.paramStore ){
					// The stored volume is param * 4, so the on button (1) gives 4 and off gives
					// 0. Voice volume is half of it: 4 gives 2.
					Applet.soundVolume = TouchScreen.paramStore*4;
					ClbSound.setVolume(Applet.soundVolume);
					Applet.voiceVolume = Applet.soundVolume/2;
					ClbSound.setVolumeVoice(Applet.voiceVolume);
					Sound.SetEf(4, 0);
				}
			}	
			else if( Applet.KeyPressCheck(6) )
			{
				if( Applet.bgmVolume != TouchScreen.paramStore ){
					Applet.bgmVolume = TouchScreen.paramStore*4;
					ClbSound.setVolumeBgm(Applet.bgmVolume);
					// Replays the last track of channel 7, when one exists (index 0 or more),
					// after the BGM volume changes.
					if( ClbSound.getLastSoundIndex(7) >= 0 )Sound.play(ClbSound.getLastSoundIndex(7), 0, true, 7);					
				}
			}	
			else if( Applet.KeyPressCheck(7) )
			{
				if( ClbSound.getVibration() != TouchScreen.paramStore ){
					// Any non-zero param is stored as 1; VibrationSet then runs at once.
					ClbSound.setVibration(TouchScreen.paramStore != 0?1:0);					
					ClbSound.VibrationSet(40,600);
				}
			}	
			else if( Applet.KeyPressCheck(8) )
			{
				if( Applet.netManager.GetPushRecieve() != TouchScreen.paramStore ){
					Applet.ChangeMoveTick(-5,8);
					// The push setting is stored as a byte, 1 or 0.
					Applet.netManager.SetPushRecieve((byte)(TouchScreen.paramStore != 0?1:0));
				}
			}		
			else if( Applet.KeyPressCheck(1) )
			{
				Applet.ChangeMoveTick(-5,1);
				Applet.mainApp.SendMail();
			}
			else if( Applet.KeyPressCheck(2) )
			{
				Applet.ChangeMoveTick(-5,2);
				Applet.netManager.adControl.ShowCouponDialog();
			}
			else if( Applet.KeyPressCheck(3) || Applet.KeyPressCheck(4) )
			{
				// Help (7) or language (30) takes this screen's place, as they share its temp
				// images; the settings are saved first, as on closing.
				Applet.ChangeMoveTick(-5,Applet.keyInput);
				TouchScreen.DeleteClrBtn();
				Applet.SaveFile(0, 0, 0);
				Applet.postScreenChange(Applet.KeyPressCheck(3) ? 7 : 30, 0, 1, 0);
			}
			break;		
		case 7:
			if( Applet.KeyPressCheck(17) )
			{
				TouchScreen.DeleteClrBtn();
				Applet.postScreenBack();
				Sound.SetEf(3, 0);
			}
			else if( Applet.KeyPressCheck_Ctrl(14) || Applet.KeyPressCheck_Ctrl(15) )
			{
				if( Applet.KeyPressCheck_Ctrl(14) )
				{
					// Steps back with wraparound: (0 + 6 - 1) % 6 = 5, so page 0 goes to the last
					// page. Forward from 5 gives (5 + 1) % 6 = 0.
					changeMenuTap((menuTap+EXPLAIN_PAGE_CNT-1)%EXPLAIN_PAGE_CNT);
					Applet.ChangeMoveTick(-10,14);
				}
				else
				{
					changeMenuTap((menuTap+1)%EXPLAIN_PAGE_CNT);
					Applet.ChangeMoveTick(-10,15);
				}
				
				// scroll range covers the part of the page taller than the visible area
				int lcd_move_tick_height = 560;
				int img_height = myImage.getHeight_Image(Applet.imgTemp[19],menuTap);
				if( img_height < lcd_move_tick_height )img_height = lcd_move_tick_height;
				TouchScreen.mTouchArea[0].minmax_height.x = -(img_height-lcd_move_tick_height);
				TouchScreen.mTouchArea[0].minmax_height.y = 0;
				TouchScreen.dragTime = 50;
				
				TouchScreen.mTouchArea[0].curDrag.init();
				TouchScreen.mTouchArea[0].touchDragMove.init();
				TouchScreen.initTouchMove();
			}
			break;
		case 5:
			Applet.skillBox.inputProcess(Applet.keyInput);
			break;		
		case 8:
			if( Applet.KeyPressCheck(17) )
			{
				TouchScreen.DeleteClrBtn();
				GameMain.GameTimerResume();
				Applet.postScreenBack();
				Sound.SetEf(3, 0);
				Applet.netManager.adControl.HideBannerAd();
			}
			else if( Applet.KeyPressCheck_Ctrl(16) )
			{
				// changeMenuItem plays the select effect and stores the tapped param in
				// menuSelect, which the switch then acts on.
				Applet.ChangeMoveTick(-5,16,TouchScreen.paramStore,false);
				changeMenuItem(TouchScreen.paramStore);
				switch( menuSelect ) {
				case ITEM_GAMEMENU_RESUME: {
					GameMain.GameTimerResume();
					Applet.postScreenBack();
					Sound.SetEf(2, 0);
					Applet.netManager.adControl.HideBannerAd();
				}
				break;
				case ITEM_GAMEMENU_EXIT: {
					// Exit applies GAME_STATE_QUIT and then goes back; the timer is not resumed.
					GameMain.ApplyGameState(GameMain.GAME_STATE_QUIT);
					Applet.postScreenBack();
					Sound.SetEf(2, 0);	
					Applet.netManager.adControl.HideBannerAd();
				}
				break;
				case ITEM_GAMEMENU_SOUND: {
					// Toggles between 0 and 5: any volume above 0 becomes 0, and 0 becomes 5. The
					// BGM branch below works the same way, then replays channel 7's last track.
					Applet.soundVolume = ClbSound.getVolume()>0?0:5;
					ClbSound.setVolume(Applet.soundVolume);
					Sound.SetEf(4, 0);
				}
				break;
				case ITEM_GAMEMENU_BGM: {
					Applet.bgmVolume = ClbSound.getVolumeBgm()>0?0:5;
					ClbSound.setVolumeBgm(Applet.bgmVolume);
					if( ClbSound.getLastSoundIndex(7) >= 0 )Sound.play(ClbSound.getLastSoundIndex(7), 0, true, 7);
				}
				break;
				}
				
			}
			break;			
		case 13:
			Applet.gamePrepare.InputKey(Applet.keyInput);
			break;			
		case 30:
			if( Applet.KeyPressCheck(17) )
			{
				TouchScreen.DeleteClrBtn();
				// The language is applied only on close and only when it changed.
				// LanguageGlobal.InitSetting runs for the new one; the save happens either way.
				if( menuSelect != Applet.language ) {
					Applet.language = menuSelect;
					LanguageGlobal.InitSetting();
				}
				Applet.SaveFile(0, 0, 0);
				Applet.postScreenBack();
				Sound.SetEf(3, 0);
			}
			else if( Applet.KeyPressCheck(16) ) {
				// Only params 0 to 3 are taken, the index range of LANGUAGE_NAME.
				if( TouchScreen.paramStore >= 0 && TouchScreen.paramStore < 4 ) {
					menuSelect = TouchScreen.paramStore;
					Applet.ChangeMoveTick(-5,16);
				}
			}
			break;
		case 80:
		case 83:
		case 84:
			// Screens 80, 83 and 84 share the gameNet handler.
			Applet.gameNet.InputProcess(Applet.keyInput);
			break;
		case 14:
			Applet.gameResult.InputKey(Applet.keyInput);
			break;		
		case 15:
			Applet.enterBonus.InputKey(Applet.keyInput);
			break;		
		case 19:
			Applet.rankUp.InputKey(Applet.keyInput);
			break;		
		case 22:
			Applet.compBox.InputKey(Applet.keyInput);
			break;		
		case 23:
			Applet.rewardBox.InputKey(Applet.keyInput);
			break;
		}

		Applet.KeyPressReset();
		return true;
	}

	@Override
	public void update() {
		// The counters advance every frame, even in script mode.
		tick++;
		runState_tick++;
		itemChangeTime++;
		
		// A running script replaces all screen logic and the fade handling below for this frame.
		if( Applet.gameScript.scriptMode > 0 ) {
			Applet.gameScript.Run();
			return;
		}
		switch( screenId ) {
		case 4:
			Applet.mainmenuManager.Update();
			break;			
		case 9:
			// Sub-screens return a value above 0 when finished, which leads to a direct back.
			// Screens 12, 15 and 23 still run Update during a fade-out and only skip the back; the
			// others skip Update while runState is 2.
			if( runState != 2 && Applet.works.Update() > 0 ) {
				Applet.postScreenBackDirect();
			}
			break;				
		case 12:
			if( Applet.gameRank.Update() > 0 && runState != 2 ){
				Applet.postScreenBackDirect();
			}
			break;			
		case 18:
			if( runState != 2 && Applet.messageBox.Update() > 0 ){
				Applet.postScreenBackDirect();
			}
			break;			
		case 19:
			if( runState != 2 && Applet.rankUp.Update() > 0 ){
				Applet.postScreenBackDirect();
			}
			break;			
		case 20:
			if( runState != 2 && Applet.socialFriend.Update() > 0 ){
				Applet.postScreenBackDirect();
			}
			break;	
		case 21:
			if( runState != 2 && Applet.socialFriend.Update() > 0 ){
				Applet.postScreenBackDirect();
			}
			break;			
		case 2:
			// The logo moves to the title after 100 frames even without input.
			if( tick > 100 ) {
				Applet.postScreenChange(3, 0, 1, 0);
			}
			break;				
		case 3:
			break;				
		case 5:
			// skillBox is updated only while it has focus; a true result goes back.
			if( Applet.skillBox.bFocus && Applet.skillBox.update() )Applet.postScreenBackDirect();
			break;	
		case 14:
			if( runState != 2 ) {
				int result = Applet.gameResult.Update();
				// Above 0 clears the canvas stack and returns to main menu 4. Below 0 returns to
				// preparation screen 13 to play again.
				if( result > 0) {
					Applet.popCanvasStackAll();
					Applet.postScreenChange(4, 0, 1, 0);
				}
				else if( result < 0 ) {
					Applet.mainmenuManager.InitSocialStages();
					Applet.postScreenChange(13, 0, 0, 0);
					// a retry picks the stage again: its rank before the play, as the map sets it
					Applet.netManager.faceBook.PrepareStageRank(CharacterManager.defaultHeroData.GetCurStageStory());
				}
			}
			break;		
		case 15:
			if( Applet.enterBonus.Update() > 0 && runState != 2 ){
				Applet.postScreenBackDirect();
			}
			break;		
		case 22:
			if( runState != 2 && Applet.compBox.Update() > 0 ){
				Applet.postScreenBackDirect();
			}
			break;		
		case 23:
			if( Applet.rewardBox.Update() > 0 && runState != 2 ){
				Applet.postScreenBackDirect();
			}
			break;
		case 24:
			if( runState != 2 && Applet.heroPage.Update() > 0 ){
				Applet.postScreenBackDirect();
			}
			break;
		case 13:
			if( runState != 2 ) {
				// Above 0 clears the stack and starts screen 50. The return skips the fade
				// handling for this frame.
				int result = Applet.gamePrepare.Update();
				if( result > 0 ) {
					Applet.popCanvasStackAll();
					Applet.postScreenChange(50, 0, 1, 0);
					return;
				}
				else if( result < 0 ) {
					// Cancelling goes back when the stack holds a screen; otherwise it clears the
					// stack and opens main menu 4.
					if( Applet.canvasStack.topIndex > 0 ) {
						Applet.postScreenBackDirect();
					}
					else {
						Applet.popCanvasStackAll();
						Applet.postScreenChange(4, 0, 1, 1);
					}
				}
			}
			break;	
		case 80:
		case 83:
		case 84:
			Applet.gameNet.Run();
			break;	
		}
		
		if( runState == 2 )
		{
			// Fading out: once runState_tick passes pageFadeTick, Applet.updateChangeScreen
			// carries out the pending change.
			if( runState_tick > pageFadeTick ) {
				Applet.updateChangeScreen();
			}
		}
		else if( runState == 1 )
		{
			if( runState_tick > pageFadeTick )
			{
				// Fading in is over: input opens up and the touch buttons are rebuilt for the
				// current screen.
				runState = 0;
				Applet.TouchSetting(0, 0);
				switch( screenId ) {
				case 4:
					if(Applet.netManager.adControl.CheckNoticePopup()){
						Applet.netManager.adControl.ShowNoticePopup();
					}
					// On the main menu, the enter bonus screen 15 opens when
					// enterBonus.CheckLastDay accepts today's day and week values.
					int day = ClbUtil.GetCurrentDayTime(1);
					int week = ClbUtil.GetCurrentDayTime(2);
					if( Applet.enterBonus.CheckLastDay(day, week) ) {
						Applet.changeNextScreenDirect(15, 1, 0, 0);
					}
					break;
				}
			}
		}
	}

	@Override
	public void paint(CanvasData data) {

		// Overlay screens draw over whatever is already on screen. All others copy the stored
		// frame buffer as their background. Screen 13 does this only when the canvas stack is
		// empty, that is, when it is not opened over another screen.
		switch( data.id ) {
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 12:
		case 15:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 30:
		case 80:
		case 83:
		case 84:
			break;
		case 13:
			if( Applet.canvasStack.topIndex < 1 ) {
				Graph.CopyImageFrameBuffer(Graph.lcd_cw, Graph.lcd_ch, 1,1, 0);
			}
			break;
		default:
			Graph.CopyImageFrameBuffer(Graph.lcd_cw, Graph.lcd_ch, 1,1, 0);
			break;
		}
		
		switch(  data.id ) {
		case 30:
			drawCanvas_LanguageSel();
			break;
		case 80:
		case 83:
		case 84:
			Applet.gameNet.Draw();
			break;
		case 2:
			drawCanvas_Company();
			break;
		case 3:
			drawCanvas_Title();
			break;
		case 4:
			drawCanvas_MainMenu();
			break;		
		case 9:
			drawCanvas_Works();
			break;				
		case 12:
			drawCanvas_Rank();
			break;			
		case 18:
			drawCanvas_MessageBox();
			break;			
		case 20:
			drawCanvas_SocialFriend();
			break;	
		case 21:
			drawCanvas_SocialFriend();
			break;						
		case 22:
			drawCanvas_CompBox();
			break;	
		case 23:
			drawCanvas_RewardBox();
			break;						
		case 24:
			drawCanvas_HeroPage();
			break;				
		case 6:
			drawCanvas_Option();
			break;		
		case 7:
			drawCanvas_Explain();
			break;		
		case 5:
			drawCanvas_ItemShop();
			break;	
		case 8:
			drawCanvas_GameMenu();
			break;		
		case 14:
			drawCanvas_GameResult();
			break;		
		case 13:
			drawCanvas_Prepare();
			break;				
		case 19:
			drawCanvas_Rankup();
			break;			
		case 15:
			drawCanvas_EnterBonus();
			break;			
		}
		
		// The script is drawn on top of the screen.
		if( Applet.gameScript.scriptMode > 0 ) {
			Applet.gameScript.Draw();
		}
		
		// The pageFadeTick > 0 test also keeps the alpha division below from dividing by zero. The
		// black overlay is drawn only until runState_tick passes pageFadeTick.
		if( pageFadeTick > 0 && runState_tick <= pageFadeTick ) {
			
			// popup-style screens skip the full-screen fade
			switch( Applet.changeScreen_Id ) {
			// No overlay is drawn when the screen being changed to, or the current one, is a
			// popup-style screen.
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 12:
			case 13:
			case 14:
			case 15:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 30:
			case 80:
			case 83:
			case 84:
				return;
			}
			
			switch( data.id ) {	
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 12:
			case 13:
			case 14:
			case 15:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 30:
			case 80:
			case 83:
			case 84:
				return;
			default:
				break;
			}
			
			if( runState == 1 ) {
				// Fade-in alpha falls by ALPHA_MAX / pageFadeTick (integer division) each tick,
				// from ALPHA_MAX at tick 0. The fade-out below rises by the same step.
				PixelOp.set(Applet.gPixelOp, 1, Graph.ALPHA_MAX-Graph.ALPHA_MAX/pageFadeTick*runState_tick, 0xff000000L);
				Graph.FillRect_Ex(0,0,Graph.lcd_w,Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);
			}
			else if( runState == 2 ) {			
				PixelOp.set(Applet.gPixelOp, 1, Graph.ALPHA_MAX/pageFadeTick*runState_tick, 0xff000000L);
				Graph.FillRect_Ex(0,0,Graph.lcd_w,Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);
			}
		}

	}	
	
	@Override
	public boolean screenChange(int screen_id, int load, int param)
	{
		// Returns false, doing nothing, when both Applet and this canvas are already on that
		// screen.
		if( Applet.curScreenId == screen_id && screenId == screen_id)return false;
		
		// Id 10000 frees the current screen's resources before screenId changes.
		if( screen_id == 10000) {
			freeResource(screenId, 0);
		}
		
		screenId = screen_id;

		// Every screen change starts a fade-in, which blocks input until update ends it.
		changeRunState(1);
		itemChangeTime = 0;
		
		// -1 means no item is selected. Screen 30 starts from the current language instead, as its
		// close applies menuSelect as the language.
		menuSelect = -1;

		switch( screenId ) {
		case 19:
			Applet.rankUp.init();
			break;
		case 24:
			Applet.heroPage.init();
			break;
		case 9:
			Applet.works.init();
			break;				
		case 12:
			Applet.gameRank.Start();
			break;			
		case 18:
			Applet.messageBox.init(1);
			break;			
		case 20:
			Applet.socialFriend.init(0);
			break;		
		case 21:
			Applet.socialFriend.init(1);
			break;		
		case 15:
			Applet.enterBonus.init(param);
			break;	
		case 4:
			Applet.bPlaying = false;
			Applet.netManager.netData.CheckMsgRequestTime();
			Applet.netManager.adControl.HideBannerAd();
			if( Applet.netManager.adControl.adGame.CheckPlay_StagePlay() ) {
				Applet.netManager.adControl.ShowFullAd(1, 0);
			}
			break;				
		case 7:
			// Loads the title image and the page sheet, then sets page 0's scroll range the same
			// way the page buttons do in inputProcess.
			menuTap = 0;
			// title (1403) and the pages (50), one sheet a page
			Applet.imgTemp[17] = ClbLoader.CreateImage(1403, 0, 0);
			Applet.imgTemp[19] = ClbLoader.CreateImage(50, 255, 0);
			int lcd_move_tick_height = 560;
			int img_height = myImage.getHeight_Image(Applet.imgTemp[19],menuTap);
			if( img_height < lcd_move_tick_height )img_height = lcd_move_tick_height;
			TouchScreen.mTouchArea[0].minmax_height.x = -(img_height-lcd_move_tick_height);
			TouchScreen.mTouchArea[0].minmax_height.y = 0;
			
			TouchScreen.mTouchArea[0].curDrag.init();
			TouchScreen.mTouchArea[0].touchDragMove.init();
			TouchScreen.initTouchMove();
			break;
		case 22:
			Applet.compBox.init();
			break;	
		case 23:
			Applet.rewardBox.init(param);
			break;				
		case 6:
			menuTap = 0;
			// Screens 6 and 30 share the image in slot 18; freeResource releases it for both.
			Applet.imgTemp[18] = ClbLoader.CreateImage(4400, 0, 0);
			break;
		case 30:
			menuSelect = Applet.language;
			Applet.imgTemp[18] = ClbLoader.CreateImage(4400, 0, 0);
			break;
		case 8:
			menuSelect_sub = 5;
			// The game menu image goes to slot 14; freeResource for screen 8 frees slots 13 to 15.
			Applet.imgTemp[14] = ClbLoader.CreateImage(27, 0, 0);
			break;		
		case 13:
			Applet.gamePrepare.init();
			break;	
		case 5:
			Applet.skillBox.SetCanvas(param);					
			break;	
		case 14:
			Applet.gameResult.init();		
			break;
		}

		// param is passed to loadResource as its load argument.
		if( load > 0 ){
			itemChangeTime = 0;
			loadResource(screenId, param);
		}
		return true;
	}
	
	@Override
	public void changeRunState( int state ) {
		// Resets runState_tick so the fade timing in update and paint counts from zero.
		runState = state;
		runState_tick = 0;
	}
	
	@Override
	public boolean freeResource( int screen_id, int load )
	{

		// Screens 6, 7 and 30 free slots 17 to 19. Screen 8 hides the banner and frees slots 13 to
		// 15. The listed sub-screens keep every temp image. Any other screen frees all of them.
		switch( screen_id ) {
		case 7:
		case 6:
		case 30:
			Applet.TempImageFree(17);
			Applet.TempImageFree(18);
			Applet.TempImageFree(19);
			break;
		case 18:
		case 9:
		case 12:
			break;		
		case 80:
		case 83:
		case 84:
			break;		
		case 20:
		case 21:
		case 19:
		case 24:
		case 22:
		case 23:
			break;			
		case 8:
			Applet.netManager.adControl.HideBannerAd();
			Applet.TempImageFree(13);
			Applet.TempImageFree(14);
			Applet.TempImageFree(15);
			break;			
		case 14:
		case 13:
		case 15:
		case 5:
			break;			
		default:
			Applet.TempImageFreeAll();
			break;
		}			

		// The rank screen also releases gameRank's own data.
		if( screen_id == 12 ) {
			Applet.gameRank.Free();
		}
		
		ClbUtil.SystemGC();
		return true;
	}	
	
	@Override
	public boolean loadResource( int screen_id, int load )
	{
		switch( screen_id ) {
		case 2:
			// The logo screen starts login and network setup and loads the two images that
			// drawCanvas_Company draws.
			Applet.mainApp.GoogleLogin();
			Applet.netManager.InitStart();
			Applet.imgTemp[0] = ClbLoader.CreateImage(5400, 0, 0);
			Applet.imgTemp[1] = ClbLoader.CreateImage(5401, 0, 0);
			break;
		case 3:
			Applet.netManager.InitStart_2();
			Applet.aniObjTemp[0] = ClbLoader.CreateAniContainer(10000);
			// Track 68 starts on channel 7 only when that channel is stopped or playing something
			// else, so it does not restart between the title and the main menu.
			if( ClbSound.getPlayState(7) == 0 || Sound.getCurPlayingIndex(7) != 68 ) {
				Sound.SetSound(68,0,true,7);
			}
			break;
		case 4:
			Applet.MakeBackImage(2, 0, 0);
			Applet.imgTemp[0] = ClbLoader.CreateImage(4405, 0, 0);			
			Applet.imgTemp[1] = ClbLoader.CreateImage(1200, 255, 0);

			// Start is given true when the param passed to screenChange was 0.
			Applet.mainmenuManager.Start(load == 0);			
			CharacterManager.character[CharacterManager.defaultHeroIndex].ChangeCloth(0);
			CharacterManager.character[CharacterManager.defaultHeroIndex].ChangeFace(8);
			if( ClbSound.getPlayState(7) == 0 || Sound.getCurPlayingIndex(7) != 68 ) {
				Sound.SetSound(68,0,true,7);
			}
			break;
		}
		ClbUtil.SystemGC();
		return true;
	}	

	public Canvas_Menu() {
	}
	
	@Override
	public boolean handleEvent(int type) {
		return true;
	}	
	
	@Override
	public boolean delete_this() {
		return true;
	}
		
	public void changeMenuItem( int select ) {
		// Plays the select effect, keeps the old selection in menuSelect_before and restarts
		// itemChangeTime.
		Sound.SetEf(2, 0);
		menuSelect_before = menuSelect;
		menuSelect = select;
		itemChangeTime = 0;
	}
	
	public void changeMenuTap( int tap ) {
		// Plays the select effect and sets the help page; the scroll range is reset by the caller.
		Sound.SetEf(2, 0);
		menuTap = tap;
	}
	
	void drawCanvas_Company() {
		// White background with the logo centred. imgTemp[1] is drawn at the top right only when
		// language is 0.
		Graph.SetColor(0xffffffff);
		Graph.FillRect(0,0,Graph.lcd_w,Graph.lcd_h, 0,0);
		Graph.DrawImage(Applet.imgTemp[0], Graph.lcd_cw, Graph.lcd_ch, 0,0,0, 1,1, 0, null);
		if( Applet.language == 0 )Graph.DrawImage(Applet.imgTemp[1], Graph.lcd_w, 0, 0,0,0, 2,0, 0, null);
		if( tick < 20 )
		{
			// Overlay strength falls over the first 20 ticks: (20 - tick) * 15 gives 300 at tick 0
			// and 150 at tick 10. After tick 80 it rises again: (tick - 80) * 15 gives 300 at tick
			// 100.
			PixelOp.set(Applet.gPixelOp, 4, ((20-tick)*15), 0xffffffffL);
			Graph.FillRect_Ex(0,0,Graph.lcd_w,Graph.lcd_h,0,0,0,Applet.gPixelOp);
		}
		else if( tick > 80 )
		{
			PixelOp.set(Applet.gPixelOp, 4, ((tick-80)*15), 0xffffffffL);
			Graph.FillRect_Ex(0,0,Graph.lcd_w,Graph.lcd_h,0,0,0,Applet.gPixelOp);
		}
	}
	
	void drawCanvas_Title() {
		// The title animation is loaded by loadResource for screen 3 and advanced once per paint.
		if( Applet.aniObjTemp[0] != null ) {
			AniContainer.Update(Applet.aniObjTemp[0]);
			KeyAniManager.Paint_OP_Container_Ani(Applet.aniObjTemp[0],  Applet.aniObjTemp[0].tick, Graph.lcd_cw, Graph.lcd_ch, 0, 100, 100, 0, 0, 0, 0, 0xff000000L );
		}	
	}	
	
	/**
	 * Six frames fit the bar when logged in, five otherwise.
	 */
	void drawCanvas_MainMenu() {
		int frameCnt = 6;
		
		int dy = 0;
		
		int name_mov = 0;			
		// Fading out, name_mov grows from 0 to pageFadeTick, so the bar sinks. Otherwise it
		// shrinks from pageFadeTick to 0, so the bar rises into place. With pageFadeTick 10 and
		// runState_tick 3 while fading in, name_mov is 7 and dy is 70.
		if( runState == 2 ) {
			if( runState_tick > pageFadeTick ) {
				name_mov = pageFadeTick;
			}
			else name_mov = runState_tick;
		}
		else {
			if( runState_tick > pageFadeTick ) {
				name_mov = pageFadeTick;
			}
			else name_mov = runState_tick;
			name_mov = pageFadeTick - name_mov;
		}
		dy = name_mov*10;
		

		Applet.DrawButtonPlus( 0, -dy );
		
		Applet.mainmenuManager.Paint(Graph.lcd_cw, 100);
		int menu_btnY = Graph.lcd_h - 200 + 150;
		Graph.DrawImage( Applet.imgTemp[0], Graph.lcd_cw, menu_btnY+50 + dy, 0,0,0, 1,2, 0, null);
		if( Applet.netManager.facebookCon.CheckLogin() ) {
			for( int i = 0 ; i < frameCnt ; i++ ) {
				// Items are 100 pixels apart from lcd_cw - 200, so item 5 sits at lcd_cw + 300.
				int x_pos = (Graph.lcd_cw - 200+ 100*i);
				int y_pos = menu_btnY + 3;
				int scale = 100;
				Applet.gPixelOp.kind = 0;
				if( Applet.move_tick < 0 && Applet.moveValue == 13 && Applet.moveParam == i ) {
					scale = 95;
					PixelOp.set(Applet.gPixelOp, 4, 30, 0xffffff00L);
					
				}
				Graph.DrawImageScale( Applet.imgTemp[1], x_pos, y_pos+dy, 0,i,0, scale,scale, 1,1, 0, 0, Applet.gPixelOp);
				
				int cnt = 0;
				if( i == ITEM_MAINBOTTOM_MESSAGE ) {
					// The badge on the message item counts both gift lists and the message list;
					// it is drawn only when the total is above 0.
					cnt = Applet.messageBox.gift.GetListCnt() + Applet.messageBox.gift.GetListServerCnt() + Applet.messageBox.message.GetListCnt();
				}
				
				if( cnt > 0 ) {
					Graph.DrawImage(Applet.imgIconRedBall, x_pos+38, y_pos-50+dy, 0,0,0,1,1,0,null);
					Graph.DrawNum(Applet.imgNumber_Micro, x_pos+38, y_pos-54+dy, 0, cnt, 1,1, -1, false);
				}
			}
		}
		else {
			for( int i = 0 ; i < frameCnt-1 ; i++ ) {
				int x_pos = (Graph.lcd_cw - 200+ 100*i);
				int y_pos = menu_btnY + 3;
				int scale = 100;
				Applet.gPixelOp.kind = 0;
				if( Applet.move_tick < 0 && Applet.moveValue == 13 && Applet.moveParam == i ) {
					scale = 95;
					PixelOp.set(Applet.gPixelOp, 4, 30, 0xffffff00L);
					
				}
				Graph.DrawImageScale( Applet.imgTemp[1], x_pos, y_pos+dy, 0,i,0, scale,scale, 1,1, 0, 0, Applet.gPixelOp);
				
				int cnt = 0;
				if( i == ITEM_MAINBOTTOM_MESSAGE ) {
					cnt = Applet.messageBox.gift.GetListCnt() + Applet.messageBox.gift.GetListServerCnt() + Applet.messageBox.message.GetListCnt();
				}
				
				if( cnt > 0 ) {
					Graph.DrawImage(Applet.imgIconRedBall, x_pos+38, y_pos-50+dy, 0,0,0,1,1,0,null);
					Graph.DrawNum(Applet.imgNumber_Micro, x_pos+38, y_pos-54+dy, 0, cnt, 1,1, -1, false);
				}
			}
		}		
	}		
	
	
	void drawCanvas_GameMenu() {
		int sx = 0;
		int sy = Graph.lcd_h;
		int menu_tick = pageFadeTick;
		int time = 0;
		// Fading in, the menu slides from the left: sx = -(menu_tick - time) * 50 reaches 0 once
		// runState_tick passes pageFadeTick. Fading out, it slides back by time * 50.
		if( runState != 2 ) {
			if( runState_tick > menu_tick ) {
				time = menu_tick;
			}
			else time = runState_tick;
			sx = 0 - (menu_tick - time)*50;
		}
		else {
			if( runState_tick > menu_tick ) {
				time = menu_tick;
			}
			else time = runState_tick;			
			sx = 0 - time*50;
		}
		Graph.DrawImage(Applet.imgTemp[14], sx , sy, 0,0,0, 0,2, 0, null);
		
		Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, sx+210, sy-360, 0,0, 0, 1,1, 0, null, 16, 0, Applet.moveParam, 0);
		Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, sx+210, sy-360, 5,0, 0, 1,1, 0, null, 16, 0, Applet.moveParam, 0);
		
		Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, sx+210, sy-240, 0,0, 0, 1,1, 0, null, 16, 1, Applet.moveParam, 0);
		Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, sx+210, sy-240, 6,0, 0, 1,1, 0, null, 16, 1, Applet.moveParam, 0);
		Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, sx+110, sy-120, 0,1, 0, 1,1, 0, null, 16, 2, Applet.moveParam, 0);
		Applet.DrawImageScaleByMoveTick(Applet.imgTemp[14], sx+110, sy-120, 1,0, 0, 1,1, 0, null, 16, 2, Applet.moveParam, 0);			
		// Frame 3 of slot 14 is drawn over a button when its volume is 0.
		if( ClbSound.getVolume() == 0.0f )Applet.DrawImageScaleByMoveTick(Applet.imgTemp[14], sx+110, sy-120, 3,0, 0, 1,1, 0, null, 16, 2, Applet.moveParam, 0);
		Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, sx+310, sy-120, 0,1, 0, 1,1, 0, null, 16, 3, Applet.moveParam, 0);
		Applet.DrawImageScaleByMoveTick(Applet.imgTemp[14], sx+310, sy-120, 2,0, 0, 1,1, 0, null, 16, 3, Applet.moveParam, 0);
		if( ClbSound.getVolumeBgm() == 0.0f )Applet.DrawImageScaleByMoveTick(Applet.imgTemp[14], sx+310, sy-120, 3,0, 0, 1,1, 0, null, 16, 3, Applet.moveParam, 0);
	}
	
	void drawCanvas_Explain(){

		int x = Graph.lcd_cw;
		int w = 680;
		int h = 600;
		int moveWeight = 75;
		int old_move = pageFadeTick;
		int time = 0;
		// The window slides by 75 pixels a tick, entering from the left during the fade-in and
		// leaving during the fade-out, as in drawCanvas_GameMenu.
		if( runState != 2 ) {
			if( runState_tick > old_move ) {
				time = old_move;
			}
			else time = runState_tick;
			x -= (old_move - time)*moveWeight;
		}
		else {
			if( runState_tick > old_move ) {
				time = old_move;
			}
			else time = runState_tick;			
			x -= time*moveWeight;
		}		
		Graph.SetColor(0xff091113);
		Graph.FillRect(x, Graph.lcd_ch, w, h, 1,1);
		// Clipping keeps the scrolled page inside the viewport that the drag area covers in
		// TouchSetting.
		Graph.SetClip(x, Graph.lcd_ch - 288, w+20, h-15, 1,0);
		Graph.DrawImage(Applet.imgTemp[19], x, Graph.lcd_ch - 285 + TouchScreen.mTouchArea[0].curDrag.y, 0,menuTap,0, 1,0, 0, null);
		TouchScreen.mTouchArea[0].DrawScrollBar(0, 0, 1, true,true);
		Graph.ResetClip();
		Applet.DrawTitleWindow(x, Graph.lcd_ch, w+10, h+120, 1,1, 0, 0, -1,Applet.imgTemp[17],null);
		Applet.DrawMoveArrow(4,x-200,Graph.lcd_ch+325,0);
		Applet.DrawMoveArrow(3,x+200,Graph.lcd_ch+325,0);
		
		// The page label is one-based: menuTap 2 reads "3 / 6".
		Applet.tempString = (menuTap+1) + " / " + EXPLAIN_PAGE_CNT;
		Applet.DrawLargyShadowString(x+200,Graph.lcd_ch+325-646,1,1,-1L,0L,Applet.tempString);
		
	}
	
	void drawCanvas_Option() {
		final int srcMoveWeight = 75;
		// PopupMoveTick gives the horizontal slide of the popup for the current fade state.
		int WEIGHT = Applet.PopupMoveTick(srcMoveWeight, pageFadeTick, runState_tick, runState);
		
		int x = Graph.lcd_cw+WEIGHT;
		int y = Graph.lcd_ch-130;
		int w = 1000;
		Applet.DrawWoodCommonPopup(x, y+150, w, 1,1,1);
		
		Graph.DrawImage(Applet.imgTitleBand, x, y-300, 0, 1, 0, 1,1, 0, null);
		Applet.DrawOutlineString(x, y-299, 1, 1, -3933185L, Applet.color_titleBand_outline, LanguageGlobal.STR_SRC_MAINMENU[4],3,4);
		int btnX = x-170;
		for( int i = 0 ; i < ITEM_OPTION_MAXNUM ; i++ ){
			int on = 0;
			// A row shows as on when its value is not 0; a volume of 4 counts as on.
			if( i == ITEM_OPTION_SOUND_EFF)on = Applet.soundVolume;
			else if( i == ITEM_OPTION_SOUND_BGM)on = Applet.bgmVolume;
			else if( i == ITEM_OPTION_VIB)on = Sound.getVibration();
			else if( i == ITEM_OPTION_PUSH)on = Applet.netManager.GetPushRecieve();
			// With y = lcd_ch - 130, row i lands at lcd_ch - 270 + 100i, where TouchSetting puts
			// its buttons.
			int btnY = y-140+100*i;	
			Applet.DrawOutlineString( btnX, btnY+5, 1, 1, -7874817L, -16757375L, LanguageGlobal.STR_SRC_OPTION[i],5,5);
			Graph.DrawImage(Applet.imgTemp[18], x+40, btnY, 5,0,0, 1,1, 0, null);
			Graph.DrawImage(Applet.imgTemp[18], x+190, btnY, 5,0,0, 1,1, 0, null);
			if( on == 0 ) {
				Graph.DrawImage(Applet.imgTemp[18], x+40, btnY, 2,0,0, 1,1, 0, null);
				Graph.DrawImage(Applet.imgTemp[18], x+190, btnY, 1,0,0, 1,1, 0, null);
			}
			else {
				Graph.DrawImage(Applet.imgTemp[18], x+40, btnY, 0,0,0, 1,1, 0, null);
				Graph.DrawImage(Applet.imgTemp[18], x+190, btnY, 3,0,0, 1,1, 0, null);
			}
		}
		Applet.DrawOutlineString( x-270, y+505, 0, 1, -13342054L, 0L, "\ubc84\uc804:1.0", 0);
		// The ID line appears only for a unique number above 0.
		if( Applet.userData.GetUniqueNum() > 0 ) {
			Applet.tempString = "ID : " + Applet.userData.GetUniqueNum();
			Applet.DrawOutlineString( x-260, y+590, 0, 1, -15514531L, -6628097L, Applet.tempString, 2,3);			
		}
		// help and language, in English like the language screen
		Applet.DrawBtnString(x-140, y+300, Applet.imgTemp[18], null, 0,4, "Help", 3,0, 0, 0, -16176796L, -6628097L);
		Applet.DrawBtnString(x+140, y+300, Applet.imgTemp[18], null, 0,4, "Language", 4,0, 0, 0, -16176796L, -6628097L);
		Applet.DrawBtnString(x-140, y+430, Applet.imgTemp[18], null, 0,4, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_INQUIRY], 1,0, 0, 0, -16176796L, -6628097L);	
		if(Applet.netManager.adControl.CheckCouponDialog())Applet.DrawBtnString(x+140, y+430, Applet.imgTemp[18], null, 0,4, "\ucfe0\ud3f0\uc785\ub825", 2,0, 0, 0, -16176796L, -6628097L,4,2);	
		
	}
	
	void drawCanvas_ItemShop() {
		Applet.skillBox.paint(runState_tick, runState);
	}	
	
	/**
	 * Language names of screen 30, in the order of Applet.language, in English like its title.
	 */
	static final String[] LANGUAGE_NAME = { "Korean", "English", "Japanese", "Chinese" };

	void drawCanvas_LanguageSel() {
		// Same slide and popup frame as drawCanvas_Option. Row i lands at lcd_ch - 270 + 120i,
		// matching the buttons of screen 30.
		int x = Graph.lcd_cw + Applet.PopupMoveTick(75, pageFadeTick, runState_tick, runState);
		int y = Graph.lcd_ch-130;
		Applet.DrawWoodCommonPopup(x, y+150, 1000, 1,1,1);
		Graph.DrawImage(Applet.imgTitleBand, x, y-300, 0, 1, 0, 1,1, 0, null);
		Applet.DrawOutlineString(x, y-299, 1, 1, -3933185L, Applet.color_titleBand_outline, "Language",3,4);
		// The chosen language is drawn in yellow.
		for( int i = 0 ; i < 4 ; i++ ){
			int btnY = y-140+120*i;
			Graph.DrawImage(Applet.imgTemp[18], x, btnY, 4,0,0, 1,1, 0, null);
			Applet.DrawOutlineString(x, btnY, 1, 1, i == menuSelect ? -256L : -16176796L, -6628097L, LANGUAGE_NAME[i], 2, 4);
		}
	}	
	
	/**
	 * This and the draw methods below only forward to their sub-screen manager's Paint.
	 */
	void drawCanvas_Rank() {
		Applet.gameRank.Paint();
	}	
	
	void drawCanvas_Prepare() {
		Applet.gamePrepare.Paint();
	}	

	
	void drawCanvas_GameResult() {
		Applet.gameResult.Paint();
	}	
	
	void drawCanvas_EnterBonus() {
		Applet.enterBonus.Paint();
	}	
	
	void drawCanvas_MessageBox() {
		Applet.messageBox.Paint();
	}	

	void drawCanvas_Works() {
		Applet.works.Paint();
	}	

	void drawCanvas_Rankup() {
		Applet.rankUp.Paint();
	}	
	
	void drawCanvas_SocialFriend() {
		Applet.socialFriend.Paint();
	}		
	
	
	void drawCanvas_CompBox() {
		Applet.compBox.Paint();
	}		

	
	void drawCanvas_RewardBox() {
		Applet.rewardBox.Paint();
	}		
	
	/**
	 * The hero page draws itself; the fade overlay is skipped for screen 24.
	 */
	void drawCanvas_HeroPage() {
		Applet.heroPage.Paint();
	}	

}
