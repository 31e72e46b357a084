package com.ellator.game.puzzjc.canvas.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.GameHost;
import com.ellator.game.puzzjc.data.CharacterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The daily entry bonus: the map opens it by itself on a new day, its first day grants the first
 * day's reward once, the same day brings no second bonus, the next day moves one cell on, and a new
 * month restarts the streak, and a day past the calendar's last cell grants nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class View_EnterBonusTest
{
	/** Boots and leaves the title: on a new day the map opens the bonus by itself. */
	static GameHost toBonus()
	{
		GameHost h = GameHost.boot();
		h.until(3, 200);
		h.frames(70);
		h.tap(360, 900);
		h.until(15, 90);
		return h;
	}

	@Test
	public void aNewDayGrantsItsRewardOnce()
	{
		GameHost h = toBonus();							// the first day, from the map
		View_EnterBonus bonus = Applet.enterBonus;
		assertEquals(0, bonus.GetDays());
		int tickets = CharacterManager.defaultHeroData.GetTicketCnt();
		h.frames(40);
		h.key(16);										// take it: day 1 is 5 tickets
		h.frames(3);
		h.key(16);										// a second tap while it slides out takes nothing
		h.frames(20);
		// compensation[1] is the first day's reward, granted once despite the second tap.
		assertEquals(tickets + View_EnterBonus.compensation[1], CharacterManager.defaultHeroData.GetTicketCnt());
		h.key(17);
		h.until(4, 30);

		int month = bonus.GetLastMonth(), day = bonus.GetLastDay();
		assertFalse(bonus.CheckLastDay(month, day));	// the same day again
		// A next day counts: days go to 1 and the total to 2.
		assertTrue(bonus.CheckLastDay(month, day + 1));
		assertEquals(1, bonus.GetDays());
		assertEquals(2, bonus.GetTotalDays());
		// A new month resets days to 0, but the total still grows, to 3.
		assertTrue(bonus.CheckLastDay(month + 1, 1));	// a new month starts over
		assertEquals(0, bonus.GetDays());
		assertEquals(3, bonus.GetTotalDays());

		// a 26th day in one month is past the calendar's 25 cells: the next start's window grants nothing
		bonus.SetLastMonth((byte) month);
		bonus.SetLastDay((byte) (day + 1));
		// With MAX_DAYS - 1 days done on the day before a new one, the next boot takes the last
		// step.
		bonus.SetDays((short) (View_EnterBonus.MAX_DAYS - 1));
		// Saved before the teardown, so the new boot loads these values.
		Applet.SaveFile(7, 0, 0);
		h.controller.pause().stop().destroy();
		h = toBonus();
		bonus = Applet.enterBonus;
		tickets = CharacterManager.defaultHeroData.GetTicketCnt();
		h.frames(40);
		h.key(16);
		h.frames(20);
		// Days reach MAX_DAYS, but the tickets do not change.
		assertEquals(View_EnterBonus.MAX_DAYS, bonus.GetDays());
		assertEquals(tickets, CharacterManager.defaultHeroData.GetTicketCnt());
	}
}
