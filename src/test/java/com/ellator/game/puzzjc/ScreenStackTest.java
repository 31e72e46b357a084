package com.ellator.game.puzzjc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The screen stack as the screens drive it: a change replaces, a push keeps the screen below, a
 * direct push opens at once, a back fades the top out and reveals the screen below as it was
 * left, a popup closes back to its screen, and emptying the stack before a push leaves one screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenStackTest
{
	@Test
	public void changePushBackPopupAndPopAll()
	{
		GameHost h = GameHost.boot();
		// Booting leaves a single screen, the logo.
		assertEquals(1, Applet.canvasStack.GetCount());
		h.until(3, 200);								// the logo changes into the title
		assertEquals(1, Applet.canvasStack.GetCount());
		h.frames(70);
		h.tap(360, 900);								// the title pushes the map
		h.until(4, 60);
		assertEquals(2, Applet.canvasStack.GetCount());

		// the map, settled, opens the day bonus at once over itself; the bonus closes itself
		h.until(15, 30);
		// Three screens: the bonus over the map, and the map over the title.
		assertEquals(3, Applet.canvasStack.GetCount());
		h.frames(40);
		h.key(16);										// take the bonus
		h.frames(15);
		h.key(17);										// close
		h.until(4, 30);
		assertEquals(2, Applet.canvasStack.GetCount());
		assertEquals(4, Applet.canvasMenu.screenId);
		assertEquals(0, Applet.canvasMenu.runState);

		// the bottom bar's settings: a direct push; back fades it out before the map shows again
		h.tap(560, 1232);
		// A direct push is on top at once, before any frame runs.
		assertEquals(6, Applet.getActiveCanvasId());
		assertEquals(3, Applet.canvasStack.GetCount());
		h.frames(15);
		h.activity.onBackPressed();
		// Only a few frames, so the fade is not over: settings is still active and the map waits
		// in state 2.
		h.frames(3);
		assertEquals(6, Applet.getActiveCanvasId());
		assertEquals(2, Applet.canvasMenu.runState);
		// Only after the fade does the map run again, in state 0.
		h.until(4, 15);
		assertEquals(4, Applet.canvasMenu.screenId);
		assertEquals(0, Applet.canvasMenu.runState);
		h.tap(560, 1232);								// the map's own buttons are back
		assertEquals(6, Applet.getActiveCanvasId());
		h.frames(15);
		h.activity.onBackPressed();
		h.until(4, 20);

		// a warning popup (another canvas) over the map closes back to it
		Applet.changeNextScreenDirect(41, 1, 0, 2);
		assertEquals(41, Applet.getActiveCanvasId());
		h.frames(12);
		h.key(17);
		h.until(4, 15);
		assertEquals(2, Applet.canvasStack.GetCount());
		assertEquals(4, Applet.canvasMenu.screenId);

		// its OK on warning 1 empties the stack and pushes the map alone
		Applet.changeNextScreenDirect(40, 1, 0, 1);
		h.frames(12);
		h.key(14);										// to OK
		h.key(16);
		assertEquals(4, Applet.getActiveCanvasId());
		// Only the map is left, because the title below it went with the emptied stack.
		assertEquals(1, Applet.canvasStack.GetCount());
	}
}
