package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;

/**
 * One player's missions (up to three: a kind to collect and how many), score and star thresholds.
 * Kinds: 1..7 animal block kind+1, 8 clay (back), 9 fence, 10 box, 11 coin/jewel, 12 ice.
 * Score and gains are kept packed with Applet.testValue like the other puzzle counters.
 */
public class MissionData {
	public static final int MISSION_MAXNUM = 3;

	private int missionCnt;
	private int[] missionKind = new int[MISSION_MAXNUM];
	private int[] missionValue = new int[MISSION_MAXNUM];
	private int[] missionGain = new int[MISSION_MAXNUM];
	private int score;
	private int[] starCnt = new int[3];

	// HUD: mission icons at posX[i], posY; the score at scoreX, scoreY (anchor scoreAnc)
	private int[] posX = new int[MISSION_MAXNUM];
	private int posY;
	private int scoreX, scoreY, scoreAnc;

	public int newScoreTick;		// > 0 : the score beat the stage's best ("NEW" on the result)

	/**
	 * Reads one stage row of CharacterManager.missionArray: stars at 1..3, (kind, count) pairs at
	 * 4..9. The counts are scaled by rate percent (the COM gets the player's kinds).
	 */
	public void Init(short[] table, int base, int rate)
	{
		missionCnt = 0;
		for (int i = 0; i < MISSION_MAXNUM; i++) {
			int kind = table[base + 4 + i * 2];
			// A kind of 0 or less marks an empty slot. The missions that remain are packed to the
			// front, so indices 0..missionCnt-1 are always valid.
			if (kind <= 0) continue;
			// Integer percentage, e.g. 20 * 70 / 100 = 14.
			int cnt = table[base + 5 + i * 2] * rate / 100;
			missionKind[missionCnt] = kind;
			// At least 1, so scaling never produces a mission that is done from the start.
			missionValue[missionCnt] = cnt < 1 ? 1 : cnt;
			missionGain[missionCnt] = ClbUtil.PackValueCipher(Applet.testValue, 0);
			missionCnt++;
		}
		for (int i = 0; i < 3; i++) {
			starCnt[i] = table[base + 1 + i];
		}
		SetScore(0);
		newScoreTick = 0;
	}

	public void SetPos(int _posX, int _gapX, int _posY, int _scoreX, int _scoreY, int _scoreAnc)
	{
		for (int i = 0; i < MISSION_MAXNUM; i++) {
			posX[i] = _posX + _gapX * i;
		}
		posY = _posY;
		scoreX = _scoreX;
		scoreY = _scoreY;
		scoreAnc = _scoreAnc;
	}

	/** Index of the unfinished mission of that kind, or -1. */
	public int CheckMission(int kind)
	{
		for (int i = 0; i < missionCnt; i++) {
			// With two missions of the same kind, the first unfinished one is returned, so the
			// second only fills after the first.
			if (missionKind[i] == kind && GetMissionGain(i) < missionValue[i]) return i;
		}
		return -1;
	}

	public int GetMissionPosX(int index)	{ return posX[index]; }
	public int GetMissionPosY()				{ return posY; }

	/** Stars earned: 0..3 by the score thresholds. */
	public byte GetMissionStep()
	{
		byte step = 0;
		for (int i = 0; i < 3; i++) {
			// Each threshold is counted on its own; the thresholds need not be in ascending order
			// for this count.
			if (GetScore() >= starCnt[i]) step++;
		}
		return step;
	}

	public int GetScore()				{ return ClbUtil.GetUnpackValueCipher(Applet.testValue, score); }
	public void SetScore(int _score)	{ score = ClbUtil.PackValueCipher(Applet.testValue, _score); }
	public void AddScore(int _score)	{ SetScore(GetScore() + _score); }
	// the result gauge's full width: a quarter beyond the 3rd star
	public int GetScoreMax()			{ return ClbUtil.MAX(1, starCnt[2] + starCnt[2] / 4); }

	public int GetStarCnt_1()	{ return starCnt[0]; }
	public int GetStarCnt_2()	{ return starCnt[1]; }
	public int GetStarCnt_3()	{ return starCnt[2]; }

	public int GetMissionCnt()				{ return missionCnt; }
	public int GetMissionKind(int i)		{ return missionKind[i]; }
	public int GetMissionValue(int i)		{ return missionValue[i]; }
	public int GetMissionGain(int i)		{ return ClbUtil.GetUnpackValueCipher(Applet.testValue, missionGain[i]); }

	/** Gains arrive with the flying mission effects; a gain never passes its mission's count. */
	public void AddMissionGain(int index, int cnt)
	{
		// Out-of-range indices are ignored, including -1 from CheckMission.
		if (index < 0 || index >= missionCnt) return;
		missionGain[index] = ClbUtil.PackValueCipher(Applet.testValue, ClbUtil.MIN(GetMissionGain(index) + cnt, missionValue[index]));
	}

	/** Blocks still to collect over all missions. */
	public int GetMissionLeftBlockCnt()
	{
		int cnt = 0;
		// Never negative, since AddMissionGain caps a gain at its count.
		for (int i = 0; i < missionCnt; i++) cnt += missionValue[i] - GetMissionGain(i);
		return cnt;
	}

	/** Missions not finished yet. */
	public int GetMissionLeftKindCnt()
	{
		int cnt = 0;
		for (int i = 0; i < missionCnt; i++) {
			if (GetMissionGain(i) < missionValue[i]) cnt++;
		}
		return cnt;
	}

	public boolean CheckMissionComplete()	{ return GetMissionLeftKindCnt() == 0; }

	/** Score and mission icons with the counts still to collect (a check mark when done). */
	public void Paint()
	{
		Graph.DrawNum(GameMain.imgNumberScore, scoreX, scoreY, 0, GetScore(), scoreAnc, 1, 0, false);
		for (int i = 0; i < missionCnt; i++) {
			// Frame missionKind - 1, because kinds start at 1.
			Graph.DrawImage(Applet.imgBlockSm, posX[i], posY, 0, missionKind[i] - 1, 0, 1, 1, 0, null);
			if (GetMissionGain(i) < missionValue[i])
				Graph.DrawNum(Applet.imgNumber_MissionCnt, posX[i], posY + 32, 1, missionValue[i] - GetMissionGain(i), 1, 1, -1, false);
			else
				Graph.DrawImage(Applet.imgNumber_itemCheck, posX[i], posY + 32, 11, 0, 0, 1, 1, 0, null);
		}
	}
}
