/*
 * Runs the stage-select calendar screen, which splits 340 stages into pages of 20 called months
 * and shows each page as a 5-by-4 grid of stage buttons with star ratings and friends' icons.
 * Start picks the opening page from the hero's story stage, and ChangeMonth rebuilds the touch
 * buttons for a page. Load creates the images once. Update advances tick through the states
 * starting (1), normal (0) and out (2), and turns horizontal swipes into page changes. InputKey
 * opens a tapped stage. Paint slides the page by the drag offset and albumMoveTick, and also draws
 * the neighbouring page while it slides in.
 */
package com.ellator.game.puzzjc.canvas.data;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.lib.ClbLoader;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.PixelOp;
import com.ellator.game.puzzjc.lib.myImage;

public class View_MainMenuManager
{
	/**
	 * Created together in Load and released together in Free; Load tests only imgBoard to decide
	 * whether to create the whole set.
	 */
	public myImage imgBoard, imgNumberStage, imgMarkBonus, imgNameMonth,
			imgNumberMonth, imgMedalScene, imgMedalSceneRect;
	/**
	 * Set to -1 by Start, so the first selection after Start always reloads the character stage.
	 */
	public int lastClickedBtnIndex;
	/**
	 * Signed slide offset, applied in Paint at 50 pixels per step. A page change sets it to ±10
	 * and an edge bounce to ±5, and Update moves it one step toward zero each normal frame.
	 */
	public int albumMoveTick;
	public int tick;
	public int curMonth;
	public int curDay;
	public int runState;// 0 : normal 1 : starting 2 : out

	/**
	 * One entry per stage, holding indexes into the social list; a null entry means no friend
	 * icons for that stage.
	 */
	public int[][] socialStage = new int[340][];

	/**
	 * The force flag is not read. Resetting tick and entering the starting state keeps input
	 * blocked for the first five frames.
	 */
	public void init(boolean force)
	{
		tick = 0;
		runState = 1;
		albumMoveTick = 0;
	}

	public void Start(boolean start)
	{
		if (start)
		{
			int cur_Stage = Applet.GetCDataIndex2(0);
			// The story stage replaces the stored value only when it is between 1 and 339.
			if ((CharacterManager.defaultHeroData.GetCurStageStory() > 0)
					&& (CharacterManager.defaultHeroData.GetCurStageStory() < 340))
				cur_Stage = CharacterManager.defaultHeroData
						.GetCurStageStory();
			// Integer division picks the page: stage 45 gives month 2, which holds stages 40–59.
			ChangeMonth(cur_Stage / 20);
			init(false);
			CharacterManager.LoadCharacterStage(cur_Stage);
			lastClickedBtnIndex = -1;
			InitSocialStages();
		}
		Load();
	}

	public void InitSocialStages()
	{
		for (int i = 0; i < 340; i++)
		{
			socialStage[i] = Applet.netManager.facebookCon
					.GetSameIndexs_byCurStage(i);
		}
	}

	/**
	 * Because only imgBoard is checked, repeated calls reuse the images until Free sets the fields
	 * back to null.
	 */
	public void Load()
	{
		if (imgBoard == null)
		{
			imgBoard = ClbLoader.CreateImage(30, 0, 0);
			imgNumberStage = ClbLoader.CreateImage(15, 15, 0);
			imgMarkBonus = ClbLoader.CreateImage(32, 0, 0);
			imgNameMonth = ClbLoader.CreateImage(400, 0, 0);
			imgNumberMonth = ClbLoader.CreateImage(401, 0, 0);
			imgMedalScene = ClbLoader.CreateImage(35, 15, 0);
			imgMedalSceneRect = ClbLoader.CreateImage(36);

			ClbUtil.SystemGC();
		}
	}

	public void Free()
	{
		cons.SAFE_DELETE_IMAGE(imgBoard);
		imgBoard = null;
		cons.SAFE_DELETE_IMAGE(imgNumberStage);
		imgNumberStage = null;

		cons.SAFE_DELETE_IMAGE(imgMarkBonus);
		imgMarkBonus = null;

		cons.SAFE_DELETE_IMAGE(imgNameMonth);
		imgNameMonth = null;

		cons.SAFE_DELETE_IMAGE(imgNumberMonth);
		imgNumberMonth = null;

		cons.SAFE_DELETE_IMAGE(imgMedalScene);
		imgMedalScene = null;

		cons.SAFE_DELETE_IMAGE(imgMedalSceneRect);
		imgMedalSceneRect = null;

		ClbUtil.SystemGC();
	}

	/**
	 * The parameters are unused. The bottom row gets 6 buttons when logged in, otherwise 5. Then
	 * 20 stage buttons of type 16 follow, with param i, 5 per row, 135 apart, and rows 150 apart
	 * from y 570. For example, i = 7 gives bi = 2 on the second row, at x = lcd_cw and y = 720.
	 */
	public void TouchSetting(int width, int height)
	{
		TouchScreen.initTouch();

		Applet.SetTouchMenuPay(0);

		if (Applet.netManager.facebookCon.CheckLogin())
		{
			for (int i = 0; i < 6; i++)
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(13,
						Graph.lcd_cw - 200 + 100 * i, Graph.lcd_h - 50, 100, 100,
						1, 1, 0, i);
		}
		else
		{
			for (int i = 0; i < 5; i++)
				TouchScreen.mButton[TouchScreen.button_count++].SetButton(13,
						Graph.lcd_cw - 200 + 100 * i, Graph.lcd_h - 50, 100, 100,
						1, 1, 0, i);
		}

		int bi = 0;
		int y = 570;
		for (int i = 0; i < 20; i++)
		{
			int x = Graph.lcd_cw - 270 + bi * 135;
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, x, y,
					120, 120, 1, 1, 0, i);
			bi++;
			bi %= 5;
			if (bi == 0)
				y += 150;
		}

		TouchScreen.mTouchArea[TouchScreen.touchArea_count++]
				.SetTouchDragArea(0, Graph.lcd_cw - 360, 90, Graph.lcd_w,
						1060, 0, 0, 0, 0);
		// Limits the horizontal drag of area 0, the area whose curDrag Update and Paint read, to
		// ±lcd_cw.
		TouchScreen.mTouchArea[0].minmax_width.x = -Graph.lcd_cw;
		TouchScreen.mTouchArea[0].minmax_width.y = Graph.lcd_cw;
	}

	public boolean TouchClick(int x, int y)
	{
		// Clicks are accepted only in the normal state.
		return runState == 0;
	}

	public boolean TouchDrag(int x, int y)
	{
		return true;
	}

	public boolean TouchRelease(int x, int y)
	{
		return true;
	}

	public int InputKey(int key)
	{
		if (key == 0)
			return 0;
		if (tick < 5)
			return 0;
		if (Applet.KeyPressCheck(16))
		{
			// Starts the press animation that Paint_Calendar detects through a negative move_tick,
			// moveValue 16 and moveParam equal to the button index.
			Applet.ChangeMoveTick(-5, 16, TouchScreen.paramStore, false);
			// sellect level
			int sellect_level = curMonth * 20
					+ TouchScreen.paramStore;

			// paramStore holds the tapped button's index, so month 3 with button 4 selects stage
			// 64. Only stages up to the stored progress open; any other stage plays sound 33
			// instead.
			if (sellect_level <= Applet.GetCDataIndex2(0))
			{
				CharacterManager.defaultHeroData
						.SetCurStageStory(sellect_level);
				Applet.changeNextScreenDirect(13, 1, 0,
						sellect_level);
				Applet.netManager.faceBook
						.PrepareStageRank(sellect_level);

				// Character data is reloaded only when the stage differs from the previous
				// selection.
				if (lastClickedBtnIndex != sellect_level)// different
					// character
					CharacterManager
							.LoadCharacterStage(sellect_level);
				lastClickedBtnIndex = sellect_level;
			}
			else
				Sound.SetEf(33, 2);
		}
		Applet.KeyPressReset();
		return 0;
	}

	/**
	 * Returns 1 only after the out state has lasted more than 5 ticks and the images are freed;
	 * otherwise it returns 0.
	 */
	public int Update()
	{
		tick++;

		if (runState == 2)
		{
			if (tick > 5)
			{
				Free();
				return 1;
			}
		}
		else if (runState == 1)
		{
			if (tick > 5)
			{
				runState = 0;
			}
		}

		if (runState == 0)
		{
			
			if( TouchScreen.bTouch )
			{
				// A drag beyond 200 pixels commits a single page change. initVector and clearing
				// bTouch stop the same drag from firing again.
				if( cons.ABS(TouchScreen.mTouchArea[0].curDrag.x) > 200 )
				{
					TouchScreen.mTouchArea[0].initVector();

					TouchScreen.bTouch = false;
					if( TouchScreen.mTouchArea[0].curDrag.x > 0 )	// 이전 달로
					{
						if (curMonth > 0)
						{
							albumMoveTick = -10;
							Sound.SetEf(2, 0);
							ChangeMonth(curMonth - 1);
						}
						else
						{
							// Already on the first page, so the page only bounces without
							// changing.
							albumMoveTick = 5;
							Sound.SetEf(2, 0);
						}						
					}
					else							// 다음 달로
					{
						short curStage = Applet.GetCDataIndex2(0);
						// Going forward needs progress to reach the next page's first stage. For
						// example, month 2 gives lastShowMonth 60, so curStage must be at least
						// 60. Month 16, stages 320–339, is the last page.
						int lastShowMonth = curMonth * 20 + 20;
						
						if (curMonth < 16)
						{
							if( curStage >= lastShowMonth )
							{
								albumMoveTick = 10;
								Sound.SetEf(2, 0);
								ChangeMonth(curMonth + 1);
							}
							else
							{
								albumMoveTick = -5;
								Sound.SetEf(2, 0);
							}
						}
						else
						{
							albumMoveTick = -5;
							Sound.SetEf(2, 0);
						}						
					}
				}
			}
			else if( TouchScreen.mTouchArea[0].curDrag.x != 0 )
			{
				// After release, the offset halves each frame so the page eases back, for example
				// 120, 60, 30 and on to 0. Java integer division also takes -1 to 0.
				TouchScreen.mTouchArea[0].curDrag.x /= 2;
				TouchScreen.mTouchArea[0].touchDragMove.x = TouchScreen.mTouchArea[0].curDrag.x;
			}
			if (albumMoveTick != 0)
			{
				if (albumMoveTick > 0)
					albumMoveTick--;
				else
					albumMoveTick++;
			}
		}

		return 0;
	}

	public void ChangeMonth(int month)
	{
		curMonth = month;
		// Rebuilding the touch layout keeps the button count in step with the login state.
		curDay = -1;
		TouchSetting(0, 0);
	}

	public void Paint(int cx, int cy)
	{
		int aX = cx + TouchScreen.mTouchArea[0].curDrag.x;
		short curStage = Applet.GetCDataIndex2(0);
		aX += albumMoveTick * 50;

		// Header Bar
		int deltaLen = (curStage / 20) * 167 / 17;
		// deltaLen grows with completed pages. For example, curStage 100 gives 5 * 167 / 17 = 49,
		// and it is passed to DrawImagePart together with 167 - deltaLen.
		Graph.DrawImage(Applet.imgUiMap, cx + 170, cy + 175, 0, 2, 0, 1, 2, 0, null);
		Graph.DrawImagePart(Applet.imgUiMap, cx + 170, cy + 175, 136,
				deltaLen, 0, 167 - deltaLen, 0, 1, 0, 1, 2, 0, null);

		Graph.DrawImage(Applet.imgUiMap, cx + 178, cy + 146,
				0, 0, 0, 1, 0, 0, null);
		
		// Paint Hero Character
		CharacterManager.Draw_direct(CharacterManager.defaultHeroIndex, cx - 70, cy + 380);
		
		// Paint Hero Character Star Medal
		int nPosX = cx - 280;
		int nPosY = cy + 97;
		// Draws three medal rows from the bottom up. i = 2 at cy + 97 shows GetStarCntTotal(1),
		// and each row above is 48 pixels higher.
		for (int i = 2; i >= 0; --i)
		{
			Graph.DrawImage(imgMedalSceneRect, nPosX, nPosY + 40, 0, 0, 0, 0, 1, 0, null );
			Graph.DrawImage(imgMedalScene, nPosX, nPosY, 0, i, 0, 1, 0, 0, null);
			
			Graph.DrawNum(Applet.imgNumber_chip_middle, nPosX + 55, nPosY + 40, 0,
				CharacterManager.defaultHeroData.GetStarCntTotal(3 - i),1, 1,-4, false);
			
			nPosY -= 48;
		}

		Graph.DrawImage(Applet.imgStarIcon,
				cx - 270, cy + 250, 0, 0, 0, 1, 
				1, 0, null);
		Graph.DrawNum(Applet.imgNumber_chip_middle,
				cx - 255, cy + 255, 0,
				CharacterManager.defaultHeroData.GetStarCntTotal(),
				0,1, -4, true);

		// arrow
		if (tick % 90 < 60)
		{
			// The arrows show for 60 of every 90 ticks. Over that phase the value passed falls
			// from 240 to 4 while the arrows slide outward by tick % 90 pixels.
			PixelOp.set(Applet.gPixelOp, 1, 240 - tick % 90 * 4, -16777216L);
			if (curMonth > 0)
			{
				Graph.DrawImage(Applet.imgArrowHorz, cx + 290 + tick % 90, cy + 200, //
						0, 0, 0, 1, 1, 1, Applet.gPixelOp);
			}
			
			// Uses the same condition that lets Update move to the next page.
			if( (curMonth < 16) && (curStage >= (curMonth * 20 + 20)) )
			{
				Graph.DrawImage(Applet.imgArrowHorz, cx - 290 - tick % 90, cy + 200, //
						0, 0, 0, 1, 1, 0, Applet.gPixelOp);
			}
		}
		
		/****************** paint Stage(1month) ********************/

		Paint_Calendar(aX, cy, curMonth);
		
		/************** Paint Prev & Next Month ********************/
		if ((TouchScreen.mTouchArea[0].curDrag.x < -20) || albumMoveTick < 0)
		{
			// The neighbour page is drawn one screen width away, on the side it enters from, while
			// the drag passes 20 pixels or a slide is running.
			if (curMonth < 16)
			Paint_Calendar(aX + Graph.lcd_w, cy, curMonth + 1);
		}
		else if ((TouchScreen.mTouchArea[0].curDrag.x > 20) || albumMoveTick > 0)
		{
			if (curMonth > 0)
			Paint_Calendar(aX - Graph.lcd_w, cy, curMonth - 1);
		}

	}
	
	/**
	 * The curMonth parameter shadows the field, so neighbouring pages can be painted with the same
	 * code.
	 */
	public void Paint_Calendar(int aX, int cy, int curMonth)
	{
		int x, y, bi;
		int lastShowMonth;
		
		short curStage = Applet.GetCDataIndex2(0);
		// Here lastShowMonth is the first stage index of the page, not the last.
		lastShowMonth = curMonth * 20;
		
		int curState = Applet.getActiveCanvasId();

		/******************month********************/
		Graph.DrawImage(imgBoard, aX, cy + 295, 0, 0, 0, 1,
				0, 0, null);
		Graph.DrawNum(Applet.imgNumber_Largy, aX - 315, cy + 340,
				0, curMonth + 1, 1, 1, -2, false);
		Graph.DrawImage(imgNumberMonth, aX + 280, cy + 340, 10, 0, 0,
				0, 1, 0, null);
		Graph.DrawNum(imgNumberMonth, aX + 275, cy + 340,
				0, curMonth + 2019, 2, 1, -2,false);

		/****************** date icons ********************/
		// The number is on the icon.

		y = cy + 470;
		bi = 0;

		int day; // 0~max_month
		for (day = 0; day < 20; ++day)
		{
			x = aX - 270 + bi * 135;

			byte stairs = CharacterManager.defaultHeroData
					.GetStarStory(lastShowMonth + day);

			// pressed button sinks while the press animation runs
			int y_beta;
			// Matches the press started in InputKey, so only the tapped button sinks, by move_tick
			// * 3.
			if (curState == 4 && Applet.move_tick < 0 && (Applet.moveValue == 16)
					&& (Applet.moveParam == day))
				y_beta = Applet.move_tick * 3;
			else
				y_beta = 0;

			// 아직 도달하지 못한 단계.
			if (day + lastShowMonth > curStage)
			{
				Graph.DrawImage(Applet.imgBtnStage, x, y + y_beta, 0,
						2, 0, 1, 1, 0, null);
			}
			else
			{
				if (day + lastShowMonth == curStage && y_beta == 0)
				{
					// The current highest stage bobs between -5 and 5: tick % 20 = 0 gives 5 and
					// 10 gives -5.
					y_beta = cons.ABS(10 - Applet.tick % 20) - 5;
				}

				// 최고단계는 특정한 색상으로 제시.
				if (day + lastShowMonth == curStage)
				{
					Graph.DrawImage(Applet.imgBtnStage, x, y + y_beta,
							0, 0, 0, 1, 1, 0, null);

					Graph.DrawImage(imgMarkBonus, x - 56,
							y - 55 + y_beta, 0, 0, 0, 0, 0, 0, null);
				}
				// 통상적인 단계.
				else
				{
					Graph.DrawImage(Applet.imgBtnStage,
							x,
							y + y_beta, //
							0,
							(stairs < 3 ? 0 : 1), //
							0, 1, 1, 0, null);
				}

				// chip draw
				int numX = x;
				int numY = y - 10;

				// The number style follows the stars: 3 stars use style 2, 2 stars use style 1,
				// and fewer use style 0. The shown number is 1-based.
				if (stairs == 3)
					Graph.DrawNum(imgNumberStage, numX, numY + y_beta, //
							2, lastShowMonth + day + 1, 1, 1, -1, false);
				else if (stairs > 1)
					Graph.DrawNum(imgNumberStage, numX, numY + y_beta, //
							1, lastShowMonth + day + 1, 1, 1, -2, false);
				else
					Graph.DrawNum(imgNumberStage, numX, numY + y_beta, //
							0, lastShowMonth + day + 1, 1, 1, -2, false);

				numX -= 25;
				int numY2 = y + 26;
				Applet.Draw3StarsButton(numX, numY2 + y_beta,
						25, stairs);
			}

			bi++;
			bi %= 5;

			if (bi == 0)
				y += 150;
		}

		y = cy + 470;
		bi = 0;
		/****************** Friends' Profile Icons ********************/
		if (Applet.netManager.facebookCon.CheckLogin() == false)
			return;
		// Friend icons are stacked right to left, 20 pixels apart, starting at x + 20, and are
		// painted only when logged in.
		for (day = 0; day < 20; ++day)
		{
			x = aX - 270 + bi * 135;
			if (socialStage[lastShowMonth + day] != null)
			{
				int[] userStageIds = socialStage[lastShowMonth + day];
				for (int k = userStageIds.length - 1; k >= 0; k--)
				{
					int iconX = x + 20 - k * 20;
					Graph.DrawImage(Applet.imgProfileRectSmall, iconX, y - 65, 0, 0, 0, 1,
							1, 0, null);
					// An index beyond the social list still gets its frame drawn but no picture.
					if ((userStageIds[k]) < Applet.netManager.facebookCon.socialList
							.size())
					{
						Graph.DRAWIMAGE(Applet.netManager.facebookCon.socialList
								.get(userStageIds[k]).getPicture(), iconX,
								y - 73, 1, 1);
					}
				}
			}
			bi++;
			bi %= 5;
			if (bi == 0)
				y += 150;
		}
	}
}
