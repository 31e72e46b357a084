package com.ellator.game.puzzjc.game;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.TouchScreen;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.data.M_Compensation;
import com.ellator.game.puzzjc.lib.ClbLoader;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.PixelOp;
import com.ellator.game.puzzjc.lib.myImage;

/**
 * Item shop (Canvas_Menu screen 5) and its price tables. SetCanvas(kind) opens one page, the kinds
 * being GameNetConnect's BUY_KIND_: 0 diamonds (real money), 1 coins, 2 tickets, 3 boosters and
 * 4 play items (the slot comes from Applet.SetChiper(5, slot)). Coins, tickets and items are paid in
 * diamonds or coins through GameNet.CashBuyApply; diamonds go to the billing through GameNet.BuyLink.
 * Also the free ticket recharge rule that FreeCharging asks for.
 */
public class SkillBox {

	public static final int STATE_START = 0;
	public static final int STATE_RUN = 1;
	public static final int STATE_END = 2;
	public static final int STATE_WAIT_BUY = 3;	// purchase popup (80/83/84) up; GameNet returns to STATE_RUN

	// texts, filled by LanguageGlobal.InitSetting
	public static String[] preItem_name, preItem_explain;
	public static String[] playItem_name, playItem_explain, playItem_start_explain, playItem_notice;
	public static String afterItem_turn_explain;
	public static String[] SKILL_ERROR_STR;		// the last line of the popup file
	public static String[] CASH_DIA_NAME, CASH_DIA_EXPLAIN;
	public static String[] CASH_COIN_NAME, CASH_COIN_EXPLAIN;
	public static String CASH_TICKET_NAME, CASH_TICKET_EXPLAIN;

	// diamond packs, one a product id
	public static final int CASH_DIA_MAXNUM = GameNetConnect.PAYMENT_ID_DIA.length;
	/**
	 * Each per-pack table is indexed by option 0..CASH_DIA_MAXNUM-1 and needs at least that many
	 * entries. This applies to this one, the money rows and the name texts.
	 */
	public static final int[] CASH_DIA_CNT = { 10, 55, 120, 380, 650 };
	/**
	 * The row is chosen by Applet.language, so the row order must follow the language numbering.
	 */
	public static final float[][] CASH_DIA_MONEY = {	// [language][pack]
		{ 1100f, 5500f, 11000f, 33000f, 55000f },		// won
		{ 0.99f, 4.99f, 9.99f, 29.99f, 49.99f },		// dollar
		{ 120f, 600f, 1200f, 3600f, 6000f },			// yen
		{ 6f, 30f, 68f, 198f, 328f },					// yuan
	};

	// coin packs, paid in diamonds
	public static final int CASH_COIN_MAXNUM = 4;
	public static final int[] CASH_COIN_CNT = { 1000, 5500, 12000, 40000 };
	public static final int[] CASH_COIN_MONEY = { 10, 50, 100, 300 };

	// refill to 5 tickets: [0] in diamonds, [1] in coins
	public static final int[] CASH_TICKET_MONEY = { 10, 1000 };

	// boosters and play items: options 0..MAXNUM-1 are paid in diamonds, option MAXNUM in coins
	public static final int CASH_GAMEITEM_MAXNUM = 3;
	/**
	 * Indexed by option. Example: booster 2, option 1 gives 5 for 35 diamonds, and option 3 gives
	 * 1 for 800 coins.
	 */
	public static final int[] CASH_GAMITEM_CNT = { 1, 5, 10, 1 };
	public static final int[][] CASH_BOOSTER_MONEY = {	// [booster][option]
		{ 5, 22, 40, 500 },
		{ 5, 22, 40, 500 },
		{ 8, 35, 64, 800 },
	};
	public static final int[][] CASH_GAMEITEM_MONEY = {	// [item][option]
		{ 6, 27, 50, 600 },
		{ 6, 27, 50, 600 },
		{ 6, 27, 50, 600 },
		{ 10, 45, 80, 1000 },
		{ 6, 27, 50, 600 },
	};

	// hero skills for real money (won); the pack is the three at 30% off plus diamonds
	public static final float[] CASH_HERO_SKILL_MONEY = { 2200f, 3300f, 4400f };
	public static final float CASH_HERO_PACK_MONEY = 6900f;
	public static final int HERO_SKILL_VIP_DIA = 50;

	// free recharge: one ticket every 10 minutes while fewer than 5
	public static final int FREE_CHARGING_CNT = 1;
	/**
	 * 10 * 60 * 1000 = 600000 ms.
	 */
	public static final long FREE_CHARGING_TIME = 10 * 60 * 1000L;
	public static final int FREE_CHARGING_MAX = 5;

	static final int LIST_GAP = 130;

	public int runState;
	public int tick;
	public boolean bFocus;
	public int kind;
	public int slot;			// booster or item slot of kinds 3 and 4
	myImage imgItemPopup;
	myImage imgItemObj;

	public SkillBox() {
	}

	public void SetCanvas(int kind) {
		this.kind = kind;
		// Only the booster and item pages read the slot. The other pages use 0, so slot indexing
		// in the price tables stays in range.
		slot = (kind == GameNetConnect.BUY_KIND_BOOSTER || kind == GameNetConnect.BUY_KIND_GAMEITEM) ? Applet.GetChiper(5) : 0;
		bFocus = true;
		Load();
		ChangeRunState(STATE_START);
	}

	public void Load() {
		// Loaded only when missing. Free nulls both images, so the next SetCanvas loads them
		// again.
		if ( imgItemPopup == null ) {
			imgItemPopup = ClbLoader.CreateImage(1207, 0, 0);	// i_item_popup
			imgItemObj = ClbLoader.CreateImage(1210, 0, 0);		// i_item_obj
			ClbUtil.SystemGC();
		}
	}

	public void Free() {
		cons.SAFE_DELETE_IMAGE(imgItemPopup);
		imgItemPopup = null;
		cons.SAFE_DELETE_IMAGE(imgItemObj);
		imgItemObj = null;
		ClbUtil.SystemGC();
	}

	public void ChangeRunState(int state) {
		runState = state;
		tick = 0;
		if ( runState == STATE_RUN ) {
			// The buttons are built once the slide-in ends. While starting or ending, TouchSetting
			// adds none, and CheckButton refuses taps.
			Applet.TouchSetting(0, 0);
		}
	}

	public int GetListCnt() {
		switch (kind) {
			case GameNetConnect.BUY_KIND_DIA: return CASH_DIA_MAXNUM;
			case GameNetConnect.BUY_KIND_COIN: return CASH_COIN_MAXNUM;
			// Option 0 is the refill in diamonds and option 1 the same refill in coins.
			case GameNetConnect.BUY_KIND_TICKET: return 2;
		}
		// Booster and item pages have three diamond options plus the coin option.
		return CASH_GAMEITEM_MAXNUM + 1;
	}

	public void TouchSetting(int px, int py) {
		TouchScreen.initTouch();
		if ( runState != STATE_RUN ) {
			return;
		}
		int cy = Graph.lcd_ch + 60;
		// one buy button a row (param = option), and the close button
		for (int i=0; i<GetListCnt(); i++) {
			// Row i sits at cy-330+i*130, the same y that paint uses. The param i comes back
			// through paramStore as the option. Example: five diamond packs give rows at cy-330,
			// -200, -70, 60 and 190.
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw+200, cy-330+i*LIST_GAP, 240, 90, 1, 1, 0, i);
		}
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw, cy+430, 280, 80, 1, 1, 0, 0);
	}

	public boolean TouchClick(int x, int y) {
		return runState == STATE_RUN;
	}

	/**
	 * Canvas_Menu hands over the button index (x) and its key (y); taps count only while the shop
	 * is open and not sliding or waiting for a purchase.
	 */
	public int CheckButton(int x, int y) {
		return runState == STATE_RUN ? y : -1;
	}

	public void inputProcess(int key) {
		if ( key == 0 ) {
			return;
		}
		if ( runState == STATE_RUN ) {
			if ( Applet.KeyPressCheck(17) ) {
				Applet.ChangeMoveTick(-5, 17);
				Sound.SetEf(3, 0);
				ChangeRunState(STATE_END);
			}
			else if ( Applet.KeyPressCheck(16) ) {
				// A paramStore outside the list is ignored.
				if ( TouchScreen.paramStore >= 0 && TouchScreen.paramStore < GetListCnt() ) {
					Applet.ChangeMoveTick(-5, 16, TouchScreen.paramStore);
					Buy(TouchScreen.paramStore);
				}
			}
		}
		// The key state is reset for every nonzero key, whether it was handled or not.
		Applet.KeyPressReset();
	}

	/**
	 * Price of an option in diamonds ([0]) and coins ([1]); diamond packs cost money, not these.
	 */
	public int[] GetPrice(int option) {
		// A diamond page leaves both entries 0.
		int[] price = new int[2];
		switch (kind) {
			case GameNetConnect.BUY_KIND_COIN:
				price[0] = CASH_COIN_MONEY[option];
				break;
			case GameNetConnect.BUY_KIND_TICKET:
				// The option doubles as the currency index: option 0 puts 10 into diamonds, option
				// 1 puts 1000 into coins.
				price[option] = CASH_TICKET_MONEY[option];
				break;
			case GameNetConnect.BUY_KIND_BOOSTER:
			case GameNetConnect.BUY_KIND_GAMEITEM:
				int[][] money = kind == GameNetConnect.BUY_KIND_BOOSTER ? CASH_BOOSTER_MONEY : CASH_GAMEITEM_MONEY;
				// Example: item slot 3, option 1 gives price[0] = 45 diamonds. Option 3 gives
				// price[1] = 1000 coins.
				price[option < CASH_GAMEITEM_MAXNUM ? 0 : 1] = money[slot][option];
				break;
		}
		return price;
	}

	/**
	 * Buys one option of the open page. Returns false when refused: too little diamonds or coins
	 * (the warning popup says which), or tickets already full (a refill would lower them to 5).
	 */
	public boolean Buy(int option) {
		if ( kind == GameNetConnect.BUY_KIND_DIA ) {
			// real money: the billing answers with the purchase popup, which returns to STATE_RUN
			ChangeRunState(STATE_WAIT_BUY);
			Applet.gameNet.BuyLink(GameNetConnect.BUY_KIND_DIA, option, 0);
			return true;
		}
		// Checked before the price, so a full stock is refused with a notice and never reaches the
		// money check.
		if ( kind == GameNetConnect.BUY_KIND_TICKET && CharacterManager.defaultHeroData.GetTicketCnt() >= FREE_CHARGING_MAX ) {
			Applet.AddNoticeString(LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_FULL_CHARGING], 3);
			return false;
		}
		int[] price = GetPrice(option);
		// At most one entry is nonzero, so the popup text follows whichever currency is priced.
		if ( CharacterManager.defaultHeroData.GetDiaCnt() < price[0] || CharacterManager.defaultHeroData.GetCoinCnt() < price[1] ) {
			// the warning popup with text 3 of file_src_popup, "not enough diamonds", or 4, "not enough coins"
			Applet.changeNextScreenDirect(41, 1, 0, price[0] > 0 ? 3 : 4);
			return false;
		}
		// CashBuyApply spends, grants and saves; it skips a purchase whose payCount is already set
		int cnt = GetCnt(option);	// before the purchase: a ticket refill gives what is missing
		// Cleared first, so CashBuyApply treats this as a new purchase.
		Applet.gameNet.payCount = 0;
		Applet.gameNet.CashBuyApply(kind, option, slot);
		Applet.AddNoticeString(M_Compensation.ToString(GetCompensationKind(), slot, cnt, 1), 3);
		return true;
	}

	/** Kind of the goods for M_Compensation's texts and icons. */
	public int GetCompensationKind() {
		switch (kind) {
			case GameNetConnect.BUY_KIND_DIA: return M_Compensation.COMPENSATION_DIA;
			case GameNetConnect.BUY_KIND_COIN: return M_Compensation.COMPENSATION_COIN;
			case GameNetConnect.BUY_KIND_TICKET: return M_Compensation.COMPENSATION_TICKET;
			case GameNetConnect.BUY_KIND_BOOSTER: return M_Compensation.COMPENSATION_BOOSTER;
		}
		return M_Compensation.COMPENSATION_ITEM;
	}

	/** Quantity an option gives; a ticket refill fills up to FREE_CHARGING_MAX. */
	public int GetCnt(int option) {
		switch (kind) {
			case GameNetConnect.BUY_KIND_DIA: return CASH_DIA_CNT[option];
			case GameNetConnect.BUY_KIND_COIN: return CASH_COIN_CNT[option];
			// Clamped at 0 so a stock above 5 gives no negative count. Example: 3 tickets give a
			// refill of 2.
			case GameNetConnect.BUY_KIND_TICKET: return ClbUtil.MAX(FREE_CHARGING_MAX - CharacterManager.defaultHeroData.GetTicketCnt(), 0);
		}
		return CASH_GAMITEM_CNT[option];
	}

	/**
	 * Returns true once, after the closing slide, when the images are freed.
	 */
	public boolean update() {
		tick++;
		if ( runState == STATE_START ) {
			// 15 ticks, matching the 15-tick slide that paint draws.
			if ( tick > 15 ) {
				ChangeRunState(STATE_RUN);
			}
		}
		else if ( runState == STATE_END ) {
			if ( tick > 15 ) {
				// After this returns true the images are null. Drawing the shop again needs
				// SetCanvas, which reloads them.
				bFocus = false;
				Free();
				return true;
			}
		}
		return false;
	}

	public void paint(int canvasTick, int canvasState) {
		int cx = Graph.lcd_cw;
		int cy = Graph.lcd_ch + 60;
		if ( runState == STATE_START ) {
			// The slide offset runs over 15 ticks, as long as the state lasts in update.
			cx += Applet.PopupMoveTick(75, 15, tick, 1);
		}
		else if ( runState == STATE_END ) {
			cx += Applet.PopupMoveTick(75, 15, tick, 2);
		}

		// dim the screen behind; the currency bar stays on top so the counts show
		PixelOp.set(Applet.gPixelOp, 1, 160, 0xff000000);
		Graph.FillRect_Ex(0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, Applet.gPixelOp);
		Applet.DrawButtonPlus(0, 0);

		String title;
		String explain = null;
		switch (kind) {
			case GameNetConnect.BUY_KIND_DIA: title = LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_RES_DIA]; break;
			case GameNetConnect.BUY_KIND_COIN: title = LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_RES_COIN]; break;
			case GameNetConnect.BUY_KIND_TICKET: title = LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_RES_TICKET]; break;
			case GameNetConnect.BUY_KIND_BOOSTER: title = preItem_name[slot]; explain = preItem_explain[slot]; break;
			default: title = playItem_name[slot]; explain = playItem_explain[slot]; break;
		}
		// Only kinds 0..2 (diamonds, coins, tickets) get the "charging" word after the title.
		if ( kind <= GameNetConnect.BUY_KIND_TICKET ) {
			title += " " + LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_CHARGING];
		}

		Graph.DrawImage(imgItemPopup, cx, cy, 0, 0, 0, 1, 1, 0, null);
		Graph.DrawImage(Applet.imgTitleBand, cx, cy-540, 0, 0, 0, 1, 1, 0, null);
		Applet.DrawOutlineString(cx, cy-538, 1, 1, Applet.color_titleBand_txt, Applet.color_titleBand_outline, title, 2, 4);
		if ( explain != null ) {
			Applet.DrawOutlineString(cx, cy-440, 1, 1, 0xffffffff, 0xff124d62, explain, 2, 2);
		}

		for (int i=0; i<GetListCnt(); i++) {
			int ry = cy - 330 + i*LIST_GAP;
			String name, sub = null, priceStr;
			switch (kind) {
				case GameNetConnect.BUY_KIND_DIA: name = CASH_DIA_NAME[i]; sub = CASH_DIA_EXPLAIN[i]; break;
				case GameNetConnect.BUY_KIND_COIN: name = CASH_COIN_NAME[i]; sub = CASH_COIN_EXPLAIN[i]; break;
				case GameNetConnect.BUY_KIND_TICKET:	// the refill's count, not CASH_TICKET_NAME's fixed 5
					// Both ticket options refill the same count, so both rows show the same
					// number.
					name = GetCnt(i) + " " + LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_RES_TICKET];
					sub = GetCnt(i) + LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_RES_TICKET] + " " + LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_CHARGING];
					break;
				default: name = M_Compensation.ToString(GetCompensationKind(), slot, GetCnt(i), 0); break;
			}
			if ( kind == GameNetConnect.BUY_KIND_DIA ) {
				// Diamond packs show the float price of the player's language row through the
				// format string.
				priceStr = String.format(LanguageGlobal.STR_SRC_ETC[LanguageGlobal.STR_CASH_MONEY], CASH_DIA_MONEY[Applet.language][i]);
			}
			else {
				int[] price = GetPrice(i);
				// Coin packs are priced in diamonds. Booster and item rows show diamonds for
				// options 0..2 and coins for option 3.
				priceStr = price[0] > 0 ? Applet.ConvertNumberDotString(price[0]) + LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_RES_DIA]
					: Applet.ConvertNumberDotString(price[1]) + LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_RES_COIN];
			}

			Graph.DrawImage(imgItemObj, cx, ry, 0, 0, 0, 1, 1, 0, null);
			Applet.DrawCompensationIcon(cx-230, ry, GetCompensationKind(), slot, GetCnt(i));
			Applet.DrawOutlineString(cx-160, sub == null ? ry : ry-20, 0, 1, 0xffbbf9ff, 0xff124d62, name, 2, 2);
			if ( sub != null ) {
				Applet.DrawOutlineString(cx-160, ry+22, 0, 1, 0xffffffff, 0xff124d62, sub, 2, 1);
			}
			// the pressed row's button sinks by twice the move tick
			int dy = (Applet.move_tick < 0 && Applet.moveValue == 16 && Applet.moveParam == i) ? Applet.move_tick<<1 : 0;
			Graph.DrawImage(Applet.imgBtnComm, cx+200, ry+dy, 0, 3, 0, 1, 1, 0, null);
			Applet.DrawOutlineString(cx+200, ry+3+dy, 1, 1, 0xffffffff, 0xff3b0a00, priceStr, 2, 4);
		}

		Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, cx, cy+430, 0, 1, 0, 1, 1, 0, null, 17, 0, 0, 0);
		Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, cx, cy+430, 6, 0, 0, 1, 1, 0, null, 17, 0, 0, 0);
	}

	/**
	 * Tickets one free recharge gives; FreeCharging stores it when it starts charging.
	 */
	public int FreeChargingCnt() {
		return FREE_CHARGING_CNT;
	}

	/**
	 * Absolute time (ms) at which a recharge started now is done.
	 */
	public long FreeChargingTime() {
		// Example: started at t ms, the recharge is done at t + 600000.
		return ClbUtil.CurrentTimeMs() + FREE_CHARGING_TIME;
	}

	/**
	 * Grants the stored recharge, never above the full 5 tickets; FreeCharging saves afterwards.
	 */
	public void FreeChargingApply() {
		int cnt = Applet.freeCharge.GetCoinCnt();
		// Room is 0 or negative at 5 or more tickets; the check below then grants nothing.
		// Example: 4 tickets and a stored 1 give 1, and 5 tickets give none.
		int room = FREE_CHARGING_MAX - CharacterManager.defaultHeroData.GetTicketCnt();
		if ( cnt > room ) {
			cnt = room;
		}
		if ( cnt > 0 ) {
			CharacterManager.defaultHeroData.AddTicketCnt(cnt);
		}
	}
}
