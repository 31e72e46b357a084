package com.ellator.game.puzzjc.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.data.GameCharInfo_Hero;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClbRmsTest
{
	/**
	 * The hero's record is written packed by its own SaveData and read back by LoadData: values
	 * come back whole, negatives included, and values never set read back 0.
	 */
	@Test
	public void packedHeroSaveReadsBackAndUnsetValuesStayZero()
	{
		Applet.context = RuntimeEnvironment.getApplication();
		GameCharInfo_Hero hero = new GameCharInfo_Hero();
		hero.SetDiaCnt(1234);
		// -70000 does not fit in 16 bits, so a packed value that came back cut short would show
		// here.
		hero.SetCoinCnt(-70000);
		// Indexes well past 0 check that the record covers the whole table.
		hero.SetStarStory(339, (byte) 3);
		hero.SetScoreStory(200, 987654);
		hero.SetPlayItemCnt(4, (byte) 9);

		ClbRms.open(cons.saveFileName[3], true, 64);
		hero.SaveData(0, 0);
		ClbRms.close();

		GameCharInfo_Hero hero2 = new GameCharInfo_Hero();
		// Reading needs the file written above; open returns false otherwise.
		assertTrue(ClbRms.open(cons.saveFileName[3], false, 0));
		hero2.LoadData(0, 0);
		ClbRms.close();

		assertEquals(1234, hero2.GetDiaCnt());
		assertEquals(-70000, hero2.GetCoinCnt());
		assertEquals(3, hero2.GetStarStory(339));
		assertEquals(987654, hero2.GetScoreStory(200));
		assertEquals(9, hero2.GetPlayItemCnt(4));
		// Values never set must read back 0 and not data from nearby fields.
		assertEquals(0, hero2.GetTicketCnt());
		assertEquals(0, hero2.GetStarStory(0));
		assertEquals(0, hero2.GetScoreStory(0));

		// copy takes the packed values as they are (memcpy: source first)
		GameCharInfo_Hero copy = new GameCharInfo_Hero();
		// copy takes its source as the argument, so hero2's values go into copy.
		copy.copy(hero2);
		assertEquals(3, copy.GetStarStory(339));
		assertEquals(987654, copy.GetScoreStory(200));
	}
}
