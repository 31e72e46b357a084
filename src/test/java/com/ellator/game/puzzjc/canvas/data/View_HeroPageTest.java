/*
 * Walks screen 24, its buy popup state, screen 80 and back to 24, checking the page state and the
 * hero's data at each stop.
 */
package com.ellator.game.puzzjc.canvas.data;

import static org.junit.Assert.assertEquals;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.GameHost;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.game.LanguageGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class View_HeroPageTest
{
	/** A skill bought for money: billing answers unpaid, the failure popup, the skill stays locked. */
	@Test
	public void skillForMoneyEndsInTheFailurePopupAndBackOnThePage()
	{
		GameHost h = GameHost.boot().toMap();
		h.tap(160, 1230);		// the bottom bar's hero
		h.until(24, 10);
		h.frames(20);
		h.tap(190, 780);		// skill 1
		h.frames(20);
		assertEquals(View_HeroPage.STATE_BUY_POPUP, Applet.heroPage.state);
		h.tap(210, 1100);		// buy
		// The twelve extra frames run the popup before its string is read.
		h.until(80, 10);
		h.frames(12);
		assertEquals(LanguageGlobal.STR_SRC_NET[LanguageGlobal.STR_NET_PURCHASE_FAIL], Applet.largyString);
		// Index 0 is checked for the skill tapped as skill 1; 0 means it stayed locked.
		assertEquals(0, CharacterManager.defaultHeroData.GetHeroOpenCheck(0));
		// A tap on the popup closes it, and after 20 more frames the page is back at STATE_RUN.
		h.tap(360, 760);
		h.until(24, 20);
		h.frames(20);
		assertEquals(View_HeroPage.STATE_RUN, Applet.heroPage.state);
	}
}
