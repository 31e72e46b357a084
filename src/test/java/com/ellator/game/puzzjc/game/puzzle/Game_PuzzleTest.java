package com.ellator.game.puzzjc.game.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.GameHost;
import com.ellator.game.puzzjc.canvas.data.View_GameResult;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The board rules as GameMain runs them on screen 50: a board laid out through Game_Puzzle's
 * blocks, a move dragged on the screen, frames until the rule shows. The boards use kinds 0..4
 * in a pattern with no line of three and one spare move (top right); the pieces of a test's match
 * are kind 5, which new blocks never bring (the stage's new-block kinds are 0..4), so what a move
 * clears is known.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Game_PuzzleTest
{
	/**
	 * Mission kinds count from 1, so the pieces' kind K is set in a mission as K + 1.
	 */
	public static final int K = 5;		// the pieces' kind; mission kind K + 1

	// a vertical three of K in column 3 when (7,4) and (7,3) swap
	public static final String[] THREE = {
		"01234012",
		"23401231",
		"40123401",
		"12340123",
		"34012340",
		"01254012",
		"23451234",
		"40125401" };

	/**
	 * Boots, leaves the title as the prepare screen's start does, and waits for the play. The
	 * COM's missions are set out of its reach (kind K), so its turns never end the stage.
	 */
	public static GameHost startPlay()
	{
		// Waits for the title (3), then drops the screen stack and posts play (50) directly,
		// without the map or prepare screens.
		GameHost h = GameHost.boot();
		h.until(3, 200);
		Applet.popCanvasStackAll();
		Applet.postScreenChange(50, 0, 1, 0);
		untilPlay(h);
		// The COM would need 99 pieces of kind K, which no board has.
		mission(1, 99);
		return h;
	}

	public static void untilPlay(GameHost h)
	{
		h.until(50, 100);
		until(h, () -> GameMain.gameState == GameMain.GAME_STATE_PLAY, 200);
	}

	public static void until(GameHost h, BooleanSupplier done, int max)
	{
		// Runs at most max frames and asserts after, so a timeout fails; with max 0 it only
		// checks.
		for (int i = 0; i < max && !done.getAsBoolean(); i++)
			h.frames(1);
		assertTrue(done.getAsBoolean());
	}

	public static Game_Puzzle.PuzzleBlk at(int r, int c)
	{
		// The board is 8 wide, row-major: (r, c) is block r * 8 + c.
		return GameMain.gamePuzzle.block[r * 8 + c];
	}

	/** Lays out the board, one digit (the kind) a cell, as a new board has it. */
	public static void set(String... rows)
	{
		// InitAll comes before the kind so nothing from the last board (a special, a move) stays;
		// rows must be 8 strings of 8 digits.
		for (int i = 0; i < Game_Puzzle.BLOCK_MAXNUM; i++) {
			GameMain.gamePuzzle.block[i].InitAll();
			GameMain.gamePuzzle.block[i].kind = (short) (rows[i / 8].charAt(i % 8) - '0');
		}
	}

	/** The player's missions: cnt blocks of kind K. */
	public static void mission(int cnt)
	{
		mission(0, cnt);
	}

	public static void mission(int player, int cnt)
	{
		// Entry 4 is the mission's block kind (K + 1) and entry 5 the number needed.
		GameMain.gameMission.mission[player].Init(new short[] { 20, 100, 200, 300, K + 1, (short) cnt, 0, 0, 0, 0, 1, 0, 100 }, 0, 100);
	}

	/** Drags the block at (r1, c1) onto (r2, c2) and runs until the match is taken off. */
	public static void move(GameHost h, int r1, int c1, int r2, int c2)
	{
		// For (7,4) to (7,3) the drag runs from (405, 1115) to (315, 1115).
		h.drag(c1 * 90 + 45, r1 * 90 + 485, c2 * 90 + 45, r2 * 90 + 485);
		// The fall starts only after the match is taken off and scored, so callers can read the
		// score as soon as this returns.
		until(h, () -> GameMain.gamePuzzle.GetProcState() == Game_Puzzle.PROC_FALL, 30);
	}

	public static void untilSettled(GameHost h)
	{
		// Settled means neither falling nor erasing; a chained match goes back to erasing, so the
		// wait covers it.
		until(h, () -> GameMain.gamePuzzle.GetProcState() != Game_Puzzle.PROC_FALL
				&& GameMain.gamePuzzle.GetProcState() != Game_Puzzle.PROC_BLK_ERASE, 200);
	}

	public static void untilPlayersTurn(GameHost h)
	{
		// 2000 frames give the COM time to choose, move and let its fall settle.
		until(h, () -> GameMain.gameMission.GetCurPlayer() == 0 && GameMain.gameMission.nextHold_tick == 0
				&& GameMain.gamePuzzle.GetProcState() == Game_Puzzle.PROC_IDLE, 2000);
	}

	public static int count(int kind)
	{
		int n = 0;
		for (Game_Puzzle.PuzzleBlk b : GameMain.gamePuzzle.block)
			if (b.kind == kind) n++;
		return n;
	}

	@Test
	public void aMatchOfThreeClearsFallsRefillsCountsItsMissionAndPassesTheTurn()
	{
		GameHost h = startPlay();
		GameMission gm = GameMain.gameMission;
		mission(5);
		set(THREE);
		move(h, 7, 4, 7, 3);
		// Scoring comes before the fall starts.
		assertEquals(3 * Game_Puzzle.BLOCK_SCORE_BASE_3, gm.mission[0].GetScore());

		// column 3 fell by three and took new blocks on top; the rest stayed. Read as the fall
		// lands: the new blocks are random and may chain a match that takes (4,3) with it
		until(h, () -> GameMain.gamePuzzle.GetProcState() != Game_Puzzle.PROC_FALL, 200);
		// Column 3 held 3, 0, 2, 4, 1 in rows 0 to 4; after dropping by three, rows 3 to 7 hold 3,
		// 0, 2, 4, 1, so rows 4 to 7 read "0241".
		assertEquals("0241", "" + at(4, 3).kind + at(5, 3).kind + at(6, 3).kind + at(7, 3).kind);
		// The 2 from (7,3) went to (7,4) in the swap.
		assertEquals(2, at(7, 4).kind);
		for (Game_Puzzle.PuzzleBlk b : GameMain.gamePuzzle.block)
			assertTrue(b.kind >= 0 && b.kind < K);
		// the move cost one, and the COM plays next
		untilSettled(h);
		assertEquals(19, gm.GetLimitCur());
		assertEquals(1, gm.GetCurPlayer());

		// the three fly to the mission
		until(h, () -> GameMain.moveApplyEffect.listCnt == 0, 100);
		// The gain is counted when the effects land: 3 gained, 5 - 3 = 2 left.
		assertEquals(3, gm.mission[0].GetMissionGain(0));
		assertEquals(2, gm.mission[0].GetMissionLeftBlockCnt());

		// the COM moves; the player's limit stays
		untilPlayersTurn(h);
		assertTrue(gm.mission[1].GetScore() > 0);
		// The COM's move does not spend the player's limit, and it does not end the stage.
		assertEquals(19, gm.GetLimitCur());
		assertEquals(GameMission.RESULT_NONE, gm.GetGameResult());
	}

	@Test
	public void fourInALineMakeALineBombAcrossItFiveACrossACornerABomb()
	{
		GameHost h = startPlay();
		int[][] cases = {
			// from r, c, to r, c; where the special ends; its kind; the score of the match
			{ 6, 2, 7, 2, 7, 2, Game_Puzzle.BLK_SPECIAL_VIRT, 140 },
			{ 6, 1, 6, 0, 7, 0, Game_Puzzle.BLK_SPECIAL_HORZ, 140 },
			{ 6, 2, 7, 2, 7, 2, Game_Puzzle.BLK_SPECIAL_CROSS, 230 },
			{ 7, 3, 7, 2, 7, 2, Game_Puzzle.BLK_SPECIAL_BOMB, 180 } };
		String[][] boards = {
			{ "01234012", "23401231", "40123401", "12340123", "34012340", "01234012", "23501234", "55153401" },
			{ "01234012", "23401231", "40123401", "12340123", "54012340", "51234012", "25401234", "50123401" },
			{ "01234012", "23401231", "40123401", "12340123", "34012340", "01234012", "23501234", "55155401" },
			{ "01234012", "23401231", "40123401", "12340123", "34012340", "01534012", "23501234", "55153401" } };
		for (int i = 0; i < cases.length; i++) {
			int[] c = cases[i];
			// The COM plays between the cases, so each board is laid out only once the player's
			// turn is back.
			untilPlayersTurn(h);
			set(boards[i]);
			int score = GameMain.gameMission.mission[0].GetScore();
			move(h, c[0], c[1], c[2], c[3]);
			assertEquals("score " + i, c[7], GameMain.gameMission.mission[0].GetScore() - score);
			untilSettled(h);
			// the rest of the line is gone; the special block stays where the move ended, or
			// falls into the gap below it
			assertEquals("pieces " + i, 1, count(K));
			assertEquals("kind " + i, K, at(c[4], c[5]).kind);
			assertEquals("special " + i, c[6], at(c[4], c[5]).special);
		}
	}

	@Test
	public void noMovesLeftLosesMissionsDoneWinWithEndBombsAndTheResultRetries()
	{
		GameHost h = startPlay();
		GameMission gm = GameMain.gameMission;

		// the last move spent with the mission open loses at once, before the COM plays
		mission(10);
		gm.SetLimitCur(1);
		set(THREE);
		move(h, 7, 4, 7, 3);
		until(h, () -> GameMain.gameState == GameMain.GAME_STATE_END, 300);
		assertEquals(GameMission.RESULT_LOSE, gm.GetGameResult());
		// The COM scored nothing, so it never played.
		assertEquals(0, gm.mission[1].GetScore());
		h.until(14, 400);

		// the result's retry prepares the same stage and plays it anew
		until(h, () -> Applet.gameResult.runState == View_GameResult.STATE_RUN, 600);
		h.key(16);
		h.until(13, 60);
		h.frames(20);
		h.key(16);
		untilPlay(h);
		assertEquals(GameMission.RESULT_NONE, gm.GetGameResult());
		assertEquals(20, gm.GetLimitCur());

		// the last three of the mission: the player wins, the two moves left become bombs
		mission(3);
		gm.SetLimitCur(3);
		set(THREE);
		move(h, 7, 4, 7, 3);
		// END_BOMB comes before END; the bombs spend the limit to 0 and add to the score.
		until(h, () -> GameMain.gameState == GameMain.GAME_STATE_END_BOMB, 300);
		assertEquals(GameMission.RESULT_WIN, gm.GetGameResult());
		int score = gm.mission[0].GetScore();
		until(h, () -> GameMain.gameState == GameMain.GAME_STATE_END, 600);
		assertEquals(0, gm.GetLimitCur());
		assertTrue(gm.mission[0].GetScore() > score);
		h.until(14, 400);
		assertEquals(GameMission.RESULT_WIN, gm.GetGameResult());
	}
}
