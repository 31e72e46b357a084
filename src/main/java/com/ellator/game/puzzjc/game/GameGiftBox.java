/*
 * Applies gift entries from a GiftBox to the default hero. ApplyGift checks the entry index
 * against giftListCnt, validates the entry's kind and count with CheckValidGift, credits it
 * through CashItemApply, which also saves, and then builds the thank-you message in
 * Applet.largyString. A false result means nothing was credited.
 */
package com.ellator.game.puzzjc.game;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.data.GiftBox;

public class GameGiftBox
{
	public static final int GIFT_SEND_MAXNUM = 10000;

	// Kind value
	public static final int GIFT_CAT_KIND_DIA		= 0x0000;
	public static final int GIFT_CAT_KIND_COIN		= 0x0001;
	public static final int GIFT_CAT_KIND_TICKET		= 0x0002;
	public static final int GIFT_CAT_KIND_MAXNUM		= 3;
	
	public static String[] GIFT_CAT_KIND_STR;
	
	public String GetGiftKindName(int kind)
	{
		// Kinds outside 0 to 2 give an empty name.
		if (kind < 0 || kind >= GIFT_CAT_KIND_MAXNUM) return "";
		
		return GIFT_CAT_KIND_STR[kind];
	}
	
	public boolean ApplyGift(GiftBox gb, int gift_idx)
	{
		if (gift_idx < 0 || gift_idx >= gb.giftListCnt) return false;

		Applet.tempString = "";
		
		byte kind = gb.giftData[gift_idx].kind;
		byte index = gb.giftData[gift_idx].index;
		int cnt = gb.giftData[gift_idx].cnt;

		if (!CheckValidGift(kind, index, cnt)) { return false;}

		
		switch (kind) {
			case GameGiftBox.GIFT_CAT_KIND_DIA:
			case GameGiftBox.GIFT_CAT_KIND_COIN:
			case GameGiftBox.GIFT_CAT_KIND_TICKET:
				// Diamond, coin and ticket gifts are each credited to the hero's balances.
				CashItemApply(kind, index, cnt);
				break;
				
		}

		Applet.largyString = Applet.infoString + 
				"$y" + 
		LanguageGlobal.STR_SRC_ETC[LanguageGlobal.STR_GIFT_THANKS_USE] + 
		"$w";

		
		return true;
	}
	
	public boolean CashItemApply(int kind, int index, int cnt)
	{
		switch (kind) {
			case GameGiftBox.GIFT_CAT_KIND_DIA:
				CharacterManager.defaultHeroData.AddDiaCnt(cnt);
				
				// Each credit is saved at once, with the same SaveFile arguments for all three
				// kinds.
				Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
				break;
			case GameGiftBox.GIFT_CAT_KIND_COIN:
				CharacterManager.defaultHeroData.AddCoinCnt(cnt);
				Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
				break;
			case GameGiftBox.GIFT_CAT_KIND_TICKET:
				CharacterManager.defaultHeroData.AddTicketCnt(cnt);
				Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
				break;
		}
		
		return true;
	}

	public String GiftString(int kind, int index, int cnt)
	{
		String str = "";
		
		// Only diamond gifts produce text, e.g. cnt 5 gives "5 " plus the currency sign word and a
		// newline; other kinds return an empty string.
		switch (kind) {
			case GIFT_CAT_KIND_DIA:
				str = String.format("%d %s \n", cnt, LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_CASH_MONEY_SIGN]);
				break;
		}
		
		return str;
	}

	/**
	 * Only diamond, coin and ticket kinds pass, with a count from 0 to GIFT_SEND_MAXNUM inclusive:
	 * 10000 is accepted, while 10001 and -1 are not.
	 */
	public boolean CheckValidGift(int kind, int index, int cnt)
	{
		// kind and count check
		switch (kind) {
			case GIFT_CAT_KIND_DIA:
			case GIFT_CAT_KIND_COIN:
			case GIFT_CAT_KIND_TICKET:
				if (cnt < 0 || cnt > GIFT_SEND_MAXNUM) return false;
				break;
				
			default:
				return false;
		}
		
		return true;
	}
}
