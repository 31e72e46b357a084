package com.ellator.game.puzzjc.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.GameHost;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.game.puzzle.GameMain;
import com.igaworks.coupon.IgawCoupon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The ad jobs as a player reaches them (reward video after a result, the interstitial on the map,
 * the coupon in the settings), then AdControl's rules, through the AdControl and adapters the game
 * builds. NATIVE graphics: the compensation box slides in from beyond the screen's edge, which
 * LEGACY's canvas cannot draw.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdControlTest
{
	/** Picks the stage at (x, y) on the map, starts it and runs out of moves: the result screen. */
	static void loseStage(GameHost h, int x, int y)
	{
		h.tap(x, y);
		h.until(13, 40);
		h.frames(40);
		h.tap(460, 1070);
		h.until(50, 150);
		// Waits out the ready countdown so the stage is running when its moves are set to 0, which
		// ends it in the result (14).
		h.frames(GameMain.READY_TICK + 15);
		GameMain.gameMission.SetLimitCur(0);
		h.until(14, 300);
		h.frames(20);
	}

	/** Lets every cooldown pass, as if the player had waited. */
	static void waitCooldowns(AdControl ad, long ms)
	{
		// Moves the recorded times back instead of waiting: the shared tick and each network's own
		// time.
		ad.videoRewardEnableTick -= ms;
		for (int i = 0; i < AdControl.AD_MAXNUM; i++)
			ad.videoRewardEnableTime[i] -= ms;
	}

	@Test
	public void rewardVideoAfterAResultGrantsThroughTheCompensationBox()
	{
		GameHost h = GameHost.boot();
		h.toMap();
		loseStage(h, 90, 570);
		AdControl ad = Applet.netManager.adControl;
		int tickets = CharacterManager.defaultHeroData.GetTicketCnt();

		h.tap(570, 1070);			// the result's video key
		h.until(23, 30);
		h.frames(20);
		h.tap(480, 930);			// the reward box's video key
		h.until(22, 10);
		assertEquals(tickets + 5, CharacterManager.defaultHeroData.GetTicketCnt());	// the track's first slot
		assertEquals(1, ad.adGame.GetVideoDayRewardCnt());
		// Zeroed in memory, then reloaded from save 12: getting 1 back proves the grant was saved.
		ad.adGame.SetVideoDayRewardCnt(0);
		Applet.LoadFile(12, 0, 0);
		assertEquals(1, ad.adGame.GetVideoDayRewardCnt());	// saved

		h.frames(10);
		h.tap(360, 780);			// closes the compensation box
		h.until(23, 30);
		h.tap(480, 930);			// the cooldown holds: no second video
		h.frames(10);
		assertEquals(23, Applet.getActiveCanvasId());
		assertEquals(1, ad.adGame.GetVideoDayRewardCnt());
		h.activity.onBackPressed();	// no full-screen ad left to take the back key
		h.until(14, 30);
	}

	@Test
	public void interstitialOnEnteringTheMapAfterEveryThirdCountedClear()
	{
		GameHost h = GameHost.boot();
		h.toMap();
		AdControl ad = Applet.netManager.adControl;
		Applet.SetCDataIndex2(0, (short) 3);	// stages 1 to 3 cleared: clears count from here
		for (int i = 1; i <= 3; i++)
		{
			loseStage(h, 90, 570);
			h.tap(320, 1070);		// the result's menu key
			h.until(4, 40);
			h.frames(30);
			// Only the third return to the map shows an ad, so the full-screen index moves to 1.
			assertEquals(i < 3 ? 0 : 1, ad.curIdx_full);
		}
		assertEquals(AdControl.AD_ADMOB, ad.curPlay_full);
		// False because no ad is showing any more to take the back key.
		assertFalse(ad.onBackPressed());	// shown and closed
		// The clear count starts over after the ad.
		assertEquals(0, ad.adGame.limit_stagePlayCnt);
	}

	@Test
	public void couponInTheSettingsIsRefused()
	{
		GameHost h = GameHost.boot();
		h.toMap();
		h.tap(560, 1230);
		h.until(6, 40);
		h.frames(20);
		int dia = CharacterManager.defaultHeroData.GetDiaCnt();
		h.tap(500, 940);			// the coupon key
		h.frames(5);
		assertEquals(IgawCoupon.MESSAGE_REFUSED, ShadowToast.getTextOfLatestToast());
		assertEquals(6, Applet.getActiveCanvasId());
		assertEquals(dia, CharacterManager.defaultHeroData.GetDiaCnt());
	}

	@Test
	public void rewardVideoRotationCooldownAndDailyTrack()
	{
		GameHost h = GameHost.boot();
		h.until(3, 200);
		AdControl ad = Applet.netManager.adControl;

		// the first ready one of use_rv: AdMob, then every video waits 2 minutes, AdMob 4
		assertTrue(ad.CheckAvailRvBtn(1, 0, 0));
		ad.ShowRewardVideo();
		h.frames(2);
		assertEquals(AdControl.AD_ADMOB, ad.curIdx_rv);
		assertEquals(-1, ad.CheckShowRewardVideo());
		// One second short of RV_TIME_ANY every video still waits; the last second frees the
		// rotation.
		waitCooldowns(ad, AdControl.RV_TIME_ANY - 1000);
		assertFalse(ad.CheckAvailRvBtn(1, 0, 0));
		waitCooldowns(ad, 1000);
		assertEquals(1, ad.CheckShowRewardVideo());	// AdMob still waits: Facebook
		ad.ShowRewardVideo();
		h.frames(2);
		assertEquals(AdControl.AD_FACEBOOK, ad.curIdx_rv);
		assertEquals(2, ad.adGame.GetVideoDayRewardCnt());
		// Only the shared wait moves, so the AdMob and Facebook times still hold.
		ad.videoRewardEnableTick -= AdControl.RV_TIME_ANY;
		assertEquals(2, ad.CheckShowRewardVideo());	// AdMob and Facebook still wait: Unity
		ad.ShowRewardVideo();
		h.frames(2);
		assertEquals(AdControl.AD_UNITY, ad.curIdx_rv);
		assertFalse(ad.onBackPressed());				// its video is over: back is the game's again
		waitCooldowns(ad, AdControl.RV_TIME_ANY);
		assertEquals(0, ad.CheckShowRewardVideo());	// AdMob's 4 minutes are over

		// the 20th video of the track gives its last slot and starts the track again
		ad.adGame.SetVideoRewardTotalCnt(19);
		ad.adGame.SetVideoDayRewardCnt(19);
		assertTrue(ad.CheckAvailRvBtn(1, 0, 0));
		ad.ShowRewardVideo();
		h.frames(2);
		assertEquals(0, ad.adGame.compensation.kind);	// 20 diamonds
		assertEquals(20, ad.adGame.compensation.value);
		assertEquals(0, ad.adGame.GetVideoDayRewardCnt());
		waitCooldowns(ad, AdControl.RV_TIME_SAME);
		assertTrue(ad.CheckAvailRvBtn(1, 0, 0));
		ad.ShowRewardVideo();
		h.frames(2);
		assertEquals(2, ad.adGame.compensation.kind);	// the first slot again: 5 tickets
		assertEquals(5, ad.adGame.compensation.value);
		assertEquals(1, ad.adGame.GetVideoDayRewardCnt());
		// 22 is the compensation box, where a granted video ends.
		assertEquals(22, Applet.getActiveCanvasId());
	}

	@Test
	public void interstitialRotationAndClearCount()
	{
		GameHost h = GameHost.boot();
		h.until(3, 200);
		AdControl ad = Applet.netManager.adControl;

		// only clears with three stages open count, and every third one asks for an ad once
		Applet.SetCDataIndex2(0, (short) 2);
		for (int i = 0; i < 3; i++)
			ad.StageClear();
		assertFalse(ad.adGame.CheckPlay_StagePlay());
		Applet.SetCDataIndex2(0, (short) 3);
		for (int i = 0; i < 3; i++)
			ad.StageClear();
		assertTrue(ad.adGame.CheckPlay_StagePlay());
		// Asked for once: a second check is false.
		assertFalse(ad.adGame.CheckPlay_StagePlay());

		// use_full: AdMob, AdMob, Facebook, ...; an ad shown with a value grants a random item
		int[] expect = { AdControl.AD_ADMOB, AdControl.AD_ADMOB, AdControl.AD_FACEBOOK };
		for (int i = 0; i < 3; i++)
		{
			// Only the third call passes a value, so it ends on the compensation box (22) and the
			// others stay on the title (3).
			ad.ShowFullAd(1, i == 2 ? 1 : 0);
			h.frames(3);
			assertEquals(expect[i], ad.curPlay_full);
			assertEquals(i + 1, ad.curIdx_full);
			assertEquals(i == 2 ? 22 : 3, Applet.getActiveCanvasId());
		}
		assertFalse(ad.onBackPressed());
	}
}
