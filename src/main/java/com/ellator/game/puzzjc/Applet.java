package com.ellator.game.puzzjc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ellator.game.puzzjc.canvas.data.View_CompensationBox;
import com.ellator.game.puzzjc.canvas.data.View_EnterBonus;
import com.ellator.game.puzzjc.canvas.data.View_GamePrepare;
import com.ellator.game.puzzjc.canvas.data.View_GameResult;
import com.ellator.game.puzzjc.canvas.data.View_HeroPage;
import com.ellator.game.puzzjc.canvas.data.View_MainMenuManager;
import com.ellator.game.puzzjc.canvas.data.View_MessageBox;
import com.ellator.game.puzzjc.canvas.data.View_RankingUp;
import com.ellator.game.puzzjc.canvas.data.View_RewardBox;
import com.ellator.game.puzzjc.canvas.data.View_SocialFriendGift;
import com.ellator.game.puzzjc.canvas.data.View_Works;
import com.ellator.game.puzzjc.cdata.FreeCharging;
import com.ellator.game.puzzjc.cdata.GameNet;
import com.ellator.game.puzzjc.cdata.GameRank;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.data.GameScript;
import com.ellator.game.puzzjc.data.M_Compensation;
import com.ellator.game.puzzjc.data.UserData;
import com.ellator.game.puzzjc.game.GameTutorial;
import com.ellator.game.puzzjc.game.LanguageGlobal;
import com.ellator.game.puzzjc.game.SkillBox;
import com.ellator.game.puzzjc.game.puzzle.GameItem;
import com.ellator.game.puzzjc.lib.AniContainer;
import com.ellator.game.puzzjc.lib.CameraView;
import com.ellator.game.puzzjc.lib.CanvasData;
import com.ellator.game.puzzjc.lib.ClbCanvas;
import com.ellator.game.puzzjc.lib.ClbLoader;
import com.ellator.game.puzzjc.lib.ClbMath;
import com.ellator.game.puzzjc.lib.ClbRms;
import com.ellator.game.puzzjc.lib.ClbSound;
import com.ellator.game.puzzjc.lib.ClbStack;
import com.ellator.game.puzzjc.lib.ClbTextData;
import com.ellator.game.puzzjc.lib.ClbUserEvent;
import com.ellator.game.puzzjc.lib.ClbUserEventSystem;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.PixelOp;
import com.ellator.game.puzzjc.lib.ScriptEngine;
import com.ellator.game.puzzjc.lib.myImage;
import com.ellator.game.puzzjc.lib.stPoint;
import com.ellator.game.puzzjc.social.SocialFriendContent;
import com.ellator.game.puzzjc.util.NetworkManager;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The game's shared state, all static: the screen stack and its requests, keys and touches, the
 * frame (RefreshCB, once a frame from Thread_Main), settings and saves, the shared images and the
 * objects the screens run. MainActivity sets it up.
 */
public class Applet {
	//--------------------------------------------------------------- context and timing
	public static MainActivity mainApp;
	public static Context context;
	// Key of the packed counters (ClbUtil.PackValueCipher). Saves hold packed values, so it is the
	// same on every run.
	public static int testValue = 0x3C5A9E17;
	public static int refreshTime = 50;			// ms a frame (Thread_Main)
	public static int refreshIndex;				// a script variable
	public static int tick;						// frames since the start, never reset
	public static float ratio_lcd = 1.0f;		// UI scale; the logical screen is always 720x1280
	public static float screen_ratio_x = 1.0f, screen_ratio_y = 1.0f;	// real pixel -> logical, set by Graph
	public static int lcd_value, lcd_value2;	// scratch of TouchScreen.TouchSetting
	public static int camera_x, camera_y;		// script camera
	public static boolean bPlaying;				// cleared on the map; nothing reads it

	// The frame everything is painted into; RefreshCB copies it to the surface. The start class
	// reads it (synchronized on it) for its pictures.
	public static Bitmap frameBitmap;
	static Canvas frameCanvas;

	//--------------------------------------------------------------- screen stack
	public static ClbCanvas canvasMenu, canvasPopup, canvasPlayGame;	// made by MainActivity
	public static ClbStack canvasStack = new ClbStack(20);
	/**
	 * -1 while the stack is empty.
	 */
	public static int curScreenId = -1;
	public static int changeScreen_Id;			// target of the last request

	static final int CHANGE_NONE = 0, CHANGE_SCREEN = 1, CHANGE_PUSH = 2, CHANGE_BACK = 3;
	static int changeKind, changeLoad, changeParam;

	//--------------------------------------------------------------- input
	public static int keyInput, keyInput_ctrl;
	static final int KEY_MENU_PAY = 20;			// the top bar's "+" buttons
	static final ArrayList<Runnable> uiEvents = new ArrayList<Runnable>();	// from the UI thread

	//--------------------------------------------------------------- button press and popup slide
	public static int move_tick, moveValue, moveParam;
	public static final int POP_MOVE_GAP = 75;

	//--------------------------------------------------------------- settings (save kind 0)
	public static int language;					// 0 Korean, 1 English, 2 Japanese
	public static int soundVolume, bgmVolume, voiceVolume;	// 0..5

	// Packed progress (save kind 2). cdata: flags and counters (45: the start is refused with popup
	// 41; 5: the shop's item slot). cdata2: 0 is the highest open story stage.
	static int[] cdata = new int[50];
	static short[] cdata2 = new short[10];

	//--------------------------------------------------------------- shared images and scratch
	public static myImage imgArrowHorz, imgBlockSm, imgBooster, imgBtnClose, imgBtnClr_2, imgBtnComm,
			imgBtnReward, imgBtnStage, imgCompPopup, imgEffSpot, imgFinger, imgFinishIcon, imgGreenBalloon,
			imgIconBookmark, imgIconPlusShop, imgIconRankTop, imgIconRedBall, imgItem, imgItemCheckCircle,
			imgListBarNormal, imgNumber_Aura, imgNumber_Largy, imgNumber_Micro, imgNumber_MissionCnt,
			imgNumber_Power, imgNumber_chip_middle, imgNumber_chip_small, imgNumber_itemCheck,
			imgProfileRectSmall, imgSceneCoin, imgScrollBar_virt, imgStarIcon, imgTitleBand, imgTxtBtnComm,
			imgTxtStars, imgUiMap, img_display_line, imgWoodCommonListBar;
	public static myImage[] imgTemp = new myImage[20];			// per screen (Canvas_Menu)
	public static AniContainer aniBtn_clr, aniGoodCircle, aniWinLight;
	public static AniContainer[] aniObjTemp = new AniContainer[4];
	public static PixelOp gPixelOp = new PixelOp(), gPixelOp_2 = new PixelOp(), gPixelOp_3 = new PixelOp();
	public static CameraView curCameraView;
	public static long color_titleBand_txt = 0xFFFFF3D6L, color_titleBand_outline = 0xFF5A2E0CL;
	public static String tempString = "", infoString = "", largyString = "";

	//--------------------------------------------------------------- the objects the screens run
	public static NetworkManager netManager;	// made by MainActivity, on the UI thread
	public static View_MainMenuManager mainmenuManager;
	public static View_Works works;
	public static View_MessageBox messageBox;
	public static View_HeroPage heroPage;
	public static View_GamePrepare gamePrepare;
	public static View_GameResult gameResult;
	public static View_EnterBonus enterBonus;
	public static View_RankingUp rankUp;
	public static View_SocialFriendGift socialFriend;
	public static View_CompensationBox compBox;
	public static View_RewardBox rewardBox;
	public static GameRank gameRank;
	public static GameNet gameNet;
	public static GameScript gameScript;
	public static ScriptEngine script;
	public static GameItem gameItem;
	public static FreeCharging freeCharge;
	public static M_Compensation tempCompensation;
	public static UserData userData;
	public static SkillBox skillBox;
	public static GameTutorial gameTutorial;

	/**
	 * After Graph and the library are set up and netManager is made: the frame, the objects, the
	 * shared images, then the saves (a missing record, as on the first run, gives that kind's
	 * defaults) and the texts of the loaded language.
	 */
	public static void Initialize() {
		popCanvasStackAll();		// the screens of an earlier start of the Activity in this process
		frameBitmap = Bitmap.createBitmap(Graph.lcd_w, Graph.lcd_h, cons.BITMAP_FORMAT);
		frameCanvas = new Canvas(frameBitmap);
		Graph.surfaceCanvas = frameCanvas;		// where Graph.EndDrawImgBuffer returns to
		curCameraView = new CameraView();

		mainmenuManager = new View_MainMenuManager();
		works = new View_Works();
		messageBox = new View_MessageBox();
		heroPage = new View_HeroPage();
		gamePrepare = new View_GamePrepare();
		gameResult = new View_GameResult();
		enterBonus = new View_EnterBonus();
		rankUp = new View_RankingUp();
		socialFriend = new View_SocialFriendGift();
		compBox = new View_CompensationBox();
		rewardBox = new View_RewardBox();
		gameRank = new GameRank();
		gameNet = new GameNet();
		gameScript = new GameScript();
		gameScript.init();
		script = new ScriptEngine();
		script.Initialize();
		gameItem = new GameItem();
		freeCharge = new FreeCharging();
		tempCompensation = new M_Compensation();
		userData = new UserData();
		userData.initialize();
		skillBox = new SkillBox();
		gameTutorial = new GameTutorial();

		LoadCommonImage();

		// p1 matters only to kind 3, the hero record. LanguageGlobal.InitSetting runs after all
		// records, when language is loaded.
		final int[] kinds = { 0, 2, 3, 5, 7, 8, 9, 10, 12 };
		for (int kind : kinds)
			LoadFile(kind, CharacterManager.defaultHeroIndex, 0);
		LanguageGlobal.InitSetting();
	}

	/**
	 * Images and animations every screen may draw. The texts of the buttons follow the language.
	 */
	static void LoadCommonImage() {
		imgArrowHorz = ClbLoader.CreateImage(Rid.i_arrow_horz_yellow, -1, 0);
		imgBlockSm = ClbLoader.CreateImage(Rid.i_am_icon_pig, 0xfff, 0);			// the block kinds, small
		imgBooster = ClbLoader.CreateImage(Rid.i_preitem_icon_1, -1, 0);
		imgBtnClose = ClbLoader.CreateImage(Rid.i_btn_small_x, -1, 0);
		imgBtnClr_2 = ClbLoader.CreateImage(Rid.i_btn_back, -1, 0);
		imgBtnComm = ClbLoader.CreateImage(Rid.i_btn_comm, -1, 0);
		imgBtnReward = ClbLoader.CreateImage(Rid.i_btn_reward, -1, 0);
		imgBtnStage = ClbLoader.CreateImage(Rid.i_mgame_select_rect, -1, 0);
		imgCompPopup = ClbLoader.CreateImage(Rid.i_stone_popup_back, -1, 0);
		imgEffSpot = ClbLoader.CreateImage(Rid.i_eff_spot_light_red, -1, 0);
		imgFinger = ClbLoader.CreateImage(Rid.i_finger_icon, -1, 0);
		imgFinishIcon = ClbLoader.CreateImage(Rid.i_icon_complete, -1, 0);
		imgGreenBalloon = ClbLoader.CreateImage(Rid.i_baloon_green, -1, 0);
		imgIconBookmark = ClbLoader.CreateImage(Rid.i_card_mark, -1, 0);
		imgIconPlusShop = ClbLoader.CreateImage(Rid.i_btn_shop_plus, -1, 0);
		imgIconRankTop = ClbLoader.CreateImage(Rid.i_rank_icon_1, -1, 0);
		imgIconRedBall = ClbLoader.CreateImage(Rid.i_mark_ball_sm, -1, 0);
		imgItem = ClbLoader.CreateImage(Rid.i_game_item_1, -1, 0);
		imgItemCheckCircle = ClbLoader.CreateImage(Rid.i_item_check_circle, -1, 0);
		imgListBarNormal = ClbLoader.CreateImage(Rid.i_gamemenu_bar, -1, 0);
		imgNumber_Aura = ClbLoader.CreateImage(Rid.i_number_yellow_aura, -1, 0);
		imgNumber_Largy = ClbLoader.CreateImage(Rid.i_number_yellow_largy, -1, 0);
		imgNumber_Micro = ClbLoader.CreateImage(Rid.i_number_yellow_small, -1, 0);
		imgNumber_MissionCnt = ClbLoader.CreateImage(Rid.i_game_mission_num, -1, 0);
		imgNumber_Power = ClbLoader.CreateImage(Rid.i_number_power, -1, 0);
		imgNumber_chip_middle = ClbLoader.CreateImage(Rid.i_number_chip_middle, -1, 0);
		imgNumber_chip_small = ClbLoader.CreateImage(Rid.i_number_chip_small, -1, 0);
		imgNumber_itemCheck = ClbLoader.CreateImage(Rid.i_item_check_num, -1, 0);
		imgProfileRectSmall = ClbLoader.CreateImage(Rid.i_profile_rect_small, -1, 0);
		imgSceneCoin = ClbLoader.CreateImage(Rid.i_coin_scene, -1, 0);
		imgScrollBar_virt = ClbLoader.CreateImage(Rid.i_slidebar_virt, -1, 0);
		imgStarIcon = ClbLoader.CreateImage(Rid.i_star_icon_yellow, -1, 0);
		imgTitleBand = ClbLoader.CreateImage(Rid.i_title_bandbar, -1, 0);
		imgTxtBtnComm = ClbLoader.CreateImage(language == 0 ? Rid.i_txt_btn_comm
				: language == 2 ? Rid.i_txt_btn_comm_ja : Rid.i_txt_btn_comm_en, -1, 0);
		imgTxtStars = ClbLoader.CreateImage(Rid.i_txt_eff_stars, -1, 0);
		imgUiMap = ClbLoader.CreateImage(Rid.i_ui_map_korea, -1, 0);
		img_display_line = ClbLoader.CreateImage(Rid.i_display_line_notice, -1, 0);
		imgWoodCommonListBar = ClbLoader.CreateImage(Rid.i_wood_common_listbar, -1, 0);

		aniBtn_clr = ClbLoader.CreateAniContainer(Rid.a_btn_clr);
		aniGoodCircle = ClbLoader.CreateAniContainer(Rid.a_eff_good_circle);
		aniWinLight = ClbLoader.CreateAniContainer(Rid.a_eff_win);
	}

	/**
	 * i runs 0..19. The slot is null afterwards, so a second free of it is a no-op.
	 */
	public static void TempImageFree(int i) {
		cons.SAFE_DELETE_IMAGE(imgTemp[i]);
		imgTemp[i] = null;
	}

	public static void TempImageFreeAll() {
		for (int i = 0; i < imgTemp.length; i++)
			TempImageFree(i);
	}

	//=============================================================== the frame
	/**
	 * One frame, on the game thread: what the UI thread handed over (touches, keys, purchase
	 * answers), the queued events, the touch counters, the active screen's input and update, the
	 * per-frame work of sound, network, ads, hero and ticket charging, then the paint of the whole
	 * stack from the bottom up, the effects and the clear button, and the copy to the surface.
	 */
	public static void RefreshCB() {
		tick++;
		// move_tick climbs back to 0 one a frame; at 0 the pressed look ends.
		if (move_tick < 0) move_tick++;

		Runnable[] ui;
		synchronized (uiEvents) {
			// The queue is taken and cleared under the lock, and the work runs outside it. A
			// runnable that posts again lands in the next frame, and the UI thread is not held
			// while game code runs.
			ui = uiEvents.toArray(new Runnable[0]);
			uiEvents.clear();
		}
		for (Runnable r : ui)
			r.run();
		UserEventProc();

		TouchScreen.TouchProcess(0);
		TouchScreen.Update();

		ClbCanvas canvas = getActiveCanvasPtr();
		if (canvas != null && keyInput != 0)
			canvas.inputProcess();
		// Read again because inputProcess may have pushed or popped a screen, and update must go
		// to the one now on top.
		canvas = getActiveCanvasPtr();
		if (canvas != null)
			canvas.update();

		Sound.SoundControl();
		netManager.Update();
		netManager.adControl.Update();
		CharacterManager.defaultHeroData.Update();
		freeCharge.Update();

		// The start class reads frameBitmap under the same lock, so it never sees a half-painted
		// frame.
		synchronized (frameBitmap) {
			Graph.setBackbuf_bitmap(frameBitmap, frameCanvas);
			// Index 0 is the bottom, so popups paint over the screens under them. Every stacked
			// screen paints, not only the active one.
			for (int i = 0; i <= canvasStack.topIndex; i++) {
				CanvasData d = (CanvasData) canvasStack.PeekIndex(i);
				d.canvas.paint(d);
			}
			PaintEffects();
			TouchScreen.Draw();
		}

		// a surface that is not ready (or gone) gives no canvas; the frame is kept all the same
		Canvas c = Graph.surface.lockCanvas();
		if (c != null) {
			c.drawBitmap(frameBitmap, 0, 0, null);
			Graph.surface.unlockCanvasAndPost(c);
		}
	}

	// Events of postSendEvent: 100 is a key, the others go to the active screen.
	static void UserEventProc() {
		int i = 0;
		while (i <= ClbUserEventSystem.getUserEventCount()) {
			ClbUserEvent e = ClbUserEventSystem.getUserEvent(i);
			// A delayed event counts down one a frame and keeps its place.
			if (e.delayTime > 0) {
				e.delayTime--;
				i++;
				continue;
			}
			// Id and param are read before the delete, which takes the event out of the list.
			int id = e.eventId, param = e.param1;
			// i stays after a delete. Only a waiting event moves it on.
			ClbUserEventSystem.deleteUserEvent(i);
			if (id == 100)
				KeyForceApply(param);
			else if (getActiveCanvasPtr() != null)
				getActiveCanvasPtr().handleEvent(id);
		}
	}

	public static void postSendEvent(int id, int p1, int p2, int p3, int p4, Object data) {
		ClbUserEventSystem.sendUserEvent(id, p1, p2, p3, p4, 0, data);
	}

	// Work the UI thread hands to the game thread; it runs at the start of the next frame.
	public static void postGameThread(Runnable r) {
		synchronized (uiEvents) {
			uiEvents.add(r);
		}
	}

	// A touch of the view in real pixels (MotionEvent action, pointer 0).
	public static void postTouch(final int action, float x, float y) {
		// Scaled to the logical screen here, on the UI thread; the game thread gets the finished
		// ints.
		final int tx = (int) (x * screen_ratio_x), ty = (int) (y * screen_ratio_y);
		postGameThread(() -> TouchEvent(action, tx, ty));
	}

	/**
	 * Down: the touch point, its drag area and the screen's TouchClick. Move: the drag from the
	 * down point (length, and angle 0 right / 90 up), the area's scroll and fling, TouchDrag.
	 * Up: a touch that moved 10 pixels or less (Game_Puzzle swipes beyond that) and was not taken
	 * by a swipe (bTouch cleared) presses the button under it; then TouchRelease.
	 */
	static void TouchEvent(int action, int x, int y) {
		ClbCanvas canvas = getActiveCanvasPtr();
		TouchDragArea area;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			TouchScreen.TouchClick(x, y);
			if (TouchScreen.CheckDragArea(x, y) >= 0) {
				area = TouchScreen.mTouchArea[TouchScreen.touchArea_value];
				area.touchClick.x = x;
				area.touchClick.y = y;
				area.touchDragBefore.copy(area.touchDragMove);
				area.touchDragVec.init();
			}
			if (canvas != null) canvas.TouchClick(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no touch down in progress is ignored.
			if (!TouchScreen.bTouch) break;
			// dx and dy are the step since the last move. dragLength and dragAngle are measured
			// from the down point (pointerX, pointerY).
			int dx = x - TouchScreen.dragX, dy = y - TouchScreen.dragY;
			TouchScreen.dragX = x;
			TouchScreen.dragY = y;
			TouchScreen.dragTime = TouchScreen.TOUCHSCRN_DRAG_TIME;
			TouchScreen.dragLength = ClbMath.Distance2D(TouchScreen.pointerX, TouchScreen.pointerY, x, y);
			ClbMath.NormalVector2D_fast(TouchScreen.dragVector, TouchScreen.pointerX, TouchScreen.pointerY, x, y);
			TouchScreen.dragAngle = ClbMath.VectorToDegree(TouchScreen.dragVector);
			if (TouchScreen.touchArea_value >= 0) {
				area = TouchScreen.mTouchArea[TouchScreen.touchArea_value];
				// The area's offset is the one it had at the down plus the whole drag since then.
				area.touchDragMove.x = area.touchDragBefore.x + x - area.touchClick.x;
				area.touchDragMove.y = area.touchDragBefore.y + y - area.touchClick.y;
				area.touchDragVec.x = cons.FIX(dx);
				area.touchDragVec.y = cons.FIX(dy);
			}
			if (canvas != null) canvas.TouchDrag(x, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel never presses a button. Only an up with dragLength of 10 or less from the
			// down point counts as a press.
			if (action == MotionEvent.ACTION_UP && TouchScreen.bTouch && TouchScreen.dragLength <= 10) {
				int key = TouchScreen.CheckButton(x, y, canvas);
				if (key > 0) KeyForceApply(key);
			}
			if (canvas != null) canvas.TouchRelease(x, y);
			TouchScreen.TouchRelease();
			break;
		}
	}

	//=============================================================== keys
	public static boolean KeyPressCheck(int key) {
		// An exact match; 0 means no key.
		return keyInput == key;
	}

	public static boolean KeyPressCheck_Ctrl(int key) {
		return keyInput_ctrl == key;
	}

	public static void KeyPressReset() {
		keyInput = keyInput_ctrl = 0;
	}

	public static void KeyForceApply(int key) {
		// The next frame's inputProcess sees this as a press, since that call runs only while
		// keyInput is not 0.
		keyInput = keyInput_ctrl = key;
	}

	// Rebuilds the active screen's buttons.
	public static void TouchSetting(int x, int y) {
		TouchScreen.CurCanvasTouchSetting(x, y);
	}

	// The "+" of the top bar's dia, coin and ticket slots, where DrawButtonPlus draws them (UI_PAY_*);
	// param_2 is the slot.
	public static void SetTouchMenuPay(int offY) {
		for (int i = 0; i < 3; i++)
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(KEY_MENU_PAY, UI_PAY_X[i], UI_PAY_Y + offY, UI_PAY_W, UI_PAY_H, 1, 1, 0, i);
	}

	// A press of one of them opens the shop (5) on that kind (GameNetConnect.BUY_KIND_DIA, _COIN, _TICKET).
	public static boolean CheckTouchMenuPay() {
		if (!KeyPressCheck(KEY_MENU_PAY)) return false;
		// No sound here: the push below plays the select sound, so the press is heard once.
		ChangeMoveTick(-5, KEY_MENU_PAY, TouchScreen.paramStore, false);
		changeNextScreenDirect(5, 1, 0, TouchScreen.paramStore);
		KeyPressReset();
		return true;
	}

	/**
	 * The pressed look of a widget: move_tick runs from tick back up to 0, one a frame, for the
	 * widget of key moveValue and sub-index moveParam. The press plays the select sound unless the
	 * caller plays its own (bSound false).
	 */
	public static void ChangeMoveTick(int tick, int key) {
		ChangeMoveTick(tick, key, 0, true);
	}

	public static void ChangeMoveTick(int tick, int key, int param) {
		ChangeMoveTick(tick, key, param, true);
	}

	public static void ChangeMoveTick(int tick, int key, boolean bSound) {
		ChangeMoveTick(tick, key, 0, bSound);
	}

	public static void ChangeMoveTick(int tick, int key, int param, boolean bSound) {
		move_tick = tick;
		moveValue = key;
		moveParam = param;
		if (bSound) Sound.SetEf(4, 0);
	}

	// Slide of a popup from the left: in state 1 (entering) it closes in over maxTick ticks, in
	// state 2 (leaving) it goes out again, weight pixels a tick.
	public static int PopupMoveTick(int weight, int maxTick, int tick, int state) {
		// Ticks past maxTick count as maxTick. Example with weight 75 and maxTick 4: entering at
		// tick 1 gives -225, and from tick 4 on it gives 0. Leaving at tick 2 gives -150, and from
		// tick 4 on -300. Any other state gives 0.
		int t = tick > maxTick ? maxTick : tick;
		if (state == 1) return -(maxTick - t) * weight;
		if (state == 2) return -t * weight;
		return 0;
	}

	//=============================================================== screen stack
	public static ClbCanvas getActiveCanvasPtr() {
		CanvasData d = (CanvasData) canvasStack.Peek();
		return d == null ? null : d.canvas;
	}

	public static int getActiveCanvasId() {
		CanvasData d = (CanvasData) canvasStack.Peek();
		return d == null ? -1 : d.id;
	}

	// Canvas_Popup runs 40 and 41, Canvas_PlayGame 50, Canvas_Menu all the others.
	static ClbCanvas GetCanvas(int id) {
		switch (id) {
		case 40:
		case 41:
			return canvasPopup;
		case 50:
			return canvasPlayGame;
		}
		return canvasMenu;
	}

	/**
	 * The post requests: the active screen plays its fade-out (runState 2) and calls
	 * updateChangeScreen at its end. A request on an emptied stack is carried out at once.
	 */
	public static void postScreenChange(int id, int x, int load, int param) {
		postChange(CHANGE_SCREEN, id, load, param);
	}

	public static void postScreenPush(int id, int x, int load, int param) {
		postChange(CHANGE_PUSH, id, load, param);
	}

	// changeScreen_Id keeps the id left, so a popup closes without the full-screen fade.
	public static void postScreenBack() {
		// The id is passed back unchanged; PopScreen does not read it.
		postChange(CHANGE_BACK, changeScreen_Id, 0, 0);
	}

	// No canvas runs scripts (ScriptEngine.ScriptCanvas* have no caller): script scenes are
	// screens of the stack like the others.
	public static void postScriptScreenPush(int id, int x, int load, int param) {
		postScreenPush(id, x, load, param);
	}

	public static void postScriptScreenChange(int id, int x, int load, int param) {
		postScreenChange(id, x, load, param);
	}

	static void postChange(int kind, int id, int load, int param) {
		changeKind = kind;
		changeScreen_Id = id;
		changeLoad = load;
		changeParam = param;
		ClbCanvas canvas = getActiveCanvasPtr();
		// With nothing on the stack there is no fade to wait for, so the request runs now.
		if (canvas == null)
			updateChangeScreen();
		else if (canvas.runState != 2)		// the logo asks every frame until it is gone
			canvas.changeRunState(2);
	}

	// Back at once, for a view that has played its own slide-out.
	public static void postScreenBackDirect() {
		// changeScreen_Id, changeLoad and changeParam are left as they were.
		changeKind = CHANGE_BACK;
		updateChangeScreen();
	}

	// Carries out the pending request; a changed screen first frees its resources (10000).
	public static void updateChangeScreen() {
		int kind = changeKind;
		// Cleared before the work, so a request posted from screenChange or PopScreen during it
		// stays pending instead of being wiped.
		changeKind = CHANGE_NONE;
		switch (kind) {
		case CHANGE_SCREEN:
			CanvasData old = (CanvasData) canvasStack.Pop();
			// The replaced screen gets screenChange(10000), not freeResource.
			if (old != null) old.canvas.screenChange(10000, 0, 0);
			PushScreen(changeScreen_Id, changeLoad, changeParam);
			break;
		case CHANGE_PUSH:
			PushScreen(changeScreen_Id, changeLoad, changeParam);
			break;
		case CHANGE_BACK:
			PopScreen(true);
			break;
		}
	}

	/**
	 * Pushes screen id at once, over the screen below, which is not faded. The press sound plays
	 * unless the caller has played its own (bSound false).
	 */
	public static void changeNextScreenDirect(int id, int x, int load, int param) {
		changeNextScreenPush(id, x, load, param, true);
	}

	public static void changeNextScreenDirect(int id, int x, int load, int param, boolean bSound) {
		changeNextScreenPush(id, x, load, param, bSound);
	}

	public static void changeNextScreenPush(int id, int x, int load, int param, boolean bSound) {
		changeScreen_Id = id;
		PushScreen(id, load, param);
		if (bSound) Sound.SetEf(4, 0);
	}

	static void PushScreen(int id, int load, int param) {
		ClbCanvas canvas = GetCanvas(id);
		canvasStack.Push(new CanvasData(id, param, canvas));
		canvas.tick = 0;		// the screens time themselves from 0 (the logo moves on after 100)
		canvas.screenChange(id, load, param);
		// Set after screenChange, so during it curScreenId still holds the id from before the
		// push.
		curScreenId = id;
	}

	/**
	 * Pops the top screen, which frees what it alone holds. With bActivate the screen below runs
	 * again as it was left: its id back on its canvas (Canvas_Menu serves many ids), settled
	 * (runState 0) and its buttons rebuilt.
	 */
	static void PopScreen(boolean bActivate) {
		CanvasData old = (CanvasData) canvasStack.Pop();
		// freeResource gets the popped entry's own id, since one canvas may stand under several
		// ids on the stack.
		if (old != null) old.canvas.freeResource(old.id, 0);
		CanvasData d = (CanvasData) canvasStack.Peek();
		curScreenId = d == null ? -1 : d.id;
		if (!bActivate || d == null) return;
		d.canvas.screenId = d.id;
		d.canvas.changeRunState(0);
		d.canvas.TouchSetting(0, 0);
	}

	// The popup's close: the screen below also gets back the drag positions the popup kept.
	public static void popCanvasStack(boolean bActivate) {
		PopScreen(bActivate);
		if (!bActivate) return;
		for (int i = 0; i < TouchScreen.touchArea_count; i++) {
			// Both the drawn position and the drag base go back to storeDragPos, so the next drag
			// starts from there.
			TouchScreen.mTouchArea[i].curDrag.copy(TouchScreen.mTouchArea[i].storeDragPos);
			TouchScreen.mTouchArea[i].touchDragMove.copy(TouchScreen.mTouchArea[i].storeDragPos);
		}
	}

	// Empties the stack before a new base screen. The screens keep their resources (the result
	// screen still draws the game's effects); each loads again on its next entry.
	public static void popCanvasStackAll() {
		while (canvasStack.Pop() != null) ;
		curScreenId = -1;
	}

	// Script event 106.
	public static void postCloseApplet() {
		// finish must run on the UI thread. This is reached from the game thread's frame.
		mainApp.runOnUiThread(mainApp::finish);
	}

	//=============================================================== settings and saves
	static final int FILE_INIT = 0, FILE_SAVE = 1, FILE_LOAD = 2;

	/**
	 * Writes record cons.saveFileName[kind]: 0 settings, 2 progress (cdata), 3 hero p1,
	 * 5 achievements, 7 attendance, 8 free tickets, 9 messages, 10 gifts, 12 ad rewards.
	 */
	public static boolean SaveFile(int kind, int p1, int p2) {
		ClbRms.open(cons.saveFileName[kind], true, 64);
		FileData(kind, p1, FILE_SAVE);
		ClbRms.close();
		if (kind == 0) netManager.SaveData();		// the push switch is in NetworkManager's record
		return true;
	}

	// Reads the record back; when there is none, the kind takes its defaults. False then.
	public static boolean LoadFile(int kind, int p1, int p2) {
		// Opened without creating the record; false when it does not exist.
		boolean bLoad = ClbRms.open(cons.saveFileName[kind], false, 0);
		FileData(kind, p1, bLoad ? FILE_LOAD : FILE_INIT);
		ClbRms.close();
		return bLoad;
	}

	static void FileData(int kind, int p1, int mode) {
		switch (kind) {
		case 0:
			if (mode == FILE_SAVE) {
				// The read below takes the five bytes in this same order, so a new field must go
				// after vibration.
				ClbRms.writeByte((byte) language);
				ClbRms.writeByte((byte) soundVolume);
				ClbRms.writeByte((byte) bgmVolume);
				ClbRms.writeByte((byte) voiceVolume);
				ClbRms.writeByte((byte) ClbSound.getVibration());
				return;
			}
			// Without a record vibration is on (1). A loaded record gives back what was saved.
			int vibration = 1;
			if (mode == FILE_LOAD) {
				// Read as a signed byte. The values kept here (language 0..2, volumes 0..5) fit.
				language = ClbRms.readByte();
				soundVolume = ClbRms.readByte();
				bgmVolume = ClbRms.readByte();
				voiceVolume = ClbRms.readByte();
				vibration = ClbRms.readByte();
			}
			else {
				// the option screen's "on" values
				language = 0;
				soundVolume = bgmVolume = 4;
				voiceVolume = 2;
			}
			ClbSound.setVolume(soundVolume);
			ClbSound.setVolumeBgm(bgmVolume);
			ClbSound.setVolumeVoice(voiceVolume);
			ClbSound.setVibration(vibration);
			break;
		case 2:
			if (mode == FILE_SAVE) {
				// The arrays are written as held, packed with testValue. A record reads back only
				// with the same key and the same sizes: 50 ints, then 10 shorts. Changing either
				// length breaks older saves.
				ClbRms.writeIntArray(cdata, 0, cdata.length);
				for (short v : cdata2) ClbRms.writeShort(v);
			}
			else if (mode == FILE_LOAD) {
				ClbRms.readIntArray(cdata, 0, cdata.length);
				for (int i = 0; i < cdata2.length; i++) cdata2[i] = (short) ClbRms.readShort();
			}
			else {
				// Without a record every entry holds a packed 0, so GetCDataIndex reads 0.
				ClbUtil.PackCipherIntArrayMemset(testValue, cdata, 0, 0, cdata.length);
				ClbUtil.PackCipherShortArrayMemset(testValue, cdata2, 0, 0, cdata2.length);
			}
			break;
		case 3:
			if (mode == FILE_SAVE) CharacterManager.SaveData(p1);
			else if (mode == FILE_LOAD) CharacterManager.LoadData(p1);
			else CharacterManager.Initialize();
			break;
		case 5:
			if (mode == FILE_SAVE) works.SaveData();
			else if (mode == FILE_LOAD) works.LoadData();
			else works.Initialize();
			break;
		case 7:
			if (mode == FILE_SAVE) enterBonus.SaveData();
			else if (mode == FILE_LOAD) enterBonus.LoadData();
			else enterBonus.ItemInitialize();
			break;
		case 8:
			if (mode == FILE_SAVE) freeCharge.SaveData();
			else if (mode == FILE_LOAD) freeCharge.LoadData();
			else freeCharge.Initialize();
			break;
		case 9:
			if (mode == FILE_SAVE) messageBox.message.SaveData();
			else if (mode == FILE_LOAD) messageBox.message.LoadData();
			else messageBox.message.Initialize();
			break;
		case 10:
			if (mode == FILE_SAVE) messageBox.gift.SaveData();
			else if (mode == FILE_LOAD) messageBox.gift.LoadData();
			else messageBox.gift.Initialize();
			break;
		case 12:	// without a record the counts stay as adControl.Initialize set them
			if (mode == FILE_SAVE) netManager.adControl.SaveData();
			else if (mode == FILE_LOAD) netManager.adControl.LoadData();
			break;
		}
	}

	/**
	 * cdata and cdata2 hold packed values only. Read and write them through these accessors, never
	 * by plain index.
	 */
	public static int GetCDataIndex(int i) {
		return ClbUtil.GetUnpackCipherByIntArrayIndex(testValue, cdata, i);
	}

	public static int GetChiper(int i) {
		return GetCDataIndex(i);
	}

	public static void SetChiper(int i, int value) {
		ClbUtil.SetPackCipherByIntArrayIndex(testValue, cdata, i, value);
	}

	public static short GetCDataIndex2(int i) {
		return ClbUtil.GetUnpackCipherByShortArrayIndex(testValue, cdata2, i);
	}

	public static void SetCDataIndex2(int i, short value) {
		ClbUtil.SetPackCipherByShortArrayIndex(testValue, cdata2, i, value);
	}

	// The bottom bar's rank button: the rank screen (12) opens on the friends' ranking, made here
	// from the stage each has reached (the number of its button on the map), highest first and
	// the player first among equals; logged out, the player alone. The bar has played the sound.
	public static void RequestFriendRank() {
		ArrayList<SocialFriendContent> list = netManager.facebookCon.socialList;
		boolean login = netManager.facebookCon.CheckLogin() && list.size() > 0;
		int cnt = login ? Math.min(list.size(), GameRank.PERSON_MAXNUMBER) : 1;
		// Turns a stage index into the number on its map button: index 0 is button 1.
		long my = GetCDataIndex2(0) + 1;
		// The table is rebuilt from empty on every press.
		gameRank.personCnt[0] = 0;
		gameRank.my_order[0] = 1;
		gameRank.my_score[0] = my;
		for (int i = 0; i < cnt; i++) {
			// index 0 of the social list is the player
			long value = (i == 0) ? my : list.get(i).GetCurStage() + 1;
			int k = gameRank.personCnt[0]++;
			// Insertion by value, highest first. The test is strict, so an entry equal to an
			// earlier one stays after it. The player is inserted first and so leads among equals.
			for (; k > 0 && gameRank.rank_score[0][k-1] < value; k--) {
				gameRank.rank_score[0][k] = gameRank.rank_score[0][k-1];
				gameRank.rank_phone[0][k] = gameRank.rank_phone[0][k-1];
			}
			gameRank.rank_score[0][k] = value;
			gameRank.rank_phone[0][k] = login ? list.get(i).getData().getName() : CharacterManager.HERO_NAME;
			// my_order counts only those strictly higher. Example: player 5 with friends 7, 5 and
			// 9 gives the order 9, 7, 5 (player), 5 and my_order 3.
			if (value > my) gameRank.my_order[0]++;
		}
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so January is stored as 1.
		gameRank.update_month = (byte)(now.get(Calendar.MONTH) + 1);
		gameRank.update_day = (byte)now.get(Calendar.DAY_OF_MONTH);
		gameRank.update_hour = (byte)now.get(Calendar.HOUR_OF_DAY);
		gameRank.update_min = (byte)now.get(Calendar.MINUTE);
		changeNextScreenDirect(12, 1, 0, 0, false);
	}

	// Script host call 1, "preload the speech screen": the speech screen draws nothing of its own
	// (SceneSpeech.Draw), so there is nothing to load.
	public static void SpeechGamePrepare(Object[] params) {
	}

	// ---- Drawing helpers ----

	// Placeholder art colours for the panels that have no image of their own.
	static final long COLOR_WOOD			= 0xFF8B5A2BL;
	static final long COLOR_WOOD_DARK		= 0xFF4A2E16L;
	static final long COLOR_WOOD_INNER		= 0xFF2E2114L;
	static final long COLOR_POPUP_BG		= 0xFFF3E6C8L;
	static final long COLOR_BAR_BG			= 0xFF1C2A33L;

	// Width of the wooden popup and of its list bars; the views clip their lists to about 630.
	static final int WOOD_POPUP_W			= 680;
	static final int WOOD_LISTBAR_W			= 630;

	// Top currency bar: slot centres for dia, coin and ticket (M_Compensation kinds 0, 1, 2).
	// Each slot is UI_PAY_W x UI_PAY_H; the kind icon sits at its left end and "+" at its right end.
	public static final int UI_PAY_Y		= 50;
	public static final int[] UI_PAY_X		= { 130, 360, 590 };
	public static final int UI_PAY_W		= 210;
	public static final int UI_PAY_H		= 60;

	// Screen effects (AddEffectList) and notice banners (AddNoticeString), both run by PaintEffects.
	static final int EFFECT_LIST_MAX		= 30;
	static ScreenEffect[] effectList		= new ScreenEffect[EFFECT_LIST_MAX];
	static int effectCnt					= 0;
	static final int NOTICE_MAXNUM			= 5;
	static String[] noticeString			= new String[NOTICE_MAXNUM];
	static long[] noticeEndTime				= new long[NOTICE_MAXNUM];
	static int noticeCnt					= 0;

	// Scratch op for these helpers only, so a caller's gPixelOp* passed in is never overwritten.
	static PixelOp drawPixelOp				= new PixelOp();

	/**
	 * Text anchors: h 0 left, 1 centre, 2 right; v 1 puts the middle of the line on y, and any
	 * other value takes y as the baseline (ClbTextData.DrawString calls this with 0,0 at a point
	 * it has already anchored).
	 */
	public static void DrawOutlineString(int x, int y, int ax, int ay, long color, long outline, String str, int stroke)
	{
		if (str == null) return;
		// Example: a string 200 wide centred at x 360 starts at 260.
		if (ax == 1)		x -= ClbTextData.GetStringWidth(str) >> 1;
		else if (ax == 2)	x -= ClbTextData.GetStringWidth(str);
		// Half the line height is added, so y becomes the baseline of a line centred on the given
		// y.
		if (ay == 1)		y += ClbTextData.sysFontHeight[ClbTextData.useFontIndex] >> 1;

		// A stroke of 0 draws the plain text only.
		if (stroke <= 0) {
			Graph.SetColor(color);
			Graph.DRAWSTRING(x, y, 0, 0, str);
		}
		else {
			// The shared paint gets its line width back, so later lines and frames keep theirs.
			float lineWidth = Graph.paint.getStrokeWidth();
			Graph.DRAWSTRING_STROKE(x, y, 0, 0, str, stroke, color, outline);
			Graph.paint.setStrokeWidth(lineWidth);
		}
	}

	// The same in ClbTextData font `font`; the previous font is selected again afterwards.
	public static void DrawOutlineString(int x, int y, int ax, int ay, long color, long outline, String str, int stroke, int font)
	{
		int oldFont = ClbTextData.useFontIndex;
		ClbTextData.SetFont(font);
		DrawOutlineString(x, y, ax, ay, color, outline, str, stroke);
		ClbTextData.SetFont(oldFont);
	}

	// Text with a drop shadow 2 px right and down. The shadow is made opaque, so the callers'
	// shadow colour 0 gives black.
	public static void DrawShadowString(int x, int y, int ax, int ay, long color, long shadow, String str)
	{
		DrawOutlineString(x + 2, y + 2, ax, ay, Graph.COLOR_BLACK | shadow, 0L, str, 0);
		DrawOutlineString(x, y, ax, ay, color, 0L, str, 0);
	}

	// DrawShadowString in the large font (4).
	public static void DrawLargyShadowString(int x, int y, int ax, int ay, long color, long shadow, String str)
	{
		int oldFont = ClbTextData.useFontIndex;
		ClbTextData.SetFont(4);
		DrawShadowString(x, y, ax, ay, color, shadow, str);
		ClbTextData.SetFont(oldFont);
	}

	// Title band with its caption; x is the centre and y the top of the band.
	public static void DrawTitleBandString(int x, int y, String str)
	{
		Graph.DrawImage(imgTitleBand, x, y, 0, 0, 0, 1, 0, 0, null);
		// Centred on the middle of the band, in font 4 with a 2-pixel stroke.
		DrawOutlineString(x, y + (myImage.getHeight_Image(imgTitleBand, 0) >> 1), 1, 1,
				color_titleBand_txt, color_titleBand_outline, str, 2, 4);
	}

	/**
	 * A window frame, drawn over content that the caller has already painted: a wooden rim
	 * around (x, y, w, h) with an inner line in `color`, and at the top either the title image
	 * (part, cf) or the title text on the title band.
	 */
	public static void DrawTitleWindow(int x, int y, int w, int h, int ax, int ay, int part, int cf, long color, myImage titleImg, String title)
	{
		final int rim = 12;
		Graph.MoveAnchor(x, y, w, h, ax, ay);
		// Graph.MoveAnchor leaves the top-left of the anchored box in cons.wrapInt_x and
		// wrapInt_y.
		int left = cons.wrapInt_x;
		int top = cons.wrapInt_y;

		Graph.SetColor(COLOR_WOOD);
		// The top and bottom strips are w + 2*rim wide and cover the corners. The side strips take
		// only the height h.
		Graph.FillRect(left - rim, top - rim, w + rim*2, rim, 0, 0);
		Graph.FillRect(left - rim, top + h, w + rim*2, rim, 0, 0);
		Graph.FillRect(left - rim, top, rim, h, 0, 0);
		Graph.FillRect(left + w, top, rim, h, 0, 0);
		Graph.SetColor((int) color);
		Graph.DrawRect(left, top, w, h, 0, 0);

		int cx = left + (w >> 1);
		if (titleImg != null) {
			// The title image is centred 38 below the top of the frame.
			Graph.DrawImage(titleImg, cx, top + 38, part, cf, 0, 1, 1, 0, null);
		}
		else if (title != null) {
			Graph.DrawImage(imgTitleBand, cx, top, 0, 0, 0, 1, 1, 0, null);
			DrawOutlineString(cx, top + 2, 1, 1, color_titleBand_txt, color_titleBand_outline, title, 2, 4);
		}
		// The windows without a title band (rankings 12, help 7) close with key 17 at their bottom.
		if (title == null) DrawBtnCommString(cx, top + h - 30, 1, 6, 17, 0, 0);
	}

	/**
	 * Frame of the warning popups 40 (kind 10: two buttons) and 41 (one button). The screen is
	 * darkened by `alpha`; (w, h) is the text area, and the buttons go under it where
	 * Canvas_Popup.TouchSetting puts them (centre h/2 + 57 below y when the popup is open).
	 * titleKind picks nothing in the placeholder art; a non-null title is shown on the band.
	 */
	public static void DrawPopupWarn(int x, int y, int w, int h, int ax, int ay, int kind, int titleKind, int alpha, String title)
	{
		Graph.SetColor(Graph.COLOR_BLACK);
		PixelOp.set(drawPixelOp, 1, alpha, Graph.COLOR_BLACK);
		Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, drawPixelOp);

		Graph.MoveAnchor(x, y, w, h, ax, ay);
		int left = cons.wrapInt_x;
		int top = cons.wrapInt_y;
		int btnY = top + h + 57;
		// The panel reaches 20 beyond the text area on three sides and 130 below it, so buttons
		// centred at h + 57 sit inside.
		Graph.DrawFillRoundRect(left - 20, top - 20, w + 40, h + 150, 0, 0, 24, COLOR_POPUP_BG, COLOR_WOOD);

		String ok = LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_OK];
		if (kind == 10) {
			// The buttons are placed from x, 150 to each side, not from the anchored left.
			Graph.DrawImage(imgBtnComm, x - 150, btnY, 0, 0, 0, 1, 1, 0, null);
			DrawOutlineString(x - 150, btnY, 1, 1, Graph.COLOR_WHITE, COLOR_WOOD_DARK, ok, 2, 3);
			Graph.DrawImage(imgBtnComm, x + 150, btnY, 0, 0, 0, 1, 1, 0, null);
			DrawOutlineString(x + 150, btnY, 1, 1, Graph.COLOR_WHITE, COLOR_WOOD_DARK,
					LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_CANCEL], 2, 3);
		}
		else {
			Graph.DrawImage(imgBtnComm, x, btnY, 0, 0, 0, 1, 1, 0, null);
			DrawOutlineString(x, btnY, 1, 1, Graph.COLOR_WHITE, COLOR_WOOD_DARK, ok, 2, 3);
		}
		if (title != null) DrawTitleBandString(x, top - 60, title);
	}

	/**
	 * The wooden popup panel, WOOD_POPUP_W wide and h high. Kind 0 also lays the dark inner
	 * panel that a list is drawn on; kind 1 leaves the inside to the caller.
	 */
	public static void DrawWoodCommonPopup(int x, int y, int h, int ax, int ay, int kind)
	{
		Graph.DrawFillRoundRect(x, y, WOOD_POPUP_W, h, ax, ay, 30, COLOR_WOOD, COLOR_WOOD_DARK);
		if (kind == 0) {
			Graph.MoveAnchor(x, y, WOOD_POPUP_W, h, ax, ay);
			Graph.SetColor(COLOR_WOOD_INNER);
			// The inner panel is inset 20 at the sides and 100 at top and bottom, so it is h - 200
			// high. h must exceed 200 for it to show.
			Graph.FillRoundRect(cons.wrapInt_x + 20, cons.wrapInt_y + 100, WOOD_POPUP_W - 40, h - 200, 0, 0, 16);
		}
	}

	// A list row bar, WOOD_LISTBAR_W x h; kind 0 is the one plain style.
	public static void DrawWoodCommonListBar(int x, int y, int h, int ax, int ay, int kind)
	{
		Graph.DrawFillRoundRect(x, y, WOOD_LISTBAR_W, h, ax, ay, 12, COLOR_WOOD, COLOR_WOOD_DARK);
	}

	// A list row bar from an image, stretched to height h.
	public static void DrawWoodCommonListBar(int x, int y, int h, int ax, int ay, myImage img)
	{
		if (img == null) return;
		Graph.DrawImageScaleRange(img, x, y, 0, 0, 0, myImage.getWidth_Image(img, 0), h, ax, ay, 0, 0, null);
	}

	/**
	 * The top currency bar: dia, coin and ticket counts of the hero, each with its icon and a
	 * "+" (the buttons SetTouchMenuPay registers). A count that has just changed shows in yellow.
	 */
	public static void DrawButtonPlus(int dx, int dy)
	{
		int[] cnt = { CharacterManager.defaultHeroData.GetDiaCnt(),
				CharacterManager.defaultHeroData.GetCoinCnt(),
				CharacterManager.defaultHeroData.GetTicketCnt() };
		boolean[] changed = { CharacterManager.defaultHeroData.dia_chagne_tick > 0,
				CharacterManager.defaultHeroData.coin_change_tick > 0,
				CharacterManager.defaultHeroData.ticket_change_tick != 0 };

		for (int i = 0; i < 3; i++) {
			int cx = UI_PAY_X[i] + dx;
			int cy = UI_PAY_Y + dy;
			Graph.DrawFillRoundRect(cx, cy, UI_PAY_W, UI_PAY_H, 1, 1, UI_PAY_H >> 1, COLOR_BAR_BG, COLOR_WOOD);
			// Frame i of imgIconPlusShop is the slot's kind. 75 left of the centre is also where
			// GetUiPosX_* send the flying rewards.
			Graph.DrawImage(imgIconPlusShop, cx - 75, cy, 0, i, 0, 1, 1, 0, null);
			DrawOutlineString(cx, cy, 1, 1, changed[i] ? Graph.COLOR_YELLOW : Graph.COLOR_WHITE, Graph.COLOR_BLACK,
					ConvertNumberDotString(cnt[i]), 2, 2);
			DrawOutlineString(cx + 80, cy, 1, 1, Graph.COLOR_GREEN, Graph.COLOR_BLACK, "+", 3, 4);
		}
	}

	// Targets of the flying rewards (MoveApplyEffectManager kinds 4, 5, 6): the bar's icons.
	public static int GetUiPosX_Dia()		{ return UI_PAY_X[0] - 75; }
	public static int GetUiPosY_Dia()		{ return UI_PAY_Y; }
	public static int GetUiPosX_Coin()		{ return UI_PAY_X[1] - 75; }
	public static int GetUiPosY_Coin()		{ return UI_PAY_Y; }
	// The ticket slot: View_GameResult's "level" reward flies as EFFECT_RES_TICKET_ADD.
	public static int GetUiPosX_Level()		{ return UI_PAY_X[2] - 75; }
	public static int GetUiPosY_Level()		{ return UI_PAY_Y; }

	// Up to three stars in a row from x, `gap` apart; stars not earned are drawn dark.
	public static void Draw3StarsButton(int x, int y, int gap, int stars)
	{
		PixelOp.set(drawPixelOp, 5, 3, 0L);
		for (int i = 0; i < 3; i++) {
			Graph.DrawImageScale(imgStarIcon, x + i*gap, y, 0, 0, 0, 50, 50, 1, 1, 0, 0, (i < stars) ? null : drawPixelOp);
		}
	}

	// Common button `btnCf` with caption part `txtPart`, pressed with key/param like DrawImageScaleByMoveTick.
	public static void DrawBtnCommString(int x, int y, int btnCf, int txtPart, int key, int param, int curParam)
	{
		// Button and caption take the same pressed scale, so the text stays on the button.
		DrawImageScaleByMoveTick(imgBtnComm, x, y, 0, btnCf, 0, 1, 1, 0, null, key, param, curParam, 0);
		DrawImageScaleByMoveTick(imgTxtBtnComm, x, y, txtPart, 0, 0, 1, 1, 0, null, key, param, curParam, 0);
	}

	// Button image (cf, part) with a caption offset by (txtX, txtY); it sinks while pressed (key, param).
	public static void DrawBtnString(int x, int y, myImage img, PixelOp op, int cf, int part, String str, int key, int param, int txtX, int txtY, long color, long outline)
	{
		DrawBtnString(x, y, img, op, cf, part, str, key, param, txtX, txtY, color, outline, 2, ClbTextData.useFontIndex);
	}

	public static void DrawBtnString(int x, int y, myImage img, PixelOp op, int cf, int part, String str, int key, int param, int txtX, int txtY, long color, long outline, int stroke, int font)
	{
		// y is offset by twice move_tick: -10 at -5, and 0 again once move_tick reaches 0.
		if (move_tick < 0 && moveValue == key && moveParam == param) y += move_tick << 1;
		Graph.DrawImage(img, x, y, part, cf, 0, 1, 1, 0, op);
		DrawOutlineString(x + txtX, y + txtY, 1, 1, color, outline, str, stroke, font);
	}

	// Reward icon with its count under it (chip_middle digits).
	public static void DrawCompensationIcon(int x, int y, int kind, int param, int value)
	{
		// The count is centred 25 pixels under the icon, with digits 3 pixels closer than their
		// width.
		DrawCompensationIcon(x, y, kind, param, value, 0, 25, 1, 1, -3, imgNumber_chip_middle, null);
	}

	public static void DrawCompensationIcon(int x, int y, int kind, int param, int value, int numX, int numY, int ax, int ay, int space, myImage numImg)
	{
		DrawCompensationIcon(x, y, kind, param, value, numX, numY, ax, ay, space, numImg, null);
	}

	/**
	 * Reward icon of M_Compensation `kind` at (x, y), centred: dia, coin and ticket take frame
	 * `kind` of imgIconPlusShop, items and boosters frame `param` of imgItem / imgBooster (the
	 * random kinds frame 0). The count `value` is drawn from numImg at (x+numX, y+numY) with
	 * DrawNum anchors (ax, ay) and digit spacing `space`; `op` applies to both.
	 */
	public static void DrawCompensationIcon(int x, int y, int kind, int param, int value, int numX, int numY, int ax, int ay, int space, myImage numImg, PixelOp op)
	{
		switch (kind) {
		case 0:
		case 1:
		case 2:
			Graph.DrawImage(imgIconPlusShop, x, y, 0, kind, 0, 1, 1, 0, op);
			break;
		case 3:	Graph.DrawImage(imgItem, x, y, 0, param, 0, 1, 1, 0, op);		break;
		case 4:	Graph.DrawImage(imgBooster, x, y, 0, param, 0, 1, 1, 0, op);	break;
		case 5:	Graph.DrawImage(imgItem, x, y, 0, 0, 0, 1, 1, 0, op);			break;
		case 7:	Graph.DrawImage(imgBooster, x, y, 0, 0, 0, 1, 1, 0, op);		break;
		}
		// The count is drawn for every kind, also one that gets no icon.
		Graph.DrawNum_Ex(numImg, x + numX, y + numY, 0, value, ax, ay, 100, 100, space, false, 0, op);
	}

	// Page arrow that slides outwards: dir 3 points right, 4 left; ofs adds to the distance.
	public static void DrawMoveArrow(int dir, int x, int y, int ofs)
	{
		// The arrow slides 0 to 19 pixels beyond ofs and jumps back every 20 frames, one second at
		// 50 ms a frame.
		int move = (tick % 20) + ofs;
		if (dir == 3)	Graph.DrawImage(imgArrowHorz, x + move, y, 0, 0, 0, 1, 1, 1, null);
		else			Graph.DrawImage(imgArrowHorz, x - move, y, 0, 0, 0, 1, 1, 0, null);
	}

	/**
	 * A number drawn from the digit pack img with part `dotPart` as the thousands separator,
	 * scaled by rate_w/rate_h percent. h_alig 0 left, 1 centre, 2 right; v_alig as DrawImage.
	 * color is not read: the digits carry the colour of the image.
	 */
	public static void DrawNumberDotSplit(long num, int x, int y, int h_alig, int v_alig, int color, int cf_id, myImage img, int dotPart, int rate_w, int rate_h, PixelOp op)
	{
		if (img == null) return;
		// The sign is not drawn; a negative number shows its digits only.
		String digits = Long.toString(num < 0 ? -num : num);
		int w = Graph.GetNumberWidthSplit(img, num, 0, false, dotPart) * rate_w / 100;
		if (h_alig == 1)		x -= w >> 1;
		else if (h_alig == 2)	x -= w;

		for (int i = 0; i < digits.length(); i++) {
			// A separator goes before each digit that starts a group of three counted from the
			// right. Example: 1234567 has 7 digits, so separators come before i 1 and i 4, giving
			// 1,234,567.
			if (i > 0 && (digits.length() - i) % 3 == 0) {
				Graph.DrawImageScale(img, x, y, dotPart, cf_id, 0, rate_w, rate_h, 0, v_alig, 0, 0, op);
				x += myImage.getWidth_Image(img, dotPart) * rate_w / 100;
			}
			int d = digits.charAt(i) - '0';
			Graph.DrawImageScale(img, x, y, d, cf_id, 0, rate_w, rate_h, 0, v_alig, 0, 0, op);
			x += myImage.getWidth_Image(img, d) * rate_w / 100;
		}
	}

	/**
	 * Graph.DrawImage with the same first ten arguments, drawn at 95% (less `extra` more) while
	 * the widget is pressed: move_tick < 0, moveValue == key and param == curParam.
	 */
	public static void DrawImageScaleByMoveTick(myImage img, int x, int y, int part, int cf, int cl, int ax, int ay, int scl, PixelOp op, int key, int param, int curParam, int extra)
	{
		if (move_tick < 0 && moveValue == key && param == curParam) {
			// Example: extra 5 draws at 90%.
			int scale = 95 - extra;
			Graph.DrawImageScale(img, x, y, part, cf, cl, scale, scale, ax, ay, scl, 0, op);
		}
		else Graph.DrawImage(img, x, y, part, cf, cl, ax, ay, scl, op);
	}

	// The same, pressed only while screen `screenId` is the active one.
	public static void DrawImageScaleByMoveTick(myImage img, int x, int y, int part, int cf, int cl, int ax, int ay, int scl, PixelOp op, int key, int param, int curParam, int screenId, int extra)
	{
		// On any other screen, such as one under a popup, the widget is drawn unpressed.
		if (getActiveCanvasId() == screenId)
			DrawImageScaleByMoveTick(img, x, y, part, cf, cl, ax, ay, scl, op, key, param, curParam, extra);
		else
			Graph.DrawImage(img, x, y, part, cf, cl, ax, ay, scl, op);
	}

	// 1234567 -> "1,234,567"
	public static String ConvertNumberDotString(long num)
	{
		String digits = Long.toString(num < 0 ? -num : num);
		StringBuilder sb = new StringBuilder(num < 0 ? "-" : "");
		for (int i = 0; i < digits.length(); i++) {
			// Example: -1234 gives "-1,234". Numbers under 1000 get no comma.
			if (i > 0 && (digits.length() - i) % 3 == 0) sb.append(',');
			sb.append(digits.charAt(i));
		}
		return sb.toString();
	}

	/**
	 * Draws background `kind` at (x, y) into Graph's back-image buffer, which Canvas_Menu.paint
	 * copies for the full screens. Kind 2 is the menu backdrop, a vertical gradient. The target
	 * Canvas is put back afterwards, as this runs from screen loads outside the paint.
	 */
	public static void MakeBackImage(int kind, int x, int y)
	{
		// Graph's current target is kept and put back after the buffer has been drawn.
		Canvas g = Graph.gg;
		Graph.StartDrawImgBuffer();
		switch (kind) {
		case 2:
			Graph.DrawGradient_Virt(x, y, Graph.lcd_w, Graph.lcd_h, 0, 0, 0xFF2B6A8FL, 0xFF0E2A38L);
			break;
		}
		Graph.setGraphics(g);
	}

	/**
	 * Queues a timed screen effect at (x, y). Kinds: 0 full-screen fade in colour param_2
	 * (param_1 1: from the colour to clear, else into it); 6 flash on a special block;
	 * 8 score param_1 rising by param_3 a frame, digit spacing param_2; 10 star pop starting at
	 * param_2 percent for param_3 frames. A full list drops the new effect.
	 */
	public static void AddEffectList(int kind, int x, int y, int param_1, long param_2, int param_3)
	{
		if (effectCnt >= EFFECT_LIST_MAX) return;
		// Slots are made on first use and kept, so at most EFFECT_LIST_MAX objects are ever made.
		if (effectList[effectCnt] == null) effectList[effectCnt] = new ScreenEffect();
		ScreenEffect e = effectList[effectCnt++];
		e.kind = kind;
		e.param_1 = param_1;
		e.param_2 = param_2;
		e.param_3 = param_3;
		e.timer = 0;
		// Each effect gets its own point; DrawEffect reads it back as an stPoint.
		e.data = new stPoint(x, y);
	}

	// Shows `str` on a banner for `secs` seconds; a full list drops the oldest.
	public static void AddNoticeString(String str, int secs)
	{
		// Notices are kept in the order added, so index 0 is the oldest.
		if (noticeCnt >= NOTICE_MAXNUM) RemoveNotice(0);
		noticeString[noticeCnt] = str;
		// The 1000L keeps the product a long, so a large secs does not overflow an int.
		noticeEndTime[noticeCnt] = System.currentTimeMillis() + secs * 1000L;
		noticeCnt++;
	}

	static void RemoveNotice(int index)
	{
		for (int i = index; i < noticeCnt - 1; i++) {
			noticeString[i] = noticeString[i + 1];
			noticeEndTime[i] = noticeEndTime[i + 1];
		}
		noticeCnt--;
	}

	/**
	 * Once a frame, after the canvases: steps and draws every screen effect, dropping the ones
	 * that have ended, then draws the notice banners.
	 */
	static void PaintEffects()
	{
		int i = 0;
		while (i < effectCnt) {
			ScreenEffect e = effectList[i];
			// The timer is stepped before the draw, so the first frame drawn has timer 1.
			e.timer++;
			if (DrawEffect(e)) {
				i++;
			}
			else {
				// The last entry moves into the freed slot.
				e.Copy(effectList[effectCnt - 1]);
				effectCnt--;
			}
		}

		long now = System.currentTimeMillis();
		// i moves on only when the notice stays. After a removal the next one slides into i.
		for (i = 0; i < noticeCnt; ) {
			if (now >= noticeEndTime[i]) {
				RemoveNotice(i);
				continue;
			}
			// Banners stack downward from y 260, 70 apart, with the oldest on top.
			int y = 260 + i * 70;
			Graph.DrawImage(img_display_line, Graph.lcd_cw, y, 0, 0, 0, 1, 1, 0, null);
			DrawOutlineString(Graph.lcd_cw, y, 1, 1, Graph.COLOR_WHITE, Graph.COLOR_BLACK, noticeString[i], 3, 3);
			i++;
		}
	}

	// Draws one effect at its timer; false once it has run its course.
	static boolean DrawEffect(ScreenEffect e)
	{
		stPoint pos = (stPoint) e.data;
		int life;
		switch (e.kind) {
		case 0: {
			life = 15;
			// Example: timer 5 of 15 with param_1 1 gives 10/15 of ALPHA_MAX, falling to 0 at
			// timer 15. Any other param_1 runs the other way.
			int alpha = Graph.ALPHA_MAX * (life - e.timer) / life;
			if (e.param_1 != 1) alpha = Graph.ALPHA_MAX - alpha;
			Graph.SetColor(Graph.COLOR_WHITE);
			PixelOp.set(drawPixelOp, 1, alpha, e.param_2);
			Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, drawPixelOp);
			break;
		}
		case 6: {
			life = 20;
			// Grows 8 percent a frame, to 260% at timer 20, and turns 15 a frame while it fades.
			int scale = 100 + e.timer * 8;
			PixelOp.set(drawPixelOp, 1, Graph.ALPHA_MAX * (life - e.timer) / life, Graph.COLOR_BLACK);
			Graph.DrawImageRotateZoom(imgEffSpot, pos.x, pos.y, 0, 0, 0, scale, scale, 1, 1, e.timer * 15, 0, 0, drawPixelOp);
			break;
		}
		case 8: {
			life = 30;
			// Fades over the last 10 frames.
			int alpha = (e.timer < 20) ? Graph.ALPHA_MAX : Graph.ALPHA_MAX * (life - e.timer) / 10;
			PixelOp.set(drawPixelOp, 1, alpha, Graph.COLOR_BLACK);
			// The number's y is pos.y plus param_3 for each frame so far.
			Graph.DrawNum_Ex(imgNumber_Power, pos.x, pos.y + e.timer * (int) e.param_3, 0, e.param_1, 1, 1, 100, 100,
					(int) e.param_2, false, 0, drawPixelOp);
			break;
		}
		case 10: {
			life = (int) e.param_3;
			// A life of 0 or less would divide by zero below, so such an effect is dropped before
			// it draws.
			if (life <= 0) return false;
			// Example: param_2 50 at timer 5 gives 100%.
			int scale = (int) e.param_2 + e.timer * 10;
			PixelOp.set(drawPixelOp, 1, Graph.ALPHA_MAX * (life - e.timer) / life, Graph.COLOR_BLACK);
			Graph.DrawImageScale(imgStarIcon, pos.x, pos.y, 0, 0, 0, scale, scale, 1, 1, 0, 0, drawPixelOp);
			break;
		}
		// An unknown kind draws nothing and is dropped on its first frame.
		default:
			return false;
		}
		// The frame with timer == life is still drawn, then the effect is dropped. It draws frames
		// 1..life.
		return e.timer < life;
	}
}
