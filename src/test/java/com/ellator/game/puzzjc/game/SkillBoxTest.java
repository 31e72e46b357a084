/*
 * Covers the shop that the skill box runs, first through the screens and then by calling its
 * methods directly. A stage started with no tickets opens the shop (screen 5) on its ticket page,
 * and a coin purchase there is written to the hero's save. SetChiper and SetCanvas choose the
 * page. GetPrice gives each option's price as {diamonds, coins}, and Buy takes that price only
 * when the balance covers it. Balances are set one below, exactly at and one above each price, so
 * the counts left over show what was charged.
 */
package com.ellator.game.puzzjc.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.GameHost;
import com.ellator.game.puzzjc.canvas.Canvas_Popup;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.data.GameCharInfo_Hero;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkillBoxTest
{
	@Test
	public void startWithoutTicketsOpensTheShopWhereCoinsBuyTicketsThatAreSaved()
	{
		GameHost h = GameHost.boot().toMap();
		GameCharInfo_Hero hero = CharacterManager.defaultHeroData;
		// With zero tickets, the start tap below cannot spend a ticket, so it opens the shop
		// instead of the play.
		hero.SetTicketCnt(0);
		hero.SetCoinCnt(1000);
		h.tap(90, 570);			// stage 1
		h.until(13, 40);
		h.frames(20);
		h.tap(460, 1070);		// start
		h.until(5, 10);
		assertEquals(GameNetConnect.BUY_KIND_TICKET, Applet.skillBox.kind);
		h.frames(20);
		h.tap(560, 520);		// 5 tickets for 1,000 coins
		// 1000 coins match the price exactly, so the coin count lands on 0 rather than going
		// negative.
		assertEquals(5, hero.GetTicketCnt());
		assertEquals(0, hero.GetCoinCnt());

		// The counts are overwritten in memory and then the save is loaded again, so 5 and 0 can
		// only come back if the purchase was written to the save.
		hero.SetTicketCnt(0);
		hero.SetCoinCnt(7);
		Applet.LoadFile(3, CharacterManager.defaultHeroIndex, 0);
		assertEquals(5, hero.GetTicketCnt());
		assertEquals(0, hero.GetCoinCnt());
	}

	/**
	 * What a page shows is what it charges, diamonds for the first options and coins for the last;
	 * a balance short of the price by one buys nothing and the warning says which currency, and
	 * full tickets are not refilled.
	 */
	@Test
	public void pricesAndBalances()
	{
		GameHost.boot();
		GameCharInfo_Hero hero = CharacterManager.defaultHeroData;
		SkillBox box = Applet.skillBox;

		// Chiper slot 5 picks the item a page sells. With 2, the booster page adds to pre-item 2,
		// as the checks on GetPreItemCnt(2) show.
		Applet.SetChiper(5, 2);
		box.SetCanvas(GameNetConnect.BUY_KIND_BOOSTER);
		int dia = box.GetPrice(0)[0], coin = box.GetPrice(3)[1], boosters = hero.GetPreItemCnt(2);
		// Option 0 costs diamonds only and option 3 costs coins only, so each balance below is
		// tested against one currency.
		assertEquals(0, box.GetPrice(0)[1]);
		assertEquals(0, box.GetPrice(3)[0]);
		hero.SetDiaCnt(dia - 1);
		hero.SetCoinCnt(coin - 1);
		assertFalse(box.Buy(0));
		assertEquals(3, ((Canvas_Popup) Applet.canvasPopup).warnKind);		// not enough diamonds
		assertFalse(box.Buy(3));
		assertEquals(4, ((Canvas_Popup) Applet.canvasPopup).warnKind);		// not enough coins
		// The failed buys leave boosters, diamonds and coins as they were.
		assertEquals(boosters, hero.GetPreItemCnt(2));
		assertEquals(dia - 1, hero.GetDiaCnt());
		assertEquals(coin - 1, hero.GetCoinCnt());

		hero.SetDiaCnt(dia);
		hero.SetCoinCnt(coin + 1);
		assertTrue(box.Buy(0));
		assertTrue(box.Buy(3));
		// A diamond balance exactly at the price ends at 0, and coin + 1 leaves 1. Both options
		// add their own GetCnt to the same booster.
		assertEquals(boosters + box.GetCnt(0) + box.GetCnt(3), hero.GetPreItemCnt(2));
		assertEquals(0, hero.GetDiaCnt());
		assertEquals(1, hero.GetCoinCnt());

		Applet.SetChiper(5, 3);
		box.SetCanvas(GameNetConnect.BUY_KIND_GAMEITEM);
		// The balance is one above the price, so a charge of exactly the price leaves 1.
		hero.SetDiaCnt(box.GetPrice(1)[0] + 1);
		int items = hero.GetPlayItemCnt(3);
		assertTrue(box.Buy(1));
		assertEquals(items + box.GetCnt(1), hero.GetPlayItemCnt(3));
		assertEquals(1, hero.GetDiaCnt());

		box.SetCanvas(GameNetConnect.BUY_KIND_COIN);
		hero.SetDiaCnt(box.GetPrice(0)[0] + 1);
		assertTrue(box.Buy(0));
		// The coin page takes diamonds and gives coins. The 1 is the coin left over from the
		// booster purchase.
		assertEquals(1 + box.GetCnt(0), hero.GetCoinCnt());
		assertEquals(1, hero.GetDiaCnt());

		box.SetCanvas(GameNetConnect.BUY_KIND_TICKET);
		hero.SetTicketCnt(SkillBox.FREE_CHARGING_MAX);
		hero.SetDiaCnt(100);
		// At FREE_CHARGING_MAX tickets the ticket page refuses the purchase and charges none of
		// the 100 diamonds.
		assertFalse(box.Buy(0));
		assertEquals(100, hero.GetDiaCnt());
	}
}
