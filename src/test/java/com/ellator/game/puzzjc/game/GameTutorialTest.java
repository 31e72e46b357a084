package com.ellator.game.puzzjc.game;

import static com.ellator.game.puzzjc.game.puzzle.Game_PuzzleTest.THREE;
import static com.ellator.game.puzzjc.game.puzzle.Game_PuzzleTest.mission;
import static com.ellator.game.puzzjc.game.puzzle.Game_PuzzleTest.move;
import static com.ellator.game.puzzjc.game.puzzle.Game_PuzzleTest.set;
import static com.ellator.game.puzzjc.game.puzzle.Game_PuzzleTest.until;
import static com.ellator.game.puzzjc.game.puzzle.Game_PuzzleTest.untilPlay;
import static com.ellator.game.puzzjc.game.puzzle.Game_PuzzleTest.untilSettled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.GameHost;
import com.ellator.game.puzzjc.canvas.data.View_GameResult;
import com.ellator.game.puzzjc.game.puzzle.GameMain;
import com.ellator.game.puzzjc.game.puzzle.GameMission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The result of a stage's first clear picks the tutorial chapter that the next play runs: the
 * player keeps the turn, no move is spent, its messages lead move by move, and after the last one
 * the play is won without end bombs and the result screen takes keys again. A stage played again
 * starts no chapter.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTutorialTest
{
	/**
	 * Screen 14 shows before the result takes keys; STATE_RUN is the point where retry and map
	 * keys work.
	 */
	static void untilResult(GameHost h)
	{
		h.until(14, 600);
		until(h, () -> Applet.gameResult.runState == View_GameResult.STATE_RUN, 600);
	}

	/** A stage of the map's first row (at x), prepared and started. */
	static void start(GameHost h, int x)
	{
		// The map's first row is at y 570; x picks the stage (90 is stage 1, 225 is stage 2).
		h.tap(x, 570);
		h.until(13, 30);
		h.frames(20);
		h.tap(460, 1070);
		untilPlay(h);
	}

	/** The result's retry, and the prepare screen's start. */
	static void retry(GameHost h)
	{
		// Key 16 is retry on the result and start on the prepare screen; the 20 frames let the
		// prepare screen come in first.
		h.key(16);
		h.until(13, 60);
		h.frames(20);
		h.key(16);
		untilPlay(h);
	}

	/** A chapter's two messages, a move each: the player keeps the turn and spends no move. */
	static void playChapter(GameHost h)
	{
		GameMission gm = GameMain.gameMission;
		for (int i = 0; i < 2; i++) {
			assertNotNull(Applet.gameTutorial.GetText());
			// Each message waits for proc state 0, so the board is not laid out while it is still
			// moving.
			until(h, () -> GameMain.gamePuzzle.GetProcState() == 0, 300);
			set(THREE);
			move(h, 7, 4, 7, 3);
			untilSettled(h);
			// Player 0 still has the turn after each move.
			assertEquals(0, gm.GetCurPlayer());
		}
		until(h, () -> GameMain.gameState == GameMain.GAME_STATE_END, 300);
		// A win whose mission score is 0 and whose limit is still 20 shows that no move was spent
		// and no end bombs ran.
		assertEquals(GameMission.RESULT_WIN, gm.GetGameResult());
		assertEquals(0, gm.mission[0].GetScore());
		assertEquals(20, gm.GetLimitCur());
		assertEquals(0, Applet.gameTutorial.tutorial);
		untilResult(h);
	}

	@Test
	public void aFirstClearLeadsToItsChapterWhichEndsAfterItsMessages()
	{
		GameHost h = GameHost.boot().toMap();
		GameTutorial tut = Applet.gameTutorial;
		start(h, 90);
		mission(3);
		// Three pieces and a limit of 2: the single move clears the mission and gives stage 1 its
		// first clear.
		GameMain.gameMission.SetLimitCur(2);
		set(THREE);
		move(h, 7, 4, 7, 3);
		untilResult(h);

		// the next play, stage 2 from the map, is chapter 1
		h.key(17);
		h.until(4, 60);
		h.frames(30);
		start(h, 225);
		assertEquals(1, GameMain.stage);
		assertEquals(1, tut.tutorial);
		// In a plain play key 17 opens the pause menu (8); here the screen must stay on 50.
		h.key(17);										// no pause menu in the tutorial
		assertEquals(50, Applet.getActiveCanvasId());
		playChapter(h);

		// that was stage 2's first clear: chapter 2 follows
		retry(h);
		assertEquals(2, tut.tutorial);
		playChapter(h);

		// stage 2 again, cleared before: a plain play, the COM's turn after the move
		retry(h);
		assertEquals(0, tut.tutorial);
		set(THREE);
		move(h, 7, 4, 7, 3);
		// Only outside a chapter does the COM (player 1) take the turn after a move.
		until(h, () -> GameMain.gameMission.GetCurPlayer() == 1, 100);
	}
}
