/*
 * Plays stages the way a player would, with GameHost taps and keys at screen coordinates and
 * frames run between them. Game_PuzzleTest's mission, set and move force an outcome in a single
 * move. Restarts are done by destroying the activity controller and booting again in the same
 * process, and the values read afterwards must come from what was saved. Besides the save, the
 * tests check that pause stops the state tick and that item slots act without spending a move.
 */
package com.ellator.game.puzzjc.game.puzzle;

import static com.ellator.game.puzzjc.game.puzzle.Game_PuzzleTest.K;
import static com.ellator.game.puzzjc.game.puzzle.Game_PuzzleTest.THREE;
import static com.ellator.game.puzzjc.game.puzzle.Game_PuzzleTest.count;
import static com.ellator.game.puzzjc.game.puzzle.Game_PuzzleTest.mission;
import static com.ellator.game.puzzjc.game.puzzle.Game_PuzzleTest.move;
import static com.ellator.game.puzzjc.game.puzzle.Game_PuzzleTest.set;
import static com.ellator.game.puzzjc.game.puzzle.Game_PuzzleTest.startPlay;
import static com.ellator.game.puzzjc.game.puzzle.Game_PuzzleTest.until;
import static com.ellator.game.puzzjc.game.puzzle.Game_PuzzleTest.untilPlay;
import static com.ellator.game.puzzjc.game.puzzle.Game_PuzzleTest.untilPlayersTurn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.GameHost;
import com.ellator.game.puzzjc.canvas.data.View_GameResult;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.data.GameCharInfo_Hero;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A stage as the player goes through it: prepare (13), play (50), pause (8), items, result (14). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameMainTest
{
	@Test
	public void aStagePickedOnTheMapIsPreparedPlayedWonAndSavedAndTheNextOpensAlsoAfterARestart()
	{
		GameHost h = GameHost.boot().toMap();
		GameCharInfo_Hero hero = CharacterManager.defaultHeroData;
		h.tap(90, 570);									// stage 1
		h.until(13, 30);
		// The prepare screen reports stage 1 as story index 0.
		assertEquals(0, hero.GetCurStageStory());
		h.frames(20);
		int tickets = hero.GetTicketCnt();
		h.tap(460, 1070);								// start: one ticket
		// The ticket is taken at the start tap, before the play screen appears.
		assertEquals(tickets - 1, hero.GetTicketCnt());
		untilPlay(h);
		assertEquals(20, GameMain.gameMission.GetLimitCur());

		// A mission of three K pieces with three moves left means THREE's one move completes it,
		// and the win follows.
		mission(3);
		GameMain.gameMission.SetLimitCur(3);
		set(THREE);
		move(h, 7, 4, 7, 3);
		h.until(14, 1000);
		// The result screen is waited on until it reaches STATE_RUN, before stars, score and the
		// opened stage are read.
		until(h, () -> Applet.gameResult.runState == View_GameResult.STATE_RUN, 600);
		int stars = GameMain.gameMission.mission[0].GetMissionStep();
		assertTrue(stars > 0);
		// The mission step reached serves as the star count, and the save stores it with the score
		// under stage index 0.
		assertEquals(stars, hero.GetStarStory(0));
		assertEquals(GameMain.gameMission.mission[0].GetScore(), hero.GetScoreStory(0));
		assertEquals(1, Applet.GetCDataIndex2(0));		// stage 2 opens

		h.tap(315, 1070);								// to the map
		h.until(4, 60);
		h.frames(30);
		h.tap(225, 570);								// stage 2
		h.until(13, 30);
		// Stage 2 is story index 1 on its prepare screen.
		assertEquals(1, hero.GetCurStageStory());
		h.frames(20);
		h.tap(460, 1070);
		untilPlay(h);

		// the app closes during the play and starts again in the same process
		h.controller.pause().stop().destroy();
		// The opened stage and stage 1's stars are still in place after the new boot.
		h = GameHost.boot().toMap();
		assertEquals(1, Applet.GetCDataIndex2(0));
		assertEquals(stars, CharacterManager.defaultHeroData.GetStarStory(0));
		h.tap(225, 570);
		h.until(13, 30);
		h.frames(20);
		h.tap(460, 1070);
		untilPlay(h);
		// GameMain.stage counts from 0, so stage 2 reads 1.
		assertEquals(1, GameMain.stage);
	}

	@Test
	public void coinsWonInALostPlayAreKeptAcrossARestart()
	{
		// startPlay goes straight to the play screen, without the map or the prepare screen.
		GameHost h = startPlay();
		int coins = CharacterManager.defaultHeroData.GetCoinCnt();
		GameMain.AddCoinAdd(4);							// as a flower block's coins land
		// With no moves left the play ends as a loss, yet the four coins still reach the hero by
		// the time the result runs.
		GameMain.gameMission.SetLimitCur(0);			// no move left: lost
		h.until(14, 300);
		until(h, () -> Applet.gameResult.runState == View_GameResult.STATE_RUN, 600);
		assertEquals(coins + 4, CharacterManager.defaultHeroData.GetCoinCnt());

		h.controller.pause().stop().destroy();
		// A plain boot is enough here, since the coin count is read from the save as it loads.
		GameHost.boot();
		assertEquals(coins + 4, CharacterManager.defaultHeroData.GetCoinCnt());
	}

	@Test
	public void thePauseMenuHoldsThePlayThenResumesOrQuitsToTheMap()
	{
		GameHost h = startPlay();
		// Key 17 opens the pause menu, screen 8.
		h.key(17);
		h.until(8, 10);
		int tick = GameMain.gameStateTick;
		h.frames(30);
		// The state tick does not move over 30 frames while the menu is open, so the play is
		// frozen and not just hidden.
		assertEquals(tick, GameMain.gameStateTick);
		assertTrue(Applet.netManager.adControl.CheckBannerVisible());	// the banner, while the menu is open
		h.tap(210, 920);								// resume
		h.until(50, 30);
		h.frames(5);
		// The tick moves again once play resumes, and the banner is hidden again.
		assertTrue(GameMain.gameStateTick > tick);
		assertFalse(Applet.netManager.adControl.CheckBannerVisible());

		h.key(17);
		h.until(8, 10);
		h.frames(20);
		// Exit leaves the stage for the map, screen 4.
		h.tap(210, 1040);								// exit
		h.until(4, 60);
	}

	@Test
	public void anItemSlotAppliesItsItemOrOpensTheShopWhenEmpty()
	{
		GameHost h = startPlay();
		GameCharInfo_Hero hero = CharacterManager.defaultHeroData;
		GameMission gm = GameMain.gameMission;

		// none left: the slot opens the shop on its item
		hero.SetPlayItemCnt(0, (byte) 0);
		// Slots 1 and 4 are emptied so that tapping a slot opens the shop. GetChiper(5) reading 0
		// shows the shop opened on slot 1's item.
		hero.SetPlayItemCnt(3, (byte) 0);
		h.tap(195, 1230);
		h.until(5, 10);
		assertEquals(0, Applet.GetChiper(5));
		h.frames(20);
		// Key 17 closes the shop and returns to the play.
		h.key(17);
		h.until(50, 30);

		// slot 1 takes off three blocks the player picks
		hero.AddPlayItemCnt(0, 1);
		set(THREE);
		// With one item in stock, the slot puts the puzzle into PROC_ITEM_READY and waits for
		// cells to be picked.
		h.tap(195, 1230);
		assertEquals(Game_Puzzle.PROC_ITEM_READY, GameMain.gamePuzzle.GetProcState());
		// Cells use the same grid as move, x = 45 + 90·column and y = 485 + 90·row. These three
		// taps pick (5,3), (6,3) and (7,4), which are THREE's three K cells.
		h.tap(45 + 90 * 3, 485 + 90 * 5);
		h.tap(45 + 90 * 3, 485 + 90 * 6);
		h.tap(45 + 90 * 4, 485 + 90 * 7);
		h.frames(10);
		h.tap(160, 1230);								// use
		until(h, () -> GameMain.gamePuzzle.GetProcState() == Game_Puzzle.PROC_IDLE, 200);
		// The three pieces are gone and the item is spent. The turn stays with the player and the
		// limit stays at 20, so using an item is not a move.
		assertEquals(0, count(K));
		assertEquals(0, hero.GetPlayItemCnt(0));
		assertTrue(gm.mission[0].GetScore() > 0);
		assertEquals(0, gm.GetCurPlayer());
		assertEquals(20, gm.GetLimitCur());

		// slot 4 makes the COM miss its next turn
		hero.AddPlayItemCnt(3, 1);
		// Slot 4, once used, sets the skip flag that the COM's next turn reads.
		h.tap(525, 1230);
		h.frames(10);
		h.tap(160, 1230);
		h.frames(20);
		assertEquals(0, hero.GetPlayItemCnt(3));
		assertEquals(1, Applet.gameItem.GetCheckItemSkipCom());
		set(THREE);
		move(h, 7, 4, 7, 3);
		// The turn still passes to the COM, but the COM scores nothing. Only the player's move is
		// counted (19), and the flag is cleared again.
		until(h, () -> gm.GetCurPlayer() == 1, 100);
		untilPlayersTurn(h);
		assertEquals(0, gm.mission[1].GetScore());
		assertEquals(19, gm.GetLimitCur());
		assertEquals(0, Applet.gameItem.GetCheckItemSkipCom());
	}
}
