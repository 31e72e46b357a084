package com.ellator.game.puzzjc.game.puzzle;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.PixelOp;

/**
 * Missions, turns and scores of the versus match: mission[0] is the player, mission[1] the COM.
 * The player has a limited number of moves; the turn passes after every move.
 */
public class GameMission {
	/**
	 * Row length of one stage in CharacterManager.missionArray; stage s starts at s * 13.
	 */
	public static final int STAGE_DATA_NUM = 13;		// values a stage in CharacterManager.missionArray
	public static final int TURN_HOLD_TICK = 30;		// pause between two turns

	public static final byte RESULT_NONE = 0;
	public static final byte RESULT_WIN = 1;
	public static final byte RESULT_LOSE = 2;

	public MissionData[] mission = new MissionData[2];
	public int nextHold_tick;		// the next turn waits while it is not 0

	private int curPlayer;
	private int limitCur;
	private byte gameResult;

	public GameMission()
	{
		for (int i = 0; i < 2; i++) {
			mission[i] = new MissionData();
		}
	}

	/**
	 * A stage row: 0 moves, 1..3 star scores, 4..9 (kind, count) x 3, 10 COM level, 11 COM level
	 * range, 12 the COM's mission counts in percent of the player's.
	 */
	public void Init(int stage)
	{
		short[] table = CharacterManager.missionArray;
		// Start of this stage's row, e.g. stage 2 starts at 26.
		int base = stage * STAGE_DATA_NUM;

		// The player's mission counts are used as they are in the row (100 percent).
		mission[0].Init(table, base, 100);
		mission[1].Init(table, base, table[base + 12]);
		// The player's icons run right from x 60 in steps of 90. The COM's run left from the right
		// edge. The score anchors mirror each other (0 and 2).
		mission[0].SetPos(60, 90, 190, 24, 40, 0);
		mission[1].SetPos(Graph.lcd_w - 60, -90, 190, Graph.lcd_w - 24, 40, 2);

		// The move limit comes from column 0 of the row.
		SetLimitCur(table[base]);
		curPlayer = 0;
		nextHold_tick = 0;
		gameResult = RESULT_NONE;
	}

	public void Update()
	{
		if (nextHold_tick > 0) nextHold_tick--;
		// Once set, the counter keeps rising every tick, while 0 stays 0.
		if (mission[0].newScoreTick > 0) mission[0].newScoreTick++;
	}

	/** A move was made: the player's move costs one of the limit, then the other side plays. */
	public void TurnOn()
	{
		// Only the player's moves use up the limit; the COM's moves cost nothing.
		if (curPlayer == 0) AddLimitCur(-1);
		// The turn alternates between 0 and 1.
		curPlayer = (curPlayer + 1) % 2;
		nextHold_tick = TURN_HOLD_TICK;
	}

	public int GetCurPlayer()		{ return curPlayer; }

	public byte GetGameResult()		{ return gameResult; }

	/** The end hands the board back to the player, so the end bombs and their scores are his. */
	public void SetGameResult(byte result)
	{
		gameResult = result;
		curPlayer = 0;
		nextHold_tick = 0;
	}

	// missions of the player whose turn it is
	public int CheckMission(int kind)		{ return mission[curPlayer].CheckMission(kind); }
	public int GetMissionPosX(int index)	{ return mission[curPlayer].GetMissionPosX(index); }
	public int GetMissionPosY()				{ return mission[curPlayer].GetMissionPosY(); }

	public void AddScore(int player, int score)						{ mission[player].AddScore(score); }
	public void AddMissionGain(int player, int index, int cnt)		{ mission[player].AddMissionGain(index, cnt); }

	/**
	 * limitCur is held packed, so read and write it only through these three methods.
	 */
	public int GetLimitCur()				{ return ClbUtil.GetUnpackValueCipher(Applet.testValue, limitCur); }
	public void SetLimitCur(int value)		{ limitCur = ClbUtil.PackValueCipher(Applet.testValue, value); }
	/**
	 * Clamped at 0, so the limit never goes negative.
	 */
	public void AddLimitCur(int value)		{ SetLimitCur(ClbUtil.MAX(0, GetLimitCur() + value)); }

	// the player's three star marks under his score
	public int GetStarPosX(int index)		{ return 40 + index * 44; }
	public int GetStarPosY(int index)		{ return 100; }

	/** Moves left, both sides' scores and missions, and the player's stars (dim until reached). */
	public void Paint()
	{
		Graph.DrawImage(GameMain.imgTurnGage, Graph.lcd_cw, 60, 0, 0, 0, 1, 1, 0, null);
		Graph.DrawNum(GameMain.imgNumberTurn, Graph.lcd_cw, 60, 0, GetLimitCur(), 1, 1, 0, false);

		mission[0].Paint();
		mission[1].Paint();

		int[] star = { mission[0].GetStarCnt_1(), mission[0].GetStarCnt_2(), mission[0].GetStarCnt_3() };
		for (int i = 0; i < 3; i++) {
			// Reset on each pass, so that a reached star after an unreached one is drawn undimmed.
			Applet.gPixelOp.kind = 0;
			if (mission[0].GetScore() < star[i]) PixelOp.set(Applet.gPixelOp, 1, 90, -16777216L);
			Graph.DrawImage(Applet.imgStarIcon, GetStarPosX(i), GetStarPosY(i), 0, 0, 0, 1, 1, 0, Applet.gPixelOp);
		}
		// Leaves gPixelOp neutral for whatever is drawn with it next.
		Applet.gPixelOp.kind = 0;
	}
}
