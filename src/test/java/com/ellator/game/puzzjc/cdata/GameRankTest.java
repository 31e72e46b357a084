package com.ellator.game.puzzjc.cdata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.GameHost;
import com.ellator.game.puzzjc.net.GameServer;
import com.ellator.game.puzzjc.social.SocialJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** The rankings: logged in, the rank button opens screen 12 on the player and the friends by stage, and its close button goes back to the map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRankTest
{
	@Test
	public void theRankButtonOpensTheFriendsRankingWhichClosesToTheMap()
	{
		// Resets the server before boot so the player and the three friends start with the same
		// stages in every run.
		GameServer.Reset();
		GameHost h = GameHost.boot().toMap();

		// the prepare screen's LOGIN, until the friends' stages are in (Mina 5, Jun 12, Sora 3)
		h.tap(90, 570);
		// Screen 13 is the prepare screen; the login starts from its button at (565, 1150).
		h.until(13, 40);
		h.frames(20);
		h.tap(565, 1150);
		SocialJobsTest.settle(h);
		// EXIT leaves the login screen; the map (4) must be back before the rank button is tapped.
		h.tap(200, 1070);
		h.until(4, 40);

		h.tap(360, 1232);
		h.until(12, 10);
		GameRank r = Applet.gameRank;
		// Only the first personCnt[0] names are compared, in order of stage, highest first.
		assertArrayEquals(new String[]{"Jun Park", "Mina Kim", "Sora Lee", "Local Player"}, Arrays.copyOf(r.rank_phone[0], r.personCnt[0]));
		assertEquals(4, r.my_order[0]);
		h.frames(30);
		// The close button is reached only after 30 frames, while the ranking comes in.
		h.tap(360, 960);
		h.until(4, 40);
	}
}
