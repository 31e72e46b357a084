package com.ellator.game.puzzjc.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.GameHost;
import com.ellator.game.puzzjc.data.CharacterManager;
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
 * The social and server jobs from the start, as a player reaches them, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialJobsTest
{
	static final String DEVICE = "test-device";
	static final String MINA = "100000000000002", JUN = "100000000000003", SORA = "100000000000004";

	GameHost h;

	@Before
	public void setUp()
	{
		// ANDROID_ID is the key of the server's user record, so it is set before any boot.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
		GameServer.Reset();
	}

	@Test
	public void resourcesComeFromTheServerAtTheTitleAndGoBackAfterAPurchase_andTheMessageBoxClaimsItsGifts()
	{
		// The server's diamonds replace the local count at the title.
		GameServer.GetUser(DEVICE).dia = 7;
		toTitle();
		settle();
		assertEquals(7, CharacterManager.defaultHeroData.GetDiaCnt());
		// The bonus screen may add diamonds, so the count is read after it.
		closeBonus();
		int dia = CharacterManager.defaultHeroData.GetDiaCnt();

		h.tap(460, 1230);		// MAIL
		h.until(18, 40);
		settle();
		assertEquals(2, Applet.messageBox.gift.GetListServerCnt());
		assertEquals(1, Applet.messageBox.message.GetListCnt());
		h.frames(20);
		// A claimed gift leaves both the list and the server.
		h.tap(560, 370);		// the operator's 5 diamonds
		settle();
		assertEquals(dia + 5, CharacterManager.defaultHeroData.GetDiaCnt());
		assertEquals(1, Applet.messageBox.gift.GetListServerCnt());
		assertEquals(1, GameServer.GetUser(DEVICE).gifts.size());

		h.key(17);
		h.until(4, 40);
		h.tap(90, 570);			// stage 1, its first booster, one for 5 diamonds
		h.until(13, 40);
		h.frames(20);
		h.tap(210, 840);
		h.until(5, 40);
		h.frames(30);
		h.tap(560, 380);
		settle();
		// After the booster, the server's diamonds match the local count again: dia + 5 - 5.
		assertEquals(dia, GameServer.GetUser(DEVICE).dia);
		assertEquals(CharacterManager.defaultHeroData.GetTicketCnt(), GameServer.GetUser(DEVICE).ticket);
		assertEquals("1,0,0,0,0,0,0,0", GameServer.GetUser(DEVICE).items);
	}

	@Test
	public void loginShowsTheFriendsOnTheMap_aPickedStageTheirRanks_andABetterScoreTheRankUpAndItsBoast()
	{
		toMap();
		login();
		FacebookCon fc = Applet.netManager.facebookCon;
		assertEquals(4, fc.socialList.size());
		h.tap(200, 1070);		// EXIT, back to the map
		h.until(4, 40);
		int[][] faces = Applet.mainmenuManager.socialStage;
		// socialStage[stage][0] indexes socialList; entry 0 is the player, on stage 1.
		assertEquals(0, faces[0][0]);
		assertEquals(MINA, fc.socialList.get(faces[5][0]).getData().getId());
		assertEquals(JUN, fc.socialList.get(faces[12][0]).getData().getId());
		assertEquals(SORA, fc.socialList.get(faces[3][0]).getData().getId());

		// a first result of 1000 on stage 1, then the stage picked again: Jun 2200, Mina 1300, the player, Sora 800
		FaceBookData fb = Applet.netManager.faceBook;
		// The score is sent to the server and saved locally, as a finished play would do.
		fb.ResultStageRankScore(0, 1000, 0);
		CharacterManager.defaultHeroData.SetScoreStory(0, 1000);
		settle();
		h.tap(90, 570);
		h.until(13, 40);
		settle();
		assertEquals(4, fb.stageRank[0].rankOrder.size());
		// Ranks count from 0, so 2 is third of four.
		assertEquals(2, fb.stageRank[0].GetMyRank());
		assertEquals(0, fb.CheckStageRankUp(0));

		// a better score at the same rank is no rank-up
		fb.ResultStageRankScore(0, 1100, 0);
		CharacterManager.defaultHeroData.SetScoreStory(0, 1100);
		settle();
		// A rank-up needs a higher place, not just a higher score.
		assertEquals(0, fb.CheckStageRankUp(0));

		// a won game of 5000, handed to the result as Canvas_PlayGame does: past Jun and Mina, the popup
		result(GameMission.RESULT_WIN, 5000);
		// Screen 19 is the rank-up popup, shown over the result.
		h.until(19, 60);
		assertEquals(0, fb.stageRank[0].GetMyRank());
		assertEquals(5000, GameServer.GetUser(DEVICE).best[0]);

		// its boast to the friends below
		h.frames(40);
		int coin = CharacterManager.defaultHeroData.GetCoinCnt();
		h.tap(210, 940);
		settle();
		// The boast pays 10 coins.
		assertEquals(coin + 10, CharacterManager.defaultHeroData.GetCoinCnt());
	}

	@Test
	public void aRetryOfARisenStageShowsNoRankUpAgain()
	{
		toMap();
		login();
		result(GameMission.RESULT_WIN, 5000);
		h.until(19, 60);
		h.frames(40);
		h.tap(480, 940);		// OK, without the boast
		h.until(14, 40);
		// The result takes no tap on RETRY until its animation has run.
		h.frames(150);
		h.tap(115, 1070);		// RETRY
		h.until(13, 40);
		settle();
		result(GameMission.RESULT_LOSE, 0);
		h.frames(60);
		// The popup is shown once: after the retry, the result stays on 14.
		assertEquals(14, Applet.getActiveCanvasId());
	}

	@Test
	public void theLoginOutlivesARestart_theFriendsComeBackToTheMap()
	{
		toMap();
		login();
		h.controller.pause().stop().destroy();
		h = GameHost.boot().toMap();
		settle();
		FacebookCon fc = Applet.netManager.facebookCon;
		assertTrue(fc.CheckLogin());
		assertEquals(4, fc.socialList.size());
		// The friends come back from the saved login without logging in again.
		assertEquals(MINA, fc.socialList.get(Applet.mainmenuManager.socialStage[5][0]).getData().getId());
	}

	@Test
	public void loginUploadsTheSavedBestsTheServerHasNot_andTheStripShowsThem()
	{
		// bests of a save the server does not know, as after a restart of it
		toMap();
		CharacterManager.defaultHeroData.SetScoreStory(0, 10180);
		CharacterManager.defaultHeroData.SetScoreStory(2, 700);
		login();
		settle();
		// Login uploads saved bests the server does not have, so the ranking uses them.
		assertEquals(10180, GameServer.GetUser(DEVICE).best[0]);
		assertEquals(700, GameServer.GetUser(DEVICE).best[2]);
		h.tap(200, 1070);
		h.until(4, 40);
		h.tap(90, 570);
		h.until(13, 40);
		settle();
		FaceBookData fb = Applet.netManager.faceBook;
		assertEquals(0, fb.stageRank[0].GetMyRank());
		// GetCnt2 is the score in the strip.
		assertEquals(10180, fb.stageRank[0].rankOrder.get(0).GetCnt2());
	}

	@Test
	public void giftsToFriendsAndInvitesGoOutOnceThenWaitOutTheirCooldown()
	{
		toMap();
		login();
		h.tap(200, 1070);
		h.until(4, 40);

		// FRIEND: a ticket to Mina alone, then she is off the list
		h.tap(660, 1230);
		h.until(21, 40);
		h.frames(20);
		// Three friends at first; the one sent to leaves the list, so two are left.
		assertEquals(3, Applet.socialFriend.gift.GetListCnt());
		h.tap(200, 610);
		h.tap(200, 720);
		h.tap(530, 1095);
		settle();
		assertEquals(1, GameServer.users.get(MINA).gifts.size());
		h.until(4, 40);
		h.tap(660, 1230);
		h.until(21, 40);
		h.frames(20);
		assertEquals(2, Applet.socialFriend.gift.GetListCnt());
		// Sending again takes the two friends still on the list.
		h.tap(530, 1095);		// both others
		settle();
		assertEquals(1, GameServer.users.get(JUN).gifts.size());
		assertEquals(1, GameServer.users.get(SORA).gifts.size());

		// no friend left to send to: FRIEND invites; one invite, one ticket, then two left
		h.until(4, 40);
		h.tap(660, 1230);
		// With every friend on cooldown, FRIEND opens the invites (20) instead of the gifts (21).
		h.until(20, 40);
		h.frames(20);
		assertEquals(3, Applet.socialFriend.request.GetListCnt());
		int ticket = CharacterManager.defaultHeroData.GetTicketCnt();
		h.tap(200, 610);
		h.tap(200, 720);
		h.tap(530, 1095);
		settle();
		// An invite is rewarded with one ticket.
		assertEquals(ticket + 1, CharacterManager.defaultHeroData.GetTicketCnt());
		h.until(4, 40);
		h.tap(660, 1230);
		h.until(20, 40);
		h.frames(20);
		assertEquals(2, Applet.socialFriend.request.GetListCnt());
	}

	void toMap()
	{
		toTitle();
		closeBonus();
	}

	/** Boots and passes the title, which asks the server for the resources. */
	void toTitle()
	{
		Applet.popCanvasStackAll();		// the screens of an earlier test in this sandbox
		h = GameHost.boot();
		h.until(3, 200);
		// The title ignores taps until it has run 70 frames.
		h.frames(70);
		h.tap(360, 900);
		h.until(4, 60);
	}

	void closeBonus()
	{
		h.until(15, 60);
		// The bonus may take more than one close; the loop stops as soon as screen 15 is gone, and
		// gives up after 5 tries.
		for (int i = 0; i < 5 && Applet.getActiveCanvasId() == 15; i++)
		{
			h.frames(20);
			h.tap(360, 960);
			h.frames(20);
			h.key(17);
			h.frames(20);
		}
		h.until(4, 40);
		settle();
	}

	/** The login button of stage 1's prepare screen, until the friends and the invitable friends are in. */
	void login()
	{
		h.tap(90, 570);
		h.until(13, 40);
		h.frames(20);
		h.tap(565, 1150);
		FacebookCon fc = Applet.netManager.facebookCon;
		// The invitable friends come last in the login, so the wait is for those 3.
		for (int i = 0; i < 300 && fc.invitableLists.size() < 3; i++)
			settle();
		assertTrue(fc.CheckLogin());
		assertEquals(3, fc.invitableLists.size());
		assertNotNull(fc.socialList.get(1).getPicture());
	}

	/** A play's end handed to the result as Canvas_PlayGame does. */
	void result(byte result, int score)
	{
		GameMain.gameMission.SetGameResult(result);
		GameMain.gameMission.mission[0].SetScore(score);
		// The stack is cleared so the result (14) is pushed on its own, as after a play.
		Applet.popCanvasStackAll();
		Applet.changeNextScreenPush(14, 0, 1, 0, false);
		h.until(14, 10);
		settle();
	}

	void settle()
	{
		settle(h);
	}

	/**
	 * Runs frames (the game thread's part: the answers, the main looper's: the sign-in) until the
	 * client has sent everything and the login's picture step is over.
	 */
	public static void settle(GameHost h)
	{
		NetRwData net = Applet.netManager.netData;
		FacebookCon fc = Applet.netManager.facebookCon;
		// Stops after 5 quiet frames in a row, or after 1000 frames; it never fails, so callers
		// check what they need.
		for (int quiet = 0, i = 0; quiet < 5 && i < 1000; i++)
		{
			h.frames(1);
			try {
				// The sleep gives the network thread time to send and answer between frames.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			boolean busy;
			// The queue, the running flag and the login step are read together under the queue's
			// lock.
			synchronized (net.netQueue) {
				// Login steps 1 to 4 count as busy; 0 and 5 do not.
				busy = net.bNetRun || !net.netQueue.isEmpty() || (fc.facebookLoginStep > 0 && fc.facebookLoginStep < 5);
			}
			quiet = busy ? 0 : quiet + 1;
		}
	}
}
