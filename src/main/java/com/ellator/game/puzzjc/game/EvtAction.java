/*
 * Runs short on-screen puzzle events (combo labels, an all-clear animation, flying jewel or coin
 * gains and score pop-ups) held as EvtActionPart slots in a GameEvtAction. Set fills the next
 * slot, picks its duration and sound, and puts it in the enter state. Run is called each frame to
 * advance ticks, turn enter into idle, send parts past their duration to exit, and free parts in
 * the exit or free state. Draw paints each part by kind, and on exit or free _ChangeRunState
 * launches move effects on GameMain for jewel and coin gains.
 */
package com.ellator.game.puzzjc.game;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cdata.EvtActionPart;
import com.ellator.game.puzzjc.cdata.GameEvtAction;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.game.puzzle.GameMain;
import com.ellator.game.puzzjc.lib.AniContainer;
import com.ellator.game.puzzjc.lib.ClbLoader;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.KeyAniManager;
import com.ellator.game.puzzjc.lib.PixelOp;
import com.ellator.game.puzzjc.lib.myImage;

public class EvtAction
{
	// Event action 
	public static final int	EVEACT_NONE	= 0;
	public static final int EVEACT_COMBO	= 1;	// show combo ui : posX, posY, combo num
	public static final int EVEACT_ALL_CLEAR = 2;	// All clear event (using container)
	public static final int EVEACT_JEWEL_GAIN = 3;	// Move to jewel (mission, coin) : posX, posY, cnt
	public static final int EVEACT_COIN_GAIN = 4;	// Move to coin : posX, posY, cnt
	public static final int EVEACT_ADD_SCORE	= 5;
	public static final int EVEACT_MAXNUMBER = 6;

	public static final int GAME_EVENT_MAXNUM = 10;

	// run states : 0 idle, 1 enter, 2 exit, 3 free

	public EvtAction()
	{
	}

	/**
	 * Returns false for every event, so event parts never consume input.
	 */
	public boolean	InputKey(GameEvtAction ga, int event)
	{
		if (event == 0) return false;

		for (int i = 0; i < ga.eventCnt; i++) {
			if (ga.eventPart[i].runState != 2 &&
				ga.eventPart[i].runState != 3 &&
				ga.eventPart[i].runState != 1)
			{
				int kind = ga.eventPart[i].mEventKind;
			}
		}

		return false;
	}

	/**
	 * By Draw's use, param is the x position, param2 the starting y and param3 the combo, item or
	 * score number. Nothing is queued once eventCnt reaches GAME_EVENT_MAXNUM (10).
	 */
	public void	Set(GameEvtAction ga, int pri, int kind, int param, int param2, int param3, int param4,
				int param5, int param6, int param7)
	{
		if (ga.eventCnt >= GAME_EVENT_MAXNUM) return ;
			
		// Releases whatever the slot still holds from an earlier event before it is reused.
		ga.ImgRelease(ga.eventCnt);

		EvtActionPart part = ga.eventPart[ga.eventCnt];

		part.mEventKind = kind;
		part.mEventUser = pri;
		part.mEventParam = param;
		part.mEventParam_2 = param2;
		part.mEventParam_3 = param3;
		part.mEventParam_4 = param4;
		part.mEventParam_5 = param5;
		part.mEventParam_6 = param6;
		part.mEventParam_7 = param7;

		part.mTick = 0;
		part.mStackTick = 0;
		ga.ChangeRunState(ga.eventCnt, 1);
		
		ga.bAction = true;

		part.bGamePause = false;

		// Each kind gets its duration in ticks: 60 for combo and all clear, 50 for score, 30 for
		// jewel and coin gains; any other kind keeps the slot's earlier maxTick.
		switch (kind)
		{
			case EVEACT_COMBO:
				part.skipOutTick = 60;
				part.maxTick = 60;
				Sound.SetEf(28, 1);
				break;
			case EVEACT_ALL_CLEAR:
				part.skipOutTick = 60;
				part.maxTick = 60;
				part.aniContainer[0] = ClbLoader.CreateAniContainer(10401);
				Sound.SetEf(15, 1);
				break;
			case EVEACT_ADD_SCORE:
				part.skipOutTick = 50;
				part.maxTick = 50;
				break;

			case EVEACT_JEWEL_GAIN:
			case EVEACT_COIN_GAIN:
				part.skipOutTick = 30;
				part.maxTick = 30;
				Sound.SetEf(28, 1);
				break;
		}
		
		ga.eventCnt++;
	}


	// on exit / free, the gained items fly to the mission meter and the coin counter
	public void _ChangeRunState(GameEvtAction ga, int arridx, int state)
	{
		// The start point is where the item is drawn that frame, y being param2 minus mStackTick.
		// A jewel gain credits param3 * 5 to the coin counter, so 4 jewels give 20, while a coin
		// gain credits param3 unchanged. The meter effect is added only when CheckMission(11)
		// yields an index of 0 or more.
		if (state == 2 || state == 3) {
			if (ga.eventPart[arridx].mEventKind == EVEACT_JEWEL_GAIN)
			{
				int meter_idx = GameMain.gameMission.mission[0].CheckMission(11);
				if (meter_idx >= 0) {
					GameMain.moveApplyEffect.AddMoveApplyEffect(ga.eventPart[arridx].mEventParam, ga.eventPart[arridx].mEventParam_2 - ga.eventPart[arridx].mStackTick, GameMain.gameMission.mission[0].GetMissionPosX(meter_idx), GameMain.gameMission.mission[0].GetMissionPosY(), 3, meter_idx, 11, 1, GameMain.gameMission.GetCurPlayer(), 0);
				}

				GameMain.moveApplyEffect.AddMoveApplyEffect(ga.eventPart[arridx].mEventParam, ga.eventPart[arridx].mEventParam_2 - ga.eventPart[arridx].mStackTick, GameMain.GetCoinPosX(), GameMain.GetCoinPosY(), 2, ga.eventPart[arridx].mEventParam_3 * 5, GameMain.gameMission.GetCurPlayer(), 0, 0, 0);
			}
			else if (ga.eventPart[arridx].mEventKind == EVEACT_COIN_GAIN)
			{
				int meter_idx = GameMain.gameMission.mission[0].CheckMission(11);
				if (meter_idx >= 0) {
					GameMain.moveApplyEffect.AddMoveApplyEffect(ga.eventPart[arridx].mEventParam, ga.eventPart[arridx].mEventParam_2 - ga.eventPart[arridx].mStackTick, GameMain.gameMission.mission[0].GetMissionPosX(meter_idx), GameMain.gameMission.mission[0].GetMissionPosY(), 3, meter_idx, 11, 1, GameMain.gameMission.GetCurPlayer(), 0);
				}

				GameMain.moveApplyEffect.AddMoveApplyEffect(ga.eventPart[arridx].mEventParam, ga.eventPart[arridx].mEventParam_2 - ga.eventPart[arridx].mStackTick, GameMain.GetCoinPosX(), GameMain.GetCoinPosY(), 2, ga.eventPart[arridx].mEventParam_3, GameMain.gameMission.GetCurPlayer(), 0, 0, 0);
			}
		}
	}

	/**
	 * Moves every part not already in exit state to exit, including parts in the enter, idle or
	 * free state.
	 */
	public void _ForceExit(GameEvtAction ga)
	{
		for (int i = 0; i < ga.eventCnt; i++) {
			if (ga.eventPart[i].runState != 2) {
				switch (ga.eventPart[i].mEventKind) {
					case EVEACT_ALL_CLEAR:
						break;
				}
				
				ga.ChangeRunState(i, 2);
			}
		}
	}

	public boolean	CheckAutoProcess(GameEvtAction ga)
	{
		return true;
	}
	
	// returns true when an event was freed
	public boolean Run(GameEvtAction ga) {
		boolean bFreed = false;
		for (int i = 0; i < ga.eventCnt; i++) {
			EvtActionPart part = ga.eventPart[i];
			
			// In this class only Set puts these counters back to 0; mStackTick keeps counting and
			// makes Draw raise the item one pixel per frame.
			part.mTick++;
			part.mStackTick++;

			switch (part.mEventKind) {
				case EVEACT_COMBO:
				case EVEACT_ALL_CLEAR:
				case EVEACT_JEWEL_GAIN:
				case EVEACT_COIN_GAIN:
				case EVEACT_ADD_SCORE:
					// A part goes to exit on the first frame its mTick exceeds maxTick, so a coin
					// gain with maxTick 30 exits on tick 31.
					if (part.mTick > part.maxTick) {
						ga.ChangeRunState(i, 2);
					}
				
					break;
					
				// Kinds without a duration are freed once mTick passes 3.
				default:
					if (part.mTick > 3) {
						bFreed = true;
						ga.Free(i);
					}
					break;
			}
			
			// These state checks run after the kind switch in the same frame, so a part just moved
			// to exit above is tested against mTick > 5 at once.
			if (part.runState == 3) {
				ga.Free(i);
				bFreed = true;
			} else if (part.runState == 2) {
				if (part.mTick > 5) {
					ga.Free(i);
					bFreed = true;
				}
				
			} else if (part.runState == 1){
				if (part.mTick > 5) {
					// The enter state ends on the first frame mTick passes 5; runState is written
					// directly here, not through ChangeRunState.
					part.runState = 0;
				}
			}
		}
		
		return bFreed;
	}
	
	public void _ImgRelease(EvtActionPart part)
	{
		if (part == null) return ;
		
	}

	public void Draw(GameEvtAction ga) {
		int draw_cx = Graph.lcd_cw;
		int draw_cy = Graph.lcd_ch;

		for (int i = 0; i < ga.eventCnt; i++) {
			EvtActionPart part = ga.eventPart[i];

			switch (part.mEventKind) {
				case EVEACT_COMBO:
				{
					// X, Y
					int draw_x = part.mEventParam;
					int draw_y = part.mEventParam_2 - part.mStackTick;

					Applet.gPixelOp.kind = 0;
					int draw_obj_scale = 100;
					if (part.runState == 1) {
						// Grows from 75% at tick 1 to 95% at tick 5 while entering, then holds
						// 100%.
						draw_obj_scale = 70 + (part.mTick * 5);
					} else if (part.runState == 2) {
						draw_obj_scale = 100;
						// In exit state the third argument drops by 50 per tick of mTick, giving
						// 150 at tick 2.
						PixelOp.set(Applet.gPixelOp, 1, (5-part.mTick)*50, -16777216L);
					} else {
						draw_obj_scale = 100;
					}
					// Combos of 0 to 2 use the first number image and frame 0 of imgCombo, larger
					// ones the second image and frame 1; the number shown is param3 + 1, so param3
					// of 2 draws 3.
					if (part.mEventParam_3 < 3) {
						Graph.DrawImageScale(GameMain.imgCombo, draw_x, draw_y-15, 0, 0, 0, draw_obj_scale, draw_obj_scale, 1, 1, 0, 0, Applet.gPixelOp);
						Graph.DrawImageScale(GameMain.imgNumCombo_1, draw_x, draw_y+15, 10, 0, 0, draw_obj_scale, draw_obj_scale, 2, 1, 0, 0, Applet.gPixelOp);
						Graph.DrawNum_Ex(GameMain.imgNumCombo_1, draw_x, draw_y+15,  0, 1 + part.mEventParam_3, 0, 1, draw_obj_scale, draw_obj_scale, 0, false, 0, Applet.gPixelOp);
					} else {
						Graph.DrawImageScale(GameMain.imgCombo, draw_x, draw_y-15, 0, 1, 0, draw_obj_scale, draw_obj_scale, 1, 1, 0, 0, Applet.gPixelOp);
						Graph.DrawImageScale(GameMain.imgNumCombo_2, draw_x, draw_y+15, 10, 0, 0, draw_obj_scale, draw_obj_scale, 2, 1, 0, 0, Applet.gPixelOp);
						Graph.DrawNum_Ex(GameMain.imgNumCombo_2, draw_x, draw_y+15,  0, 1 + part.mEventParam_3, 0, 1, draw_obj_scale, draw_obj_scale, 0, false, 0, Applet.gPixelOp);
					}
				}
					break;
				case EVEACT_ALL_CLEAR:
				{
					if (part.aniContainer[0] == null) break;

					AniContainer container = part.aniContainer[0];
					if (container == null || container.wrapList_mid2 == null) {
						break;
					}
					
					AniContainer.Update(container);

					// A positive result from the container paint moves the part to free state, and
					// the next Run frees it.
					if (KeyAniManager.Paint_OP_Container_Ani(container, 
							container.tick,
							GameMain.gamePuzzle.board_cx, GameMain.gamePuzzle.board_cy,
							0,
							100,	// scale			: 100%
							100,
							0,		// paint flag		: 0
							0,	// layer
							0, 0,
							-16777216L) > 0)
					{
						ga.ChangeRunState(i, 3);
					}
				}
					break;
					
				case EVEACT_JEWEL_GAIN:
				case EVEACT_COIN_GAIN:
				{
					// X, Y
					int draw_x = part.mEventParam;
					int draw_y = part.mEventParam_2 - part.mStackTick;

					Applet.gPixelOp.kind = 0;
					
					// The last frames fade: with maxTick 30, at mStackTick 26 the value is 100 + 4
					// * 30 = 220, falling by 30 per frame.
					if (part.mStackTick > part.maxTick - 5) {
						PixelOp.set(Applet.gPixelOp, 1, 100 + (part.maxTick - part.mStackTick) * 30, -16777216L);
					}
					
					// Jewel gains draw the jewel block and coin gains the flower block; the count
					// is drawn 30 pixels right of and below it.
					myImage bsrc = part.mEventKind == EVEACT_JEWEL_GAIN ? GameMain.imgBlock_Jewel : GameMain.imgBlock_Flower;
					Graph.DrawImage(bsrc, draw_x, draw_y, 0, 0, 0, 1, 1, 0, Applet.gPixelOp);
					Graph.DrawNum_Ex(Applet.imgNumber_chip_middle, draw_x += 30, draw_y += 30,  0, part.mEventParam_3, 1, 1, 100, 100, -3, true, 0, Applet.gPixelOp);
				}

					break;
				case EVEACT_ADD_SCORE:
				{
					// X, Y
					int draw_x = part.mEventParam;
					int draw_y = part.mEventParam_2 - part.mStackTick;

					Applet.gPixelOp.kind = 0;
					
					// Score numbers fade only in exit state, with the same (5 - mTick) * 50 value
					// as the combo label.
					if (part.runState == 2) {
						PixelOp.set(Applet.gPixelOp, 1, (5-part.mTick)*50, -16777216L);
					}
					
					Graph.DrawNum_Ex(GameMain.imgNumberScore, draw_x, draw_y,  0, part.mEventParam_3, 1, 1, 100, 100, -7, true, 0, Applet.gPixelOp);
				}

					break;
					
			}
		}
	}

}
