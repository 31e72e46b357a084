/*
 * Runs the hero skill page: the default hero's three skill slots, a skill pack button, and a
 * purchase or confirmation popup drawn over them. ChangeState sets the page state, resets the
 * transition timer and rebuilds touch buttons, which TouchSetting lays out at the same centers
 * Paint draws. InputKey reads the pressed button and either shows an explanation notice or opens
 * the buy popup. Leaving a popup goes through PushState, which plays a 15-tick slide-out before
 * Update switches state. Update returns 1 once the closing slide ends and the images are freed.
 */
package com.ellator.game.puzzjc.canvas.data;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.game.LanguageGlobal;
import com.ellator.game.puzzjc.game.SkillBox;
import com.ellator.game.puzzjc.lib.ClbLoader;
import com.ellator.game.puzzjc.lib.ClbTextData;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.PixelOp;
import com.ellator.game.puzzjc.lib.myImage;

public class View_HeroPage {

	/**
	 * These values also name runState phases: STATE_RUN means slide-in, STATE_BUY_POPUP means
	 * slide-out toward pushState, and 0 means idle.
	 */
	public static final int STATE_START = 0;
	public static final int STATE_RUN = 1;
	public static final int STATE_BUY_POPUP = 2;

	public static final int STATE_POPUP_OK = 3;
	public static final int STATE_END = 4;

	public static final int CLICK_CAT_SKILL = 0;
	public static final int CLICK_CAT_PACK = 1;


	public int state;
	/**
	 * Transition phase within the current state; Update drops it to 0 after 15 ticks of slide-in.
	 */
	public int runState;
	/**
	 * State that Update switches to when a PushState slide-out finishes.
	 */
	public int pushState;
	/**
	 * Frames since the last ChangeRunState; every 15-tick animation counts against it.
	 */
	public int tick;
	public int clickedCat;
	public int clickedItem;
	myImage imgPopup;
	myImage imgInner;
	myImage imgBtnCharPack;
	myImage imgSkillIcon;
	/**
	 * Countdown for the explanation notice: set to 40 on a tap, lowered once per Update.
	 */
	int messageTick;
	String messageStr = "";

	public View_HeroPage() {
	}

	public void init() {
		ChangeState(STATE_START);
	}

	/**
	 * Loads only while imgPopup is null, so re-entering the page reuses its images; Free nulls all
	 * four, so the next Load reads them again.
	 */
	public void Load() {
		if ( imgPopup == null ) {
			imgPopup = ClbLoader.CreateImage(45);
			imgInner = ClbLoader.CreateImage(46);
			imgBtnCharPack = ClbLoader.CreateImage(48, 0, 0);
			imgSkillIcon = ClbLoader.CreateImage(47, 0xff, 0x0);

			ClbUtil.SystemGC();
		}
	}
	public void Free() {
		cons.SAFE_DELETE_IMAGE(imgPopup);
		imgPopup = null;
		cons.SAFE_DELETE_IMAGE(imgInner);
		imgInner = null;
		cons.SAFE_DELETE_IMAGE(imgBtnCharPack);
		imgBtnCharPack = null;
		cons.SAFE_DELETE_IMAGE(imgSkillIcon);
		imgSkillIcon = null;

		ClbUtil.SystemGC();
	}

	/**
	 * Button ids: 17 closes the page or cancels a popup, 12 is a skill slot whose last argument is
	 * its index, 13 is the pack, and 16 confirms a purchase. The y origin lcd_ch+60 equals Paint's
	 * cy.
	 */
	public void TouchSetting(int px, int py) {

		int sy = Graph.lcd_ch + 60;

		TouchScreen.initTouch();

		if (state == STATE_RUN) {
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw, sy+430, 280, 70, 1, 1, 0, 0);
			for (int i=0; i<3; i++) {
				// For i = 0, 1, 2 this gives centers cw-170, cw and cw+170, the same as Paint's
				// dx.
				int cx = Graph.lcd_cw - (170) + (170*i);;
				int cy = sy+80;
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(12, cx, cy, 140, 140, 1, 1, 0, i);
			}
			// Same condition Paint uses to draw the pack button, so the button can only be hit
			// while it is visible.
			if ( CharacterManager.defaultHeroData.GetHeroSkillOpenCntAll() < 3 ) {
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(13, Graph.lcd_cw, sy+275, 440, 120, 1, 1, 0, 0);
			}
		}
		else if (state == STATE_BUY_POPUP) {
			// offx puts confirm and cancel at cw-150 and cw+150; the popup's buttons sit at cy+110
			// with cy = lcd_ch+350, which gives lcd_ch+460.
			int offx = 150;
			int offy = 80;

			TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw-offx, Graph.lcd_ch+460, 280, offy, 1, 1, 0, 0);
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw+offx, Graph.lcd_ch+460, 280, offy, 1, 1, 0, 0);
		}
		else if (state == STATE_POPUP_OK) {
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw, Graph.lcd_ch+460, 280, 80, 1, 1, 0, 0);
		}
	}

	/**
	 * Key 0 means no input. Keys are also ignored while ending or during a slide-out, so a second
	 * tap cannot restart a transition.
	 */
	public void InputKey(int key) {
		if ( key == 0 ) {
			return;
		}
		if ( state == STATE_END ) {
			return;
		}
		if ( runState == STATE_BUY_POPUP ) {
			return;
		}
		if (state == STATE_RUN) {
			if ( Applet.KeyPressCheck(17) ) {
				Applet.ChangeMoveTick(-5, 17);
				ChangeState(STATE_END);
			}
			else if ( Applet.KeyPressCheck(12) ) {
				// TouchScreen.paramStore holds the slot index passed as the last argument of the
				// slot's SetButton.
				Applet.ChangeMoveTick(-5, 12, TouchScreen.paramStore);

				clickedCat = CLICK_CAT_SKILL;
				clickedItem = TouchScreen.paramStore;
				// An open slot (check 1) shows its explanation in the notice bar for 40 ticks.
				// Otherwise a buy prompt is built from the skill's name, its explanation and its
				// price in CASH_HERO_SKILL_MONEY.
				if ( CharacterManager.defaultHeroData.GetHeroOpenCheck(clickedItem) == 1 ) {
					messageTick = 40;
					messageStr = CharacterManager.HERO_SKILL_NAME[LanguageGlobal.STR_HERO_SKILL_EXPLAIN_TURN + clickedItem];
				}
				else {
					Applet.tempString = String.format(CharacterManager.HERO_SKILL_NAME[LanguageGlobal.STR_HERO_SKILL_BUY], CharacterManager.HERO_SKILL_NAME[clickedItem],
						CharacterManager.HERO_SKILL_NAME[LanguageGlobal.STR_HERO_SKILL_EXPLAIN_TURN + clickedItem],
						SkillBox.CASH_HERO_SKILL_MONEY[clickedItem]);
					ChangeState(STATE_BUY_POPUP);
					// The prompt is wrapped into text slot 3 at 410x200, and the slot is set back
					// to 0 for other drawing; Paint reads slot 3 again with DrawCurPageText.
					ClbTextData.SetTextIndex(3);
					ClbTextData.WordWrapingPage(Applet.tempString, 410, 200, cons.TEXT_GAP_NORMAL, 3);
					ClbTextData.SetTextIndex(0);
				}
			}
			else if ( Applet.KeyPressCheck(13) ) {
				Applet.ChangeMoveTick(-5, 13);

				clickedCat = CLICK_CAT_PACK;
				clickedItem = 0;
				// Fixed pack description, with the formatted SkillBox.CASH_HERO_PACK_MONEY price
				// added on a second line.
				Applet.tempString = "전체 캐릭터스킬 30%할인구매 + 보너스 다이아 50개";
				Applet.tempString += "\n$y(" +  String.format(LanguageGlobal.STR_SRC_ETC[LanguageGlobal.STR_CASH_MONEY], SkillBox.CASH_HERO_PACK_MONEY) + ")";

				ClbTextData.SetTextIndex(3);
				ClbTextData.WordWrapingPage(Applet.tempString, 410, 200, cons.TEXT_GAP_NORMAL, 3);
				ClbTextData.SetTextIndex(0);

				ChangeState(STATE_BUY_POPUP);
			}
		}
		else if (state == STATE_BUY_POPUP) {
			if ( Applet.KeyPressCheck(17) ) {
				Applet.ChangeMoveTick(-5, 17);
				PushState(STATE_RUN);
			}
			else if ( Applet.KeyPressCheck(16) ) {
				Applet.ChangeMoveTick(-5, 16);
				if ( clickedCat == CLICK_CAT_SKILL ) {
					// Skill purchases send code 5 with the slot index; the pack sends code 6 with
					// item 0. Either way the popup then slides out back to STATE_RUN.
					Applet.gameNet.Link(1, 5, clickedItem, 0);
				}
				else if ( clickedCat == CLICK_CAT_PACK ) {
					Applet.gameNet.Link(1, 6, clickedItem, 0);
				}

				PushState(STATE_RUN);
			}
		}
		else if (state == STATE_POPUP_OK) {
			if ( Applet.KeyPressCheck(17) ) {

				Applet.ChangeMoveTick(-5, 17);
				PushState(STATE_RUN);
			}
		}

		Applet.KeyPressReset();
	}

	/**
	 * Stores the target and starts a 15-tick slide-out; Update calls ChangeState(pushState) when
	 * it ends.
	 */
	public void PushState(int push) {
		pushState = push;
		ChangeRunState(STATE_BUY_POPUP);
	}

	public void ChangeRunState(int run) {
		runState = run;
		tick=0;
	}
	/**
	 * Every state change restarts the slide-in (runState STATE_RUN, tick 0) and refreshes touch
	 * buttons through Applet.TouchSetting. The exception is STATE_START, which loads images
	 * instead.
	 */
	public void ChangeState(int state) {
		this.state = state;
		ChangeRunState(STATE_RUN);
		switch (this.state) {
			case STATE_START:{ 
				messageTick = 0;
				Load();
			} break;
			case STATE_RUN: {
				Applet.TouchSetting(0, 0);
			} break;
			case STATE_BUY_POPUP: 
			case STATE_POPUP_OK:{ 
				Applet.TouchSetting(0, 0);
			} break;
			case STATE_END: {
				messageTick = 0;
			} break;
		}
	}
	/**
	 * Example: after ChangeState, tick is 0, and on the 16th call tick is 16 > 15, so the
	 * transition completes.
	 */
	public int Update() {

		tick++;

		if ( messageTick > 0 ) {
			messageTick--;
		}

		if ( runState == STATE_RUN ) {
			if ( tick > 15 ) {
				// 0 marks idle, with no animation running.
				runState = 0;
			}
		}
		else if ( runState == STATE_BUY_POPUP ) {
			if ( tick > 15 ) {
				// ChangeState resets tick, so the new state plays its own slide-in right after
				// this slide-out.
				ChangeState(pushState);
			}
		}

		switch (state) {
			case STATE_START:{
				if ( tick > 15 ) {
					ChangeState(STATE_RUN);
				}
			} break;
			case STATE_END: {
				if ( tick > 15 ) {
					Free();
					return 1;
				}
			} break;
		}

		return 0;
	}

	public void Paint() {
		int cy = Graph.lcd_ch+60;
		int cx = Graph.lcd_cw;

		CharacterManager.defaultHeroData.GetHeroSkillOpenCntAll();

		// popup background image
		if ( state == STATE_START ) {
			// The page slides horizontally while opening (mode 1) and closing (mode 2).
			cx += Applet.PopupMoveTick(75, 15, tick, 1);
		}
		else if ( state == STATE_END ) {
			cx += Applet.PopupMoveTick(75, 15, tick, 2);
		}

		Graph.DrawImage(imgPopup, cx, cy, 0, 0, 0, 1, 1, 0, null);
		Graph.DrawImage(Applet.imgTitleBand, cx, cy-480-60, 0, 0, 0, 1, 1, 0, null);
		Applet.DrawOutlineString(cx, cy-480-60+2, 1, 1, Applet.color_titleBand_txt, Applet.color_titleBand_outline, CharacterManager.HERO_SKILL_NAME[LanguageGlobal.STR_HERO_SKILL_HERO_SKILL], 2, 4);

		CharacterManager.Draw_direct_scale(CharacterManager.defaultHeroIndex, cx, cy-80, 100, 100);

		int i;
		int dx, dy, tx;
		for (i=0; i<3; i++) {
			dx = cx-170+ (170*i);
			dy = cy+80;
			int offsetY;
			int temp = 0;
			// A pressed slot has a negative move_tick from ChangeMoveTick(-5, ...). Doubled, it
			// shifts the icon, e.g. -5 gives -10 px, and it enlarges the corner badge to 100-(-10)
			// = 110 percent.
			if ( Applet.move_tick < 0 && Applet.moveValue == 12 && Applet.moveParam == i ) {
				temp += (Applet.move_tick<<1);
			}
			offsetY = temp;

			Applet.DrawOutlineString(dx, dy-112, 1, 1, 0xffbbf9ff, 0xff124d62, CharacterManager.HERO_SKILL_NAME[LanguageGlobal.STR_HERO_SKILL_NAME_TURN+i], 2, 2);
			Applet.DrawOutlineString(dx, dy-85, 1, 1, 0xffffffff, 0xff124d62, CharacterManager.HERO_SKILL_NAME[LanguageGlobal.STR_HERO_SKILL_SHORT_TURN+i], 2, 2);
			Graph.DrawImage(imgInner, dx, dy+offsetY, (i<3?0:1), 0, 0, 1, 1, 0, null); // hero inner
			Graph.DrawImage(imgSkillIcon, dx, dy+offsetY, 0, i, 0, 1, 1, 0, null); // skill icon

			if ( i < 3 ) {
				tx = 3;
				// The corner badge uses frame 3 for an open skill and frame 2 for a locked one,
				// drawn at the slot's lower right.
				if ( CharacterManager.defaultHeroData.GetHeroOpenCheck(i) != 1 ) {
					tx = 2;
				}
				Graph.DrawImageScale(imgInner, dx+50, dy+50, tx, 0, 0, 100-temp, 100-temp, 1, 1, 0, 0, null); // hero inner
			}
			else if ( CharacterManager.defaultHeroData.GetHeroSkillOpenCntAll() == 3) {
				// 3개 다열었으니까, lock이 왜있겠냐?
				Graph.DrawImageScale(imgInner, dx+50, dy+50, 3, 0, 0, 100-temp, 100-temp, 1, 1, 0, 0, null); // hero inner
			}
		}

		if ( CharacterManager.defaultHeroData.GetHeroSkillOpenCntAll() < 3 ) {
			Applet.DrawImageScaleByMoveTick(imgBtnCharPack, cx, cy+275, 0, 0, 0, 1, 1, 0, null, 13, 0, Applet.moveParam, 0);
		}

		Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, cx, cy+430, 0, 3, 0, 1, 1, 0, null, 16, 1, Applet.moveParam, 0);
		Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, cx, cy+430, 6, 0, 0, 1, 1, 0, null, 16, 1, Applet.moveParam, 0);

		int dx2;
		if ( state == STATE_BUY_POPUP || state == STATE_POPUP_OK ) {
			cx = Graph.lcd_cw;
			cy = Graph.lcd_ch + 350;
			dx2 = 0;

			// During a PushState slide-out the popup moves out (mode 2); otherwise it slides in.
			if ( runState == STATE_BUY_POPUP ) {
				cx += Applet.PopupMoveTick(75, 15, tick, 2);
			}
			else {
				cx += Applet.PopupMoveTick(75, 15, tick, 1);
			}

			Graph.DrawImage(Applet.imgCompPopup, cx, cy, 0, 0, 0, 1, 1, 0, null);

			ClbTextData.SetTextIndex(3);
			Graph.SetColor(0xffffffff);
			// Skill prompts shift the text 60 px right to leave room for the icon drawn at cx-230.
			ClbTextData.DrawCurPageText(cx+(clickedCat==CLICK_CAT_SKILL?60:0), cy-70, 1, 1, cons.TEXT_GAP_NORMAL, -1);
			ClbTextData.SetTextIndex(0);

			if ( state == STATE_BUY_POPUP ) {
				if ( clickedCat == CLICK_CAT_SKILL ) {
					Graph.DrawImage(imgInner, cx-230, cy-32, 0, 0, 0, 1, 1, 0, null); // hero inner
					Graph.DrawImage(imgSkillIcon, cx-230, cy-32, 0, clickedItem, 0, 1, 1, 0, null); // skill icon
				}

				int dy2 = 0;
				// While confirm (16) is pressed, the button and its label drop by twice move_tick.
				if ( Applet.move_tick < 0 && Applet.moveValue == 16 ) {
					dy2 += (Applet.move_tick<<1);
				}
				Graph.DrawImage(Applet.imgBtnComm, cx-150, cy+110+dy2, 0, 3, 0, 1, 1, 0, null);
				Applet.DrawOutlineString(cx-150, cy+113+dy2, 1, 1, 0xffffffff, 0xff3b0a00,LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_CHARGING], 2, 4);

				if ( Applet.move_tick < 0 && Applet.moveValue == 17 ) {
					dx2 += (Applet.move_tick<<1);
				}

				Graph.DrawImage(Applet.imgBtnComm, cx+150, cy+110+dx2, 0, 0, 0, 1, 1, 0, null);
				Applet.DrawOutlineString(cx+150, cy+113+dx2, 1, 1, 0xffffffff, 0xff3b0a00,LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_CANCEL], 2, 4);
			}
			else {
				if ( clickedCat == CLICK_CAT_SKILL ) {
					Graph.DrawImage(imgInner, cx-230, cy-32, 0, 0, 0, 1, 1, 0, null); // hero inner
					Graph.DrawImage(imgSkillIcon, cx-230, cy-32, 0, clickedItem, 0, 1, 1, 0, null); // skill icon
				}

				if ( Applet.move_tick < 0 && Applet.moveValue == 17 ) {
					dx2 += (Applet.move_tick<<1);
				}
				Graph.DrawImage(Applet.imgBtnComm, cx, cy+110+dx2, 0, 0, 0, 1, 1, 0, null);
				Applet.DrawOutlineString(cx, cy+113+dx2, 1, 1, 0xffffffff, 0xff3b0a00,LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_OK], 2, 4);
			}
		}
		else if (state == STATE_POPUP_OK ) {
			// never reached: STATE_POPUP_OK is already handled above
			cx = Graph.lcd_cw;
			cy = Graph.lcd_ch + 350;
			dx2 = 0;

			if ( runState == STATE_BUY_POPUP ) {
				cx += Applet.PopupMoveTick(75, 15, tick, 2);
			}
			else {
				cx += Applet.PopupMoveTick(75, 15, tick, 1);
			}

			Graph.DrawImage(Applet.imgCompPopup, cx, cy, 0, 0, 0, 1, 1, 0, null);
			if ( clickedCat == CLICK_CAT_SKILL ) {
				Graph.DrawImage(imgInner, cx-237, cy-30, 0, 0, 0, 1, 1, 0, null); // hero inner
				Graph.DrawImage(imgSkillIcon, cx-238, cy-32, 0, clickedItem, 0, 1, 1, 0, null); // skill icon
			}
			ClbTextData.SetTextIndex(3);
			ClbTextData.BeginOutlineText(0xffffffff, 0xff000000, 1);
			ClbTextData.DrawCurPageText(cx+50, cy-65, 1, 1, cons.TEXT_GAP_NORMAL, -1);
			ClbTextData.EndOutlineText();
			ClbTextData.SetTextIndex(0);

			if ( Applet.move_tick < 0 && Applet.moveValue == 16 ) {
				dx2 += (Applet.move_tick<<1);
			}
			Graph.DrawImage(Applet.imgBtnComm, cx-150, cy+110+dx2, 0, 3, 0, 1, 1, 0, null);
			Applet.DrawOutlineString(cx-150, cy+113+dx2, 1, 1, 0xffffffff, 0xff3b0a00,LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_CHARGING], 2, 4);
		}

		if ( messageTick > 0 && messageStr.length()>0 ) {
			DrawNoticeExplain();
		}
	}


	/**
	 * Fades the notice as messageTick runs out. Below 5 the bar is scaled vertically to
	 * messageTick*20 percent and PixelOp is given messageTick*50; e.g. 4 gives 80 percent and 200.
	 * The text disappears once the count falls to 3 or below.
	 */
	public void DrawNoticeExplain() {
		int sy = Graph.lcd_ch-40;
		if ( messageTick < 5 ) {
			PixelOp.set(Applet.gPixelOp, 0x1, messageTick*50, 0xff000000);
			Graph.DrawImageScale(Applet.img_display_line, Graph.lcd_cw, sy, 0, 0, 0, 100, messageTick * 20, 1, 1, 0, 0, Applet.gPixelOp);
		}
		else {
			Graph.DrawImage(Applet.img_display_line, Graph.lcd_cw, sy, 0, 0, 0, 1, 1, 0, null);
		}

		if( messageTick > 3 ) {

			Applet.DrawShadowString(Graph.lcd_cw, sy, 1, 1, 0xffffffff, 0, messageStr);
		}
	}

}
