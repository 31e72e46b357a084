package com.ellator.game.puzzjc.cdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.GameHost;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.game.LanguageGlobal;
import com.ellator.game.puzzjc.game.SkillBox;
import com.ellator.game.puzzjc.goomaket.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameNetTest
{
	/**
	 * A diamond pack from the currency bar's "+": billing answers unpaid, the popup says the
	 * purchase failed, no diamonds come, and a tap returns to the shop. Paid (the test's own call),
	 * the pack's diamonds come with the success popup.
	 */
	@Test
	public void diamondPackUnpaidThenPaid()
	{
		GameHost h = GameHost.boot().toMap();
		CharacterManager.defaultHeroData.SetDiaCnt(0);
		// The currency bar's "+", which opens the shop (5).
		h.tap(210, 55);
		h.until(5, 10);
		h.frames(20);
		h.tap(560, 390);		// the first pack
		h.until(80, 10);
		h.frames(12);
		assertEquals(LanguageGlobal.STR_SRC_NET[LanguageGlobal.STR_NET_PURCHASE_FAIL], Applet.largyString);
		// Red at this point is the failure popup's panel.
		assertTrue(Color.red(Applet.frameBitmap.getPixel(80, 700)) > 200);		// the popup's panel
		assertEquals(0, CharacterManager.defaultHeroData.GetDiaCnt());
		h.tap(360, 760);
		h.until(5, 20);
		h.frames(3);
		// Back in the shop with the popup gone.
		assertEquals(SkillBox.STATE_RUN, Applet.skillBox.runState);

		// Reset in finally so a failing step does not leave billing paid for later tests.
		IabHelper.SetPaidForTest(true);
		try {
			h.tap(560, 390);
			h.until(80, 10);
		} finally {
			IabHelper.SetPaidForTest(false);
		}
		assertEquals(LanguageGlobal.STR_SRC_NET[LanguageGlobal.STR_NET_PURCHASE_SUCCESS], Applet.largyString);
		// Starting from zero, the diamonds are exactly the first pack's count.
		assertEquals(SkillBox.CASH_DIA_CNT[0], CharacterManager.defaultHeroData.GetDiaCnt());
	}
}
