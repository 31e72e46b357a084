/*
 * Runs an achievements popup with six kinds of tracked progress, each passing up to three target
 * counts in turn, and draws them as a scrolling list of gauges. Each kind's completed-step count
 * (0 to 3) is kept in a cipher-packed byte array that is read and written only through the Get/Set
 * helpers keyed by Applet.testValue. UpdateResult(type) advances one kind by a single step, queues
 * its reward gift, saves and posts notices, while UpdateResult() only refreshes the live counts.
 * UpdateString must run after that refresh, since it formats workCurCnt. A tick-driven state
 * machine goes START, RUN, END; Update returns 1 once END has run its slide-out.
 */
package com.ellator.game.puzzjc.canvas.data;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.game.LanguageGlobal;
import com.ellator.game.puzzjc.lib.ClbLoader;
import com.ellator.game.puzzjc.lib.ClbRms;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.PixelOp;
import com.ellator.game.puzzjc.lib.myImage;

public class View_Works
{
	public static final int STATE_START = 0;
	public static final int STATE_RUN = 1;
	public static final int STATE_END = 7;

	public static final int WORKS_KIND_STAGE = 0;
	public static final int WORKS_KIND_3STAR = 1;
	public static final int WORKS_KIND_STARS = 2;
	public static final int WORKS_KIND_ENTER = 3;
	public static final int WORKS_KIND_GAME_ITEM = 4;
	public static final int WORKS_KIND_AD = 5;
	
	public static final int WORKS_KIND_MAXNUM = 6;
	public static final int CHK_STEP_MAXNUM = 3;
	public static final int WORKS_TOTAL_MAXNUM = (WORKS_KIND_MAXNUM*CHK_STEP_MAXNUM);

	// Per kind: three step rewards of three values each
	static final short[] compensationWorks = {
			1, 0, 500, 0,0,3, 0,0,10,
			1, 0, 500, 0,0,3, 0,0,10,
			1, 0, 500, 0,0,3, 0,0,10,
			1, 0, 500, 0,0,3, 0,0,10,
			1, 0, 1000, 0,0,10, 0,0,30,
			1, 0, 1000, 0,0,10, 0,0,30,
	};

	/**
	 * Targets are read at kind*3 + step and rise within each row. The last entry of a row is also
	 * the full width of that row's gauge in Paint.
	 */
	public static final int[] workSuccessCount = {
			45, 150, 300,// Stage
			30, 100, 250,// 3Star
			90, 300, 750,// Stars
			2, 15, 60,// Enter 
			20, 200, 500,// Using Item 
			10, 50, 200,// Ad
	};

	public static String[] worksQuestName;
	public static String[] worksQuestNumberName;

	public int runState;
	public myImage imgGage;

	/**
	 * Live progress per kind, filled by UpdateResult() and read by UpdateString and Paint; until
	 * that runs every entry stays 0.
	 */
	public int[] workCurCnt;
	public String[] workString;

	public int list_contents_height;
	public int list_start_y;
	
	public int state;
	public int tick;

	
	/**
	 * Saved scroll offset; 0 means Paint follows the live drag offset instead, and TouchSetting
	 * consumes a nonzero value once and clears it.
	 */
	public int store_list_pos_y;
	
	/**
	 * Stored in packed form, so a direct read of an element does not give the step; only SaveData,
	 * LoadData and Initialize touch the raw arrays.
	 */
	private byte[] worksStep;
	private long[] clearDate;

	public View_Works()
	{
		worksStep = new byte[WORKS_KIND_MAXNUM];
		clearDate = new long[WORKS_KIND_MAXNUM];
		workCurCnt = new int[WORKS_KIND_MAXNUM];
		workString = new String[WORKS_KIND_MAXNUM];
	}
	
	public byte GetWorksStep(int num)				{ return ClbUtil.GetUnpackCipherByArrayIndex(Applet.testValue, worksStep, num);	}
	public void SetWorksStep(int num, byte value)	{		ClbUtil.SetPackCipherByArrayIndex(Applet.testValue, worksStep, num, value);	}
	/**
	 * Read-modify-write through the packed form, so the sum is truncated to a byte before it is
	 * stored.
	 */
	public void AddWorksStep(int num, byte value)	{SetWorksStep(num, (byte) (GetWorksStep(num)+value));	}
	
	public long GetWorksClearDate(int num)				{ return ClbUtil.GetUnpackCipherByLongArrayIndex(Applet.testValue, clearDate, num);	}
	public void SetWorksClearDate(int num, byte value)	{		ClbUtil.SetPackCipherByLongArrayIndex(Applet.testValue, clearDate, num, value);	}

	public void Initialize()
	{
		// Zeroes both arrays through the packed memset helpers so later Get calls decode as 0
		// rather than reading raw zeros.
		ClbUtil.PackCipherArrayMemset(Applet.testValue, worksStep, 0, 0, worksStep.length);
		ClbUtil.PackCipherLongArrayMemset(Applet.testValue, clearDate, 0, 0, clearDate.length);
	}
	
	public void init()
	{
		// Loads saved data before the refresh below, so steps and counts are current when the
		// strings are built. The order matters: UpdateString formats workCurCnt, which
		// UpdateResult() fills.
		Applet.LoadFile(5, 0, 0);
		ChangeState(STATE_START);
		UpdateResult();
		UpdateString();
		
		store_list_pos_y = 0;
		
		list_contents_height = 270;
		// The list starts 280 pixels above the screen center, and each of the six rows then steps
		// down by list_contents_height.
		list_start_y = (Graph.lcd_ch - 280);

	}
	
	public void Load()
	{
		// Skips reloading while the image exists; Free nulls it so the next Load creates it again.
		if (imgGage == null)
		{
			imgGage = ClbLoader.CreateImage(31, 0, 0);
			ClbUtil.SystemGC();
		}
	}

	public void Free()
	{
		cons.SAFE_DELETE_IMAGE(imgGage);
		imgGage = null;

		ClbUtil.SystemGC();
	}

	public int SaveData()
	{
		// Writes bytes first, then longs; LoadData must read in the same order or both arrays get
		// misaligned data. Both methods always return 1.
		ClbRms.writeByteArray(worksStep, 0, worksStep.length);
		ClbRms.writeLongArray(clearDate, 0, clearDate.length);

		return  1;
	}

	public int LoadData()
	{
		ClbRms.readByteArray(worksStep, 0, worksStep.length);
		ClbRms.readLongArray(clearDate, 0, clearDate.length);

		return  1;
	}

	public void TouchSetting(int a, int b)
	{
		TouchScreen.initTouch();

		TouchScreen.SetButton_Clr(Graph.lcd_cw+310, Graph.lcd_ch+490);

		// Button id 16 matches the key code that InputKey turns into an achievements request.
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw, (Graph.lcd_ch-540+(990)), 280, 80, 1, 1, 0, 0);

		// Drag area 1 is the list region; its size equals the clip rectangle set in Paint.
		TouchScreen.mTouchArea[1].SetTouchDragArea(1, Graph.lcd_cw, (Graph.lcd_ch-540+(112)), 560+74, 660+150,  1, 0, 0, 0);
		TouchScreen.dragTime = 50;
		TouchScreen.touchArea_count = 2;
		// Bounds the vertical drag offset between -900 and 0, so the list can only be pushed
		// upward from its start.
		TouchScreen.mTouchArea[1].minmax_height.x = -900;
		TouchScreen.mTouchArea[1].minmax_height.y = (0);

		if(store_list_pos_y != (0))
		{
			TouchScreen.mTouchArea[1].touchDragMove.y = TouchScreen.mTouchArea[1].curDrag.y = (store_list_pos_y);
			store_list_pos_y = 0;
		}
	}

	public boolean TouchClick(int a, int b)
	{
		int check = TouchScreen.touchArea_value;

		
		return false;
	}

	public void InputKey(int key)
	{
		// Input is ignored during the first five ticks after any state change, since ChangeState
		// resets tick to 0.
		if(key == 0)	return;
		
		if(tick < 5)	return;


		if(!Applet.CheckTouchMenuPay() && state == STATE_RUN)
		{
			// Key 17 closes: it starts the slide-out via STATE_END and drops the clear button so
			// it no longer takes touches during the exit.
			if(Applet.KeyPressCheck(17))
			{
				Applet.ChangeMoveTick(-5, 17, false);
				TouchScreen.DeleteClrBtn();
				ChangeState(STATE_END);
				Sound.SetEf(2, 0);
			}
			else if (Applet.KeyPressCheck(16))
			{
				Applet.ChangeMoveTick(-5, 16);
				Applet.mainApp.RequestAchivements();
			}
		}

		// Reached only when key is nonzero and tick is at least 5; input that returns early above
		// is not reset here.
		Applet.KeyPressReset();
	}

	public int Update()
	{
		// Incremented before the checks, so with tick reset to 0 the transitions fire on the 16th
		// update after a state change.
		tick++;
		
		switch (state)
		{
		case STATE_START:
			
			if(tick > 15)		ChangeState(STATE_RUN);
			
			break;
			
		case STATE_END:
			
			if(tick > 15)
			{
				Free();
				// Returns 1 only here, after the image is freed; every other path returns 0 to
				// keep the popup open.
				return 1;
			}
			
			break;

		default:
			break;
		}
		
		return 0;
	}
	
	public void ChangeState(int nextState)
	{
		state = nextState;
		tick = 0;
		
		switch (state)
		{
		case STATE_START:

			Load();

			break;

		case STATE_RUN:

			// Touch areas are set up only on entering RUN, after the slide-in has finished.
			Applet.TouchSetting(0, 0);
			break;
			
		case STATE_END:
			
			break;

		default:
			break;
		}
		
	}
	
	public boolean UpdateResult(int type)
	{
		byte curWorksStep = GetWorksStep(type);
		// A step of 3 means all targets of that kind are met, so nothing further is granted and
		// false is returned.
		if(curWorksStep < 0 || curWorksStep >= CHK_STEP_MAXNUM)		return false;
		
		switch (type)
		{
		case View_Works.WORKS_KIND_STAGE:

			// Compares the live count with the target of the next step. Example: kind 2 at step 1
			// checks index 7, so 300 stars are needed.
			if(Applet.GetCDataIndex2(0) < workSuccessCount[type*CHK_STEP_MAXNUM+curWorksStep])
				return false;
			break;

		case View_Works.WORKS_KIND_3STAR:

			if(CharacterManager.defaultHeroData.GetStarCntTotal(3) < workSuccessCount[type*CHK_STEP_MAXNUM+curWorksStep])
				return false;
			break;

		case View_Works.WORKS_KIND_STARS:

			if(CharacterManager.defaultHeroData.GetStarCntTotal() < workSuccessCount[type*CHK_STEP_MAXNUM+curWorksStep])
				return false;
			break;
			
		case View_Works.WORKS_KIND_ENTER:

			if(Applet.enterBonus.GetTotalDays() < workSuccessCount[type*CHK_STEP_MAXNUM+curWorksStep])
				return false;
			break;
			
		case View_Works.WORKS_KIND_GAME_ITEM:

			if(CharacterManager.defaultHeroData.GetGameItemUseCnt()+CharacterManager.defaultHeroData.GetPreItemUseCnt() < workSuccessCount[type*CHK_STEP_MAXNUM+curWorksStep])
				return false;
			break;
			
		case View_Works.WORKS_KIND_AD:

			if(Applet.netManager.adControl.adGame.GetVideoRewardTotalCnt() < workSuccessCount[type*CHK_STEP_MAXNUM+curWorksStep])
				return false;
			break;
			
		default:
			break;
		}
		
		// Advancing first makes (curWorksStep-1) below point at the step just completed. Example:
		// step 0 becomes 1, so the reward is read from index type*9.
		curWorksStep++;
		SetWorksStep(type, curWorksStep);
		

		// The gift goes at the end of the current list, and RefreshOrder then re-sorts it.
		Applet.messageBox.gift.AddGift(Applet.messageBox.gift.GetListCnt(), compensationWorks[type*9+(curWorksStep-1)*3], compensationWorks[type*9+(curWorksStep-1)*3+1], compensationWorks[type*9+(curWorksStep-1)*3+2],5,"");
		Applet.messageBox.gift.RefreshOrder();

		// Saves right after the step changes; file 5 is the same one init loads.
		Applet.SaveFile(10, 0, 0);
		Applet.SaveFile(5, 0, 0);
		
		Applet.infoString = worksQuestName[type];
		Applet.infoString +=  String.format(LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_WORKS_STEP_SUCCESS], (int) curWorksStep);

		// The notice shows the first and third reward values, with 0 in the middle slot.
		Applet.tempCompensation.Set(compensationWorks[type*9+(curWorksStep-1)*3], 0, compensationWorks[type*9+(curWorksStep-1)*3+2]);
		Applet.tempString = String.format(LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_REWARD_GIFT_SEND], Applet.tempCompensation.ToString(0));
		Applet.AddNoticeString(Applet.infoString,3);
		Applet.AddNoticeString(Applet.tempString,3);
		
		return true;
	}

	public boolean UpdateResult()
	{
		byte curWorksStep;
		int[] rewardType = new int[WORKS_KIND_MAXNUM];
		
		for (int i=0 ; i < WORKS_KIND_MAXNUM ; i++)
		{
			curWorksStep = GetWorksStep(i);

			switch (i)
			{
			case View_Works.WORKS_KIND_STAGE:

				workCurCnt[i] = (Applet.GetCDataIndex2(0));
				// The count is stored even for finished kinds so their text and gauge still show
				// progress; the step test only controls rewardType.
				if(curWorksStep >= CHK_STEP_MAXNUM)		break;
				if(workCurCnt[i] < workSuccessCount[i*CHK_STEP_MAXNUM+curWorksStep])		break;
				else			rewardType[i] = ++curWorksStep;
				
				break;

			case View_Works.WORKS_KIND_3STAR:
				
				workCurCnt[i] = (CharacterManager.defaultHeroData.GetStarCntTotal(3));
				if(curWorksStep >= CHK_STEP_MAXNUM)		break;
				if(workCurCnt[i] < workSuccessCount[i*CHK_STEP_MAXNUM+curWorksStep])		break;
				else			rewardType[i] = ++curWorksStep;

				break;
				
			case View_Works.WORKS_KIND_STARS:
				
				workCurCnt[i] = (CharacterManager.defaultHeroData.GetStarCntTotal());
				if(curWorksStep >= CHK_STEP_MAXNUM)		break;
				if(workCurCnt[i] < workSuccessCount[i*CHK_STEP_MAXNUM+curWorksStep])		break;
				else			rewardType[i] = ++curWorksStep;

				break;
				
			case View_Works.WORKS_KIND_ENTER:
				
				workCurCnt[i] = (Applet.enterBonus.GetTotalDays());
				if(curWorksStep >= CHK_STEP_MAXNUM)		break;
				if(workCurCnt[i] < workSuccessCount[i*CHK_STEP_MAXNUM+curWorksStep])		break;
				else			rewardType[i] = ++curWorksStep;
				
				break;
				
			case View_Works.WORKS_KIND_GAME_ITEM:
				
				workCurCnt[i] = (CharacterManager.defaultHeroData.GetGameItemUseCnt()+CharacterManager.defaultHeroData.GetPreItemUseCnt());
				if(curWorksStep >= CHK_STEP_MAXNUM)		break;
				if(workCurCnt[i] < workSuccessCount[i*CHK_STEP_MAXNUM+curWorksStep])		break;
				else			rewardType[i] = ++curWorksStep;

				break;
				
			case View_Works.WORKS_KIND_AD:
				
				workCurCnt[i] = (Applet.netManager.adControl.adGame.GetVideoRewardTotalCnt());
				if(curWorksStep >= CHK_STEP_MAXNUM)		break;
				if(workCurCnt[i] < workSuccessCount[i*CHK_STEP_MAXNUM+curWorksStep])		break;
				else			rewardType[i] = ++curWorksStep;

				break;
				
			default:
				break;
			}
		}

		return true;
	}
	
	public void UpdateString()
	{
		byte chkStep;
		
		for (int i=0 ; i<WORKS_KIND_MAXNUM ; i++)
		{
			chkStep = GetWorksStep(i);
			workString[i] = worksQuestName[i];
			workString[i] += " " + String.format(worksQuestNumberName[i], workCurCnt[i]);
			// The completed-step suffix is added only once at least one step is done.
			if(chkStep > 0)	workString[i] += String.format(LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_WORKS_CUR_STEP_SUCCESS], (int) chkStep);
		}
	}
	
	public void Paint()
	{
		int i, j, chkStep, curCnt;
		int x = Graph.lcd_cw;
		int y = (Graph.lcd_ch-540);

		// Slides the popup horizontally during the first 15 ticks of START (slide-in) and END
		// (slide-out).
		if(state == STATE_START)			x += Applet.PopupMoveTick(75, 15, tick, 1);
		else if(state == STATE_END)			x += Applet.PopupMoveTick(75, 15, tick, 2);
		
		Applet.DrawWoodCommonPopup(x, y,1050,1,0, 0);

		Graph.DrawImage(Applet.imgTitleBand, x, y+50, 0, 2, 0, 1, 1, 0, null);
		Applet.DrawOutlineString(x, y+52,1, 1, Applet.color_titleBand_txt, Applet.color_titleBand_outline, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_ACHIEVEMENT], 2, 4);

		Graph.SetClip(x, y+112, 560+74, 660+150, 1, 0);

		// Rows follow the live drag unless a stored offset is pending, in which case that offset
		// is used.
		if(store_list_pos_y == (0))			y = ((list_start_y+TouchScreen.mTouchArea[1].touchDragMove.y));
		else			y = ((list_start_y+store_list_pos_y));
		
		int imgGagePosX = x-160;
		int gageWidth = myImage.getWidth_Image(imgGage,0);
		int gageHeight = myImage.getHeight_Image(imgGage,0);
		
		// Work gage draw
		PixelOp.set(Applet.gPixelOp_2,6,200,-16777216L);
		for (i=0 ; i < WORKS_KIND_MAXNUM ; i++)
		{
			Applet.DrawWoodCommonListBar(x, y, list_contents_height-10, 1, 1, 0);
			chkStep = GetWorksStep(i);
			
			
			PixelOp.set(Applet.gPixelOp,1,220,-16308398L);
			Graph.FillRect_Ex(x, y-(104-19), 560+58, 50, 1, 1, 0,Applet.gPixelOp);
			Graph.SetColor(0xFF2D74BC);
			Graph.DrawLine(x-309, y-111, x+309, y-111);
			Graph.DrawLine(x-309, y-61, x+309, y-61);
			
			Graph.DrawNum(Applet.imgNumber_Aura, x-290, y-(104-19), 0, i+1, 1, 1, 0,false);
			
			curCnt = workCurCnt[i];
			// Fill width is the count scaled to the final target. Example: Stage with 150 of 300
			// and a 300-pixel gauge fills 150 pixels.
			int gagePreNum = curCnt*gageWidth/workSuccessCount[i*CHK_STEP_MAXNUM+2];
			// Counts past the final target would exceed the gauge, so the fill is clamped to its
			// full width.
			if(gagePreNum > gageWidth)		gagePreNum = gageWidth;

			// Draw gage
			Graph.DrawImage(imgGage, imgGagePosX-5-2, y+70, 0, 1, 0, 0, 1, 0, null);
			Graph.DrawImagePart(imgGage,imgGagePosX,y+70,gagePreNum,gageHeight,0,0,0,0,0, 0, 1, 0,null);
			
			// Draw step rewards and targets
			for (j = 0 ; j < CHK_STEP_MAXNUM ; j++)
			{
				// Places each step marker at the same scale as the fill. With a 300-pixel gauge,
				// Stage targets 45, 150 and 300 fall at 45, 150 and 300.
				int u = (int) ((long) (workSuccessCount[i*CHK_STEP_MAXNUM+j]*gageWidth)/workSuccessCount[i*CHK_STEP_MAXNUM+2]);
				Applet.DrawCompensationIcon(imgGagePosX - 5 + u, y-5, compensationWorks[i*9+j*3], compensationWorks[i*9+j*3+1], compensationWorks[i*9+j*3+2],
						10,20, 1, 1, -2, Applet.imgNumber_chip_middle,(j < chkStep) ? null : Applet.gPixelOp_2);

				Graph.DrawImageScale(Applet.imgArrowHorz, imgGagePosX + u, y+ 38, 0, 0, 0, 50,50, 1, 1,5, 0, null);
				Graph.DrawNum(Applet.imgNumber_chip_small, imgGagePosX + u, y+105, 0, workSuccessCount[i*CHK_STEP_MAXNUM+j], 1, 1, -1,false);
			}
			
			// Compares against the final target directly rather than the stored step, so the
			// finished mark and highlighted text follow the live count.
			if(workCurCnt[i]>=workSuccessCount[i*CHK_STEP_MAXNUM+2])			// Set Perfect Complete
			{
				Graph.DrawImage(Applet.imgFinishIcon, x-240, y-(104-19), 0, 0, 0, 1, 1, 0, null);
				Applet.DrawShadowString(x+20, y-(104-19), 1, 1, -256L, -16777216L, workString[i]);
			}
			else
			{
				Applet.DrawShadowString(x+20, y-(104-19), 1, 1, -1L, -16777216L, workString[i]);
			}
			
			y += list_contents_height;
		}

		Graph.ResetClip();

		// Draw bottom button.
		y = (Graph.lcd_ch-540+(990));
		// The bottom button sits at the same position as touch button 16 and scales with the
		// shared move tick.
		Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, x, y, 0, 0, 0, 1, 1, 0, null , 16, 0, Applet.moveParam, 0);
		Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, x, y, 8, 0, 0, 1, 1, 0, null , 16, 0, Applet.moveParam, 0);
	}
}
