package com.ellator.game.puzzjc.game.puzzle;

/**
 * Scoring values of the puzzle. The block scores are Game_Puzzle's BLOCK_SCORE_* constants.
 */
public class GameData {

	public static int GetBlockBaseScore()		{ return Game_Puzzle.BLOCK_SCORE_BASE_3; }
	public static int GetBlockOverScore()		{ return Game_Puzzle.BLOCK_SCORE_OVER_INC; }
	public static int GetBlockComboScore()		{ return Game_Puzzle.BLOCK_SCORE_COMBO; }

	// super mode (after the player's missions are done) multiplies every match score
	public static float GetMissionOverScoreMulty()	{ return 1.5f; }

	// each remaining move becomes a bomb worth start + (bombs so far * increase)
	public static int GetEndBombStartScore()	{ return 100; }
	/**
	 * Example: three moves left give bombs of 100, 150 and 200.
	 */
	public static int GetEndBombIncreaseScore()	{ return 50; }

	/**
	 * Five animal kinds, more when a block mission of the player asks for a higher kind, so every
	 * mission block can appear (InitSetting adds only the 2nd and 3rd mission kinds to the pool).
	 */
	public static byte GetNewBlockKindMax()
	{
		byte max = 5;
		// Only the player's missions (side 0) widen the pool.
		MissionData m = GameMain.gameMission.mission[0];
		for (int i = 0; i < m.GetMissionCnt(); i++) {
			int kind = m.GetMissionKind(i);
			// Example: mission kinds 3 and 6 give 6 if 6 is within BLK_KIND_NORMAL_MAXNUM. A
			// larger kind leaves the max alone.
			if (kind <= Game_Puzzle.BLK_KIND_NORMAL_MAXNUM && kind > max)
				max = (byte)kind;
		}
		return max;
	}
}
