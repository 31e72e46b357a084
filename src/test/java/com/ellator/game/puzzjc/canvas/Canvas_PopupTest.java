package com.ellator.game.puzzjc.canvas;

import static org.junit.Assert.assertEquals;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.GameHost;
import com.ellator.game.puzzjc.TouchButton;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.data.CharacterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The warning popups over the game prepare screen: 41 refuses the start when progress flag 45 is
 * set (nothing in the game sets it, so the test does) and its one button closes it; 40 with warn
 * kind 1 asks to leave for the map, its cancel closes it and its OK empties the stack to the map.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Canvas_PopupTest
{
	@Test
	public void aPopupsButtonsDoWhatItsCallerAsks()
	{
		GameHost h = GameHost.boot();
		h.toMap();
		int tickets = CharacterManager.defaultHeroData.GetTicketCnt();
		// This flag makes the start open popup 41 instead of the stage.
		Applet.SetChiper(45, 1);
		h.tap(90, 570);										// stage 1
		h.until(13, 30);
		h.frames(30);
		h.tap(460, 1070);									// start
		h.until(41, 10);
		h.frames(15);
		tap(h, 0);
		h.until(13, 30);
		// The refused start spends no ticket.
		assertEquals(tickets, CharacterManager.defaultHeroData.GetTicketCnt());
		int screens = Applet.canvasStack.GetCount();

		Applet.changeNextScreenDirect(40, 1, 0, 1);
		h.frames(15);
		tap(h, 1);											// cancel
		h.until(13, 30);
		assertEquals(screens, Applet.canvasStack.GetCount());

		Applet.changeNextScreenDirect(40, 1, 0, 1);
		h.frames(15);
		tap(h, 0);											// OK
		h.until(4, 30);
		assertEquals(1, Applet.canvasStack.GetCount());		// the map alone
	}

	static void tap(GameHost h, int button)
	{
		// Buttons as the open popup registered them, tapped at their own position: 0 is OK, 1 is
		// cancel.
		TouchButton b = TouchScreen.mButton[button];
		h.tap(b.x, b.y);
	}
}
