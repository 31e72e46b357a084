/*
 * Boots the game, expects screen 2 first, then waits for screen 3 and taps through to screen 4.
 */
package com.ellator.game.puzzjc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void logoThenTitleThenTheMapOnATap()
	{
		GameHost h = GameHost.boot();
		assertEquals(2, Applet.getActiveCanvasId());
		h.until(3, 200);
		h.frames(70);
		// Taps the middle of the 720-wide screen.
		h.tap(360, 900);
		h.until(4, 60);
	}
}
