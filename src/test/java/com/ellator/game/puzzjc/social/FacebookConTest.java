package com.ellator.game.puzzjc.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.GameHost;
import com.ellator.game.puzzjc.game.puzzle.GameMain;
import com.ellator.game.puzzjc.game.puzzle.GameMission;
import com.ellator.game.puzzjc.net.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Facebook login as it lasts: across a restart, and the rank-up it brings, once per rise.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacebookConTest
{
	GameHost h;

	@Before
	public void setUp()
	{
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, SocialJobsTest.DEVICE);
		GameServer.Reset();
		Applet.popCanvasStackAll();
		h = GameHost.boot();
		h.toMap();
		login();
	}

	@Test
	public void aRetryOfARisenStageShowsNoRankUpAgain()
	{
		result(GameMission.RESULT_WIN, 5000);
		h.until(19, 60);
		h.frames(40);
		h.tap(480, 940);		// OK, without the boast
		h.until(14, 40);
		h.frames(150);
		h.tap(115, 1070);		// RETRY
		h.until(13, 40);
		SocialJobsTest.settle(h);
		result(GameMission.RESULT_LOSE, 0);
		h.frames(60);
		assertEquals(14, Applet.getActiveCanvasId());
	}

	@Test
	public void theLoginOutlivesARestart_theFriendsComeBackToTheMap()
	{
		h.controller.pause().stop().destroy();
		h = GameHost.boot();
		h.toMap();
		SocialJobsTest.settle(h);
		FacebookCon fc = Applet.netManager.facebookCon;
		assertTrue(fc.CheckLogin());
		assertEquals(4, fc.socialList.size());
		assertEquals(SocialJobsTest.MINA, fc.socialList.get(Applet.mainmenuManager.socialStage[5][0]).getData().getId());
	}

	/** LOGIN on stage 1's prepare screen, until the friends are in. */
	void login()
	{
		h.tap(90, 570);
		h.until(13, 40);
		h.frames(20);
		h.tap(565, 1150);
		SocialJobsTest.settle(h);
		assertTrue(Applet.netManager.facebookCon.CheckLogin());
	}

	/** A play's end handed to the result as Canvas_PlayGame does. */
	void result(byte result, int score)
	{
		GameMain.gameMission.SetGameResult(result);
		GameMain.gameMission.mission[0].SetScore(score);
		Applet.popCanvasStackAll();
		Applet.changeNextScreenPush(14, 0, 1, 0, false);
		h.until(14, 10);
		SocialJobsTest.settle(h);
	}
}
