/*
 * Tracks rewarded-video state: which reward a video button offers, how many videos were watched
 * overall and in the current daily cycle, and a stage-clear counter. CheckAvailRvBtn records the
 * current screen and reward kind, SetRvCompScreen freezes them as the applied pair,
 * SetVideoCompData fills compensation from that pair, and ResetRvCompScreen clears it. Both video
 * counters are stored packed and must be read and written through their Get/Set methods.
 */
package com.ellator.game.puzzjc.ads;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.canvas.data.View_RewardBox;
import com.ellator.game.puzzjc.data.M_Compensation;
import com.ellator.game.puzzjc.lib.ClbRms;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.PixelOp;
import com.ellator.game.puzzjc.lib.myImage;

public class AdGame
{
	/**
	 * Reward quantity per COMP_TYPE_* index; only the item-random entry is read here.
	 */
	public static final short compCnt[] = { 1, 1 };

	public static final int RV_SCREEN_NONE = 0;
	public static final int RV_SCREEN_REWARD_BOX = 1;
	public static final int RV_SCREEN_ITEM_RAND = 2;
	public static final int RV_SCREEN_MAX = 3;

	public static final int COMP_TYPE_REWARD_BOX = 0;
	public static final int COMP_TYPE_ITEM_RAND = 1;
	public static final int COMP_TYPE_MAX = 2;

	public int curScreen;
	public int applyScreen;
	public int curCompKind;
	public int applyCompKind;
	public M_Compensation compensation;

	public int limit_stagePlayCnt;		// counted stage clears

	/**
	 * Holds the packed value from ClbUtil.PackValueCipher, not the plain count. SaveData and
	 * LoadData move this packed form as is, so a save reads back correctly only under the same
	 * Applet.testValue.
	 */
	private int videoRewardTotalCnt;
	private int videoDayRewardCnt;
	public static final int VIDEO_DAY_BONUS_CNT = 20;

	public AdGame()
	{
		compensation = new M_Compensation();
	}
	public void Initialize()
	{
		SetVideoRewardTotalCnt(0);
		SetVideoDayRewardCnt(0);
	}
	/**
	 * Sets the selection to -1 (none) and clears the stage counter, but keeps the video counters,
	 * unlike Initialize.
	 */
	public void Init()
	{
		curScreen = -1;
		curCompKind = -1;

		limit_stagePlayCnt = 0;
	}
	public void ResetDay()
	{
		;
	}
	public void StageStart()
	{
		;
	}
	public void Update()
	{
		;
	}
	public void IncreaseVideoRewardCnt(int cnt)
	{
		AddVideoRewardTotalCnt(cnt);

		// The daily count grows only for the reward box, so item-random videos raise just the
		// total.
		if (curCompKind == AdGame.COMP_TYPE_REWARD_BOX)
			AddVideoDayRewardCnt(cnt);

		Applet.SaveFile(12, 0, 0);

		Applet.works.UpdateResult(5);
	}
	public void SaveData()
	{
		ClbRms.writeInt(videoRewardTotalCnt);
		ClbRms.writeInt(videoDayRewardCnt);
	}
	public void LoadData()
	{
		videoRewardTotalCnt = ClbRms.readInt();
		videoDayRewardCnt = ClbRms.readInt();
	}
	public boolean SetVideoCompData()
	{
		// Checks the frozen pair, so SetRvCompScreen must run first; after ResetRvCompScreen both
		// are -1 and this returns false.
		if (applyCompKind < 0 || applyCompKind >= COMP_TYPE_MAX ||
			applyScreen < 0 || applyScreen >= RV_SCREEN_MAX)
		{
			return false;
		}

		return SetVideoCompData(applyCompKind);
	}
	public boolean SetVideoCompData(int kind)
	{
		if (kind < 0 || kind >= COMP_TYPE_MAX)
			return false;

		switch (kind)
		{
		case COMP_TYPE_REWARD_BOX:
			// Steps through 20 rows of three values by total video count: total 1 gives row 0
			// (entries 0 to 2), total 20 gives row 19 (entries 57 to 59), and total 21 wraps to
			// row 0. Total 0 gives -1, which is clamped to row 0.
			int ii = (GetVideoRewardTotalCnt() - 1) % VIDEO_DAY_BONUS_CNT;
			if (ii < 0)
				ii = 0;
			compensation.Set(View_RewardBox.compensationVideo[ii * 3],
				View_RewardBox.compensationVideo[ii * 3 + 1],
				View_RewardBox.compensationVideo[ii * 3 + 2]);
			break;
		case COMP_TYPE_ITEM_RAND:
			compensation.Set(5, 0, compCnt[kind]);
			break;
		}

		return true;
	}
	public void SetRvCompScreen()
	{
		this.applyCompKind = this.curCompKind;
		this.applyScreen = this.curScreen;
	}
	public void ResetRvCompScreen()
	{
		// The daily cycle restarts only here, once 20 reward-box videos have been counted.
		if (GetVideoDayRewardCnt() >= VIDEO_DAY_BONUS_CNT)
			SetVideoDayRewardCnt(0);

		applyScreen = -1;
		applyCompKind = -1;
	}
	public void StageClear()
	{
		if (Applet.GetCDataIndex2(0) >= 3)
			limit_stagePlayCnt++;
	}
	public boolean CheckPlay_StagePlay()
	{
		if (limit_stagePlayCnt >= 3)	// true once every 3 counted stages
		{
			// Reading consumes the flag, so the next true needs three more counted clears.
			limit_stagePlayCnt = 0;
			return true;
		}

		return false;
	}
	public boolean CheckAvailRvBtn(int screen, int screenX, int screenY)
	{
		// An unknown screen still records curScreen but leaves the kind at -1, for which DrawRvBtn
		// draws nothing.
		curCompKind = -1;
		this.curScreen = screen;
		switch (screen)
		{
		case AdGame.RV_SCREEN_REWARD_BOX:
			curCompKind = AdGame.COMP_TYPE_REWARD_BOX;
			return true;
		case AdGame.RV_SCREEN_ITEM_RAND:
			curCompKind = AdGame.COMP_TYPE_ITEM_RAND;
			return true;
		}

		return false;
	}
	public void DrawRvBtn(int posX, int posY, int move, int drawKind, int btnKind, PixelOp op)
	{
		DrawRvBtn(posX, posY, move, drawKind, btnKind, curCompKind, op);
	}
	public void DrawRvBtn(int posX, int posY, int move, int drawKind, int btnKind, int compKind, PixelOp op)
	{
		int dy;

		dy = 0;
		// Only the moving button gets the press offset: move_tick -3 gives dy -6, drawing it 6
		// units higher.
		if (Applet.move_tick < 0 && Applet.moveValue == move && drawKind == btnKind)
			dy = Applet.move_tick << 1;

		switch (compKind)
		{
		case AdGame.COMP_TYPE_REWARD_BOX:
			Graph.DrawImage(Applet.imgBtnReward, posX, posY + dy, 0, 1, 0, 1, 1, 0, op);
			break;
		case AdGame.COMP_TYPE_ITEM_RAND:
			myImage image = Applet.imgBtnReward;
			Graph.DrawImage(image, posX, posY + dy, 0, 0, 0, 1, 1, 0, op);
			Applet.DrawCompensationIcon(posX + 30, posY + dy, 5, 0, compCnt[compKind]);
			break;
		}
	}
	public int GetVideoRewardTotalCnt()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.videoRewardTotalCnt);
	}
	public void SetVideoRewardTotalCnt(int val)
	{
		this.videoRewardTotalCnt = ClbUtil.PackValueCipher(Applet.testValue, val);
	}
	public void AddVideoRewardTotalCnt(int val)
	{
		SetVideoRewardTotalCnt(GetVideoRewardTotalCnt() + val);
	}
	public int GetVideoDayRewardCnt()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.videoDayRewardCnt);
	}
	public void SetVideoDayRewardCnt(int val)
	{
		this.videoDayRewardCnt = ClbUtil.PackValueCipher(Applet.testValue, val);
	}
	public void AddVideoDayRewardCnt(int val)
	{
		SetVideoDayRewardCnt(GetVideoDayRewardCnt() + val);
	}
}
