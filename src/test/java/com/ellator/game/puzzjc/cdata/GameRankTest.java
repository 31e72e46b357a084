package com.ellator.game.puzzjc.cdata;

import com.ellator.game.puzzjc.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rankings: the bottom bar's rank button asks the server and opens screen 12, which closes back to the map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameRankTest
{
	@Test
	public void theRankButtonOpensTheRankingsWhichCloseToTheMap()
	{
		GameHost h = GameHost.boot().toMap();

		h.tap(360, 1232);
		h.until(12, 10);
		h.frames(30);
		h.key(17);
		h.until(4, 40);
	}
}
