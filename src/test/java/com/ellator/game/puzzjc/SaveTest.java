/*
 * Boots the game through GameHost and checks that a first start shows the default value of each
 * save kind. It then changes one value per kind and saves it, either through Applet.SaveFile with
 * the kind number or through the owner's own save. Finally it tears the Activity down, boots
 * again, and compares the strings built by settings() and state() before and after.
 */
package com.ellator.game.puzzjc;

import static org.junit.Assert.assertEquals;

import com.ellator.game.puzzjc.canvas.data.View_Works;
import com.ellator.game.puzzjc.cdata.FreeCharging;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.data.GameCharInfo_Hero;
import com.ellator.game.puzzjc.lib.ClbSound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every save kind, written by its owner, is read back by the next start of the Activity; a first
 * start gives each kind its defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveTest
{
	@Test
	public void firstRunDefaultsThenEveryKindRoundTripsAcrossARestart()
	{
		GameHost h = GameHost.boot();
		GameCharInfo_Hero hero = CharacterManager.defaultHeroData;
		// The string follows settings() order: language, sound, bgm, voice, vibration.
		assertEquals("0 settings", "0 4 4 2 1", settings());
		assertEquals("2 progress", 0, Applet.GetCDataIndex2(0));
		assertEquals("2 progress", 0, Applet.GetChiper(5));
		assertEquals("3 hero", "0 0 5", hero.GetDiaCnt() + " " + hero.GetCoinCnt() + " " + hero.GetTicketCnt());
		assertEquals("5 achievements", 0, Applet.works.GetWorksStep(View_Works.WORKS_KIND_STARS));
		assertEquals("7 attendance", 0, Applet.enterBonus.GetTotalDays());
		assertEquals("8 free tickets", FreeCharging.STATE_NONE, Applet.freeCharge.GetState());
		assertEquals("9 messages", 0, Applet.messageBox.message.GetListCnt());
		assertEquals("10 gifts", 0, Applet.messageBox.gift.GetListCnt());
		assertEquals("12 ad rewards", 0, Applet.netManager.adControl.adGame.GetVideoRewardTotalCnt());

		// as the option screen leaves
		Applet.soundVolume = 0;
		Applet.voiceVolume = 0;
		ClbSound.setVibration(0);
		// Kind 0 holds the settings; after the restart settings() gives "0 0 4 0 0", so the three
		// zeroed values return while language and bgm keep their defaults.
		Applet.SaveFile(0, 0, 0);
		// a cleared top stage, and the shop's item slot
		Applet.SetCDataIndex2(0, (short) 7);
		Applet.SetChiper(5, 3);
		Applet.SaveFile(2, 0, 0);
		Applet.tempCompensation.Set(1, 0, 250);			// coins, saved by the grant
		// The grant adds the 250 coins, so the coin count in state() already includes them when
		// before is taken.
		Applet.tempCompensation.Apply(false);
		Applet.works.SetWorksStep(View_Works.WORKS_KIND_STARS, (byte) 2);
		Applet.SaveFile(5, 0, 0);
		Applet.enterBonus.CheckLastDay(5, 12);				// saves itself
		Applet.freeCharge.ChangeState(FreeCharging.STATE_CHARGING);	// saves itself
		Applet.messageBox.message.AddGift(0, "Mina", 1234L, null);
		Applet.SaveFile(9, 0, 0);
		Applet.messageBox.gift.AddGift(Applet.messageBox.gift.GetListCnt(), 1, 0, 30, 5, 99L, "Jun");
		Applet.SaveFile(10, 0, 0);
		Applet.netManager.adControl.adGame.IncreaseVideoRewardCnt(2);	// saves itself
		// Taken after every save, so a kind that does not come back changes the string compared at
		// the end.
		String before = state();

		// The lifecycle ends in order pause, stop, destroy before the second boot plays the next
		// start.
		h.controller.pause().stop().destroy();
		GameHost.boot();
		assertEquals(1, Applet.canvasStack.GetCount());	// a new start shows the logo alone
		assertEquals("0 0 4 0 0", settings());
		assertEquals(before, state());
	}

	static String settings()
	{
		return Applet.language + " " + Applet.soundVolume + " " + Applet.bgmVolume + " " + Applet.voiceVolume + " " + ClbSound.getVibration();
	}

	static String state()
	{
		GameCharInfo_Hero hero = CharacterManager.defaultHeroData;
		// It reads message gifts[0] and the last gift at GetListCnt()-1; both lists must be
		// non-empty, so it runs only after the AddGift calls.
		return "2: " + Applet.GetCDataIndex2(0) + " " + Applet.GetChiper(5)
				+ " 3: " + hero.GetCoinCnt() + " " + hero.GetTicketCnt()
				+ " 5: " + Applet.works.GetWorksStep(View_Works.WORKS_KIND_STARS) + " " + Applet.works.GetWorksStep(View_Works.WORKS_KIND_ENTER)
				+ " 7: " + Applet.enterBonus.GetLastMonth() + " " + Applet.enterBonus.GetLastDay() + " " + Applet.enterBonus.GetDays() + " " + Applet.enterBonus.GetTotalDays()
				+ " 8: " + Applet.freeCharge.GetState() + " " + Applet.freeCharge.GetTimeCnt()
				+ " 9: " + Applet.messageBox.message.GetListCnt() + " " + Applet.messageBox.message.gifts[0].nickName
				+ " 10: " + Applet.messageBox.gift.GetListCnt() + " " + Applet.messageBox.gift.gifts[Applet.messageBox.gift.GetListCnt() - 1].GetCnt()
				+ " 12: " + Applet.netManager.adControl.adGame.GetVideoRewardTotalCnt();
	}
}
