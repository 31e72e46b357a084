package com.ellator.game.puzzjc.canvas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.GameHost;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.game.Game_Popup;
import com.ellator.game.puzzjc.game.LanguageGlobal;
import com.ellator.game.puzzjc.lib.ClbSound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The option screen (6) and the screens it opens in its place, help (7) and language (30), as a
 * player reaches them from the map's bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Canvas_MenuTest
{
	@Test
	public void eachSettingSaysWhatItIsAndStaysSetAfterARestart_theInquiryWritesAMail()
	{
		GameHost h = GameHost.boot();
		h.toMap();
		toOptions(h);
		for (int row = 0; row < 4; row++)
			h.tap(550, 370 + 100 * row);					// each row's "off"
		// The order is sound, bgm, vibration, push, as settings() builds it.
		assertEquals("0 0 0 0", settings());
		h.frames(10);
		for (int row = 0; row < 4; row++)
			assertTrue("row " + row + " shows off", lit(550, 345 + 100 * row) && !lit(400, 345 + 100 * row));

		h.tap(220, 940);									// inquiry
		// The inquiry starts a chooser, and the mail intent is the one wrapped inside it.
		Intent mail = shadowOf(h.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		h.tap(620, 1100);									// the X
		h.until(4, 30);

		// A full teardown and a new boot, so the settings must come back from what was saved.
		h.controller.pause().stop().destroy();
		h = GameHost.boot();
		assertEquals("0 0 0 0", settings());
		h.toMap();
		toOptions(h);
		h.tap(400, 670);									// push back on
		h.frames(10);
		assertEquals(1, Applet.netManager.GetPushRecieve());
		// Push shows on, and the sound row is still off.
		assertTrue(lit(400, 645) && !lit(550, 645) && lit(550, 345));
	}

	@Test
	public void helpPagesTurnAndTheLanguageScreenChangesTheTexts()
	{
		GameHost h = GameHost.boot();
		h.toMap();
		Canvas_Menu menu = (Canvas_Menu) Applet.canvasMenu;
		int screens = Applet.canvasStack.GetCount();

		toOptions(h);
		h.tap(220, 810);									// help
		h.until(7, 30);
		h.frames(15);
		// the first page (800 high) scrolls by what the 560 of the window leaves out
		assertEquals(0, menu.menuTap);
		// 800 - 560 = 240, so the page can scroll up by 240.
		assertEquals(-240, TouchScreen.mTouchArea[0].minmax_height.x);
		h.tap(560, 965);									// next page
		assertEquals(1, menu.menuTap);
		assertEquals(0, TouchScreen.mTouchArea[0].minmax_height.x);
		h.tap(160, 965);
		h.tap(160, 965);									// before the first comes the last
		assertEquals(5, menu.menuTap);
		h.tap(360, 965);									// close
		h.until(4, 30);
		// Closing help releases its image slot.
		assertNull(Applet.imgTemp[19]);
		assertEquals(screens, Applet.canvasStack.GetCount());	// the map, as before the options

		toOptions(h);
		h.tap(500, 810);									// language
		h.until(30, 30);
		h.frames(15);
		h.tap(620, 1100);									// closed without a pick: still Korean
		h.until(4, 30);
		assertEquals(0, Applet.language);

		toOptions(h);
		h.tap(500, 810);
		h.until(30, 30);
		h.frames(15);
		h.tap(360, 610);									// Japanese
		assertEquals(2, menu.menuSelect);
		// Still the old text: a pick takes effect only when the screen closes.
		assertEquals("sound", LanguageGlobal.STR_SRC_OPTION[0]);
		h.tap(620, 1100);
		h.until(4, 30);
		assertEquals(2, Applet.language);
		assertEquals("JA sound", LanguageGlobal.STR_SRC_OPTION[0]);
		assertEquals("JA back to the map?", Game_Popup.warnString[1]);
	}

	static void toOptions(GameHost h)
	{
		h.tap(560, 1232);
		h.until(6, 10);
		h.frames(15);
	}

	static String settings()
	{
		return Applet.soundVolume + " " + Applet.bgmVolume + " " + ClbSound.getVibration() + " " + Applet.netManager.GetPushRecieve();
	}

	// a lit toggle is green (on) or red (off), an unlit one grey
	static boolean lit(int x, int y)
	{
		int c = Applet.frameBitmap.getPixel(x, y);
		return Math.abs(Color.red(c) - Color.green(c)) > 60;
	}
}
