/*
 * Drives the ticket recharge frame by frame, forcing its deadline instead of waiting, and checks
 * tickets, state and the saved file after each step.
 */
package com.ellator.game.puzzjc.cdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.GameHost;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.data.GameCharInfo_Hero;
import com.ellator.game.puzzjc.game.SkillBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeChargingTest
{
	/**
	 * Below 5 tickets a recharge starts; when its time is up one ticket comes and is saved, and the
	 * next starts; a recharge never takes the tickets above 5, and at 5 none starts.
	 */
	@Test
	public void aTicketWhenTheTimeIsUpNeverAboveFive()
	{
		GameHost h = GameHost.boot();
		GameCharInfo_Hero hero = CharacterManager.defaultHeroData;
		FreeCharging charge = Applet.freeCharge;

		hero.SetTicketCnt(3);
		// now is taken before the frames, so a recharge started in them ends no earlier than now
		// plus FREE_CHARGING_TIME.
		long now = System.currentTimeMillis();
		h.frames(5);
		assertEquals(FreeCharging.STATE_CHARGING, charge.GetState());
		assertTrue(charge.GetTimeCnt() >= now + SkillBox.FREE_CHARGING_TIME);
		assertEquals(3, hero.GetTicketCnt());

		// A deadline of now is already past at the next frame: 3 tickets become 4.
		charge.SetTimeCnt(now);
		h.frames(1);
		assertEquals(4, hero.GetTicketCnt());
		// Zeroing the count and reloading file 3 proves the 4 was saved.
		hero.SetTicketCnt(0);
		Applet.LoadFile(3, CharacterManager.defaultHeroIndex, 0);
		assertEquals(4, hero.GetTicketCnt());
		h.frames(1);
		assertEquals(FreeCharging.STATE_CHARGING, charge.GetState());

		// Even with SetCoinCnt(3) and a due deadline, two frames stop at 5 tickets with no
		// recharge running.
		charge.SetCoinCnt(3);
		charge.SetTimeCnt(now);
		h.frames(2);
		assertEquals(5, hero.GetTicketCnt());
		assertEquals(FreeCharging.STATE_NONE, charge.GetState());
	}
}
