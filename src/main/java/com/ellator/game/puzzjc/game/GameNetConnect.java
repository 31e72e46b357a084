/*
 * Turns in-app product ids and in-game shop choices into purchases on the default hero's stock.
 * BuyLink calls BuySet to write the product id, display name, price and purchase parameters into
 * the shared GameNet record, then opens the store purchase dialog. BuyApplyByProductid maps a
 * product id string back to its kind and index, fills GameNet through BuySet and applies it at
 * once. CashBuyApply reads the kind and parameters back from GameNet, so BuySet must run first,
 * and payCount makes each filled record apply at most once. The overload with explicit arguments
 * also spends dia or coin on coins, tickets, boosters and game items.
 */
package com.ellator.game.puzzjc.game;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cdata.GameNet;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.game.puzzle.GameMain;

import java.util.ArrayList;

public class GameNetConnect{

	// 게임 셋팅
	public static String AppID					= "Puzzle_Jc";
	public static String GAME_VERSION			= "v1.0";
	public static String TeleComName			= "GOOGLE";
	public static String RankTelecomName        = "GOOGLE";
	public static String RankGameTypeName      = "Puzzle_Jc";
	public static int			bander_kind = 1;
	/**
	 * Built once when the class initialises, so later changes to AppID or TeleComName do not reach
	 * it; with the values here it is "Puzzle_JcGOOGLE".
	 */
	public static String GameTypeName			= AppID + TeleComName;
	
	
	public static final String PAYMENT_ID_HERO_PACK			= "200";	// 스킬 팩
	
	/**
	 * Ids line up with the SkillBox dia arrays, so position i here is the storeParam that BuySet
	 * and CashBuyApply use for the same pack.
	 */
	public static final String[] PAYMENT_ID_DIA			= {"001","002","003","004","005"};
	public static final String[] PAYMENT_ID_HERO_SKILL	= {"101","102","103"};
	
	
	public static String ONE_KEY   	                = "";
	
	
	/**
	 * These codes are the storeKind passed to BuySet and the storeSub that CashBuyApply switches
	 * on.
	 */
	public static final short	BUY_KIND_DIA= 0;
	public static final short	BUY_KIND_COIN= 1;
	public static final short	BUY_KIND_TICKET= 2;
	public static final short	BUY_KIND_BOOSTER= 3;
	public static final short	BUY_KIND_GAMEITEM= 4;
	public static final short	BUY_KIND_HERO_SKILL= 5;
	public static final short	BUY_KIND_HERO_SKILL_PACK= 6;
	
	// 과금 관련 
	public static String ACTUAL_BUY_MENT	 		= "";
	
	/**
	 * Builds a new list on each call: five dia ids, then three hero skill ids, then the hero pack
	 * id, nine entries in all.
	 */
	public static ArrayList<String> GetAllInappName() {
		ArrayList<String> inappPidList = new ArrayList<String>();
		
			for(int i= 0; i < PAYMENT_ID_DIA.length; i++)
				inappPidList.add(PAYMENT_ID_DIA[i]);
			for(int i= 0; i < PAYMENT_ID_HERO_SKILL.length; i++)
				inappPidList.add(PAYMENT_ID_HERO_SKILL[i]);
			inappPidList.add(PAYMENT_ID_HERO_PACK);
		
		return inappPidList;
	}
	
	/**
	 * Returns 0 for every input.
	 */
	public float CheckPurchaseMoney(int bander_store, int storeKind, int storeParam)
	{
		return 0;
	}
	
	//내부 결제정보 셋팅
	public boolean BuySet(GameNet gameNet, int tstBander_store, int storeKind, int storeParam, int storeParam2)
	{
		// Kind 0 is handled before the switch. Of the other kinds, only 5 and 6 are configured.
		// Any other kind sets message 10 and returns false before any GameNet purchase field is
		// written.
		if(storeKind == 0){
			// storeParam must be 0 to 4 here, since it indexes PAYMENT_ID_DIA and the SkillBox dia
			// arrays directly.
			gameNet.payCodeId			= PAYMENT_ID_DIA[storeParam];
			gameNet.bp_pay_name			= SkillBox.CASH_DIA_NAME[storeParam];
			// The price row is chosen by the current Applet.language.
			gameNet.pay_money			= SkillBox.CASH_DIA_MONEY[Applet.language][storeParam]; 
			gameNet.bp_pay_money		= ""+gameNet.pay_money;
		}
		else{
			switch(storeKind)
			{
			case BUY_KIND_HERO_SKILL:
				gameNet.payCodeId			= PAYMENT_ID_HERO_SKILL[storeParam];
				// The skill name is the language entry at STR_HERO_SKILL_SHORT_TURN plus
				// storeParam, so the three skills take consecutive entries.
				gameNet.bp_pay_name			= CharacterManager.HERO_SKILL_NAME[LanguageGlobal.STR_HERO_SKILL_SHORT_TURN + storeParam];
				gameNet.pay_money			= SkillBox.CASH_HERO_SKILL_MONEY[storeParam];
				gameNet.bp_pay_money		= ""+gameNet.pay_money;
				break;
			case BUY_KIND_HERO_SKILL_PACK:
				gameNet.payCodeId			= PAYMENT_ID_HERO_PACK;
				gameNet.bp_pay_name			= "HERO PACK";
				gameNet.pay_money			= SkillBox.CASH_HERO_PACK_MONEY;
				gameNet.bp_pay_money		= ""+gameNet.pay_money;
				break;
			default: 
				gameNet.SetMessage(10, 0);
				return false;
			}
		}
		
		// gameNet.storeKind receives the store value, while the purchase kind goes into storeSub,
		// which is the field CashBuyApply switches on.
		gameNet.storeKind = tstBander_store;
		gameNet.storeSub  = storeKind;
		gameNet.storeParam	= storeParam;
		gameNet.storeParam2	= storeParam2;
		// Resetting payCount to 0 allows the next CashBuyApply to apply this record.
		gameNet.payCount		= 0;
		
		return true;
	}
	
	
	public boolean BuyLink(GameNet gameNet, int tstBander_store, int storeKind, int storeParam, int storeParam2)
	{
		if(!BuySet(gameNet, tstBander_store, storeKind, storeParam, storeParam2))
			return false;
		gameNet.buyResult = 0;
		
		// bp_pay_id is not set by BuySet, so the dialog receives whatever value GameNet already
		// holds.
		Applet.mainApp.IAP_popPurchaseDlg(gameNet.payCodeId, gameNet.bp_pay_id, storeKind, storeParam);
		
		return true;
		
	}
	public boolean CashBuyApply(GameNet gameNet)
	{
		// Replays the kind and parameters that BuySet stored.
		return CashBuyApply(gameNet, gameNet.storeSub, gameNet.storeParam,gameNet.storeParam2);
	}
	
	public boolean CashBuyApply(GameNet gameNet, int storeSub, int storeParam,int storeParam2)
	{
		if(gameNet.payCount > 0)	// a purchase already applied is not applied again
			return false;
		switch(storeSub)
		{
		case 0:  // 다이아 추가
			if(storeParam < 0 || storeParam >= SkillBox.CASH_DIA_MAXNUM) return false;
			
			// The dia count comes from CASH_DIA_CNT. The change is saved, then the resources are
			// sent to the server.
			CharacterManager.defaultHeroData.AddDiaCnt(SkillBox.CASH_DIA_CNT[storeParam]);
			Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
			
			Applet.netManager.facebookCon.serverUpdate_Resource();
			break;
		case 1:  // 코인 다이아로 구입
			if(storeParam < 0 || storeParam >= SkillBox.CASH_COIN_MAXNUM) return false;
			
			// The dia price is subtracted with no balance check here, so the caller must confirm
			// the hero can afford it.
			CharacterManager.defaultHeroData.AddDiaCnt(-SkillBox.CASH_COIN_MONEY[storeParam]);
			CharacterManager.defaultHeroData.AddCoinCnt(SkillBox.CASH_COIN_CNT[storeParam]);
			Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
			
			Applet.netManager.facebookCon.serverUpdate_Resource();
			break;
		case 2:  // 티켓 구입
			// The ticket count is set to 5, not added to. storeParam 0 pays the dia price at index
			// 0, and any other value pays the coin price at index 1.
			CharacterManager.defaultHeroData.SetTicketCnt(5);
			if(storeParam == 0)
				CharacterManager.defaultHeroData.AddDiaCnt(-SkillBox.CASH_TICKET_MONEY[0]);
			else
				CharacterManager.defaultHeroData.AddCoinCnt(-SkillBox.CASH_TICKET_MONEY[1]);
			Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
			
			Applet.freeCharge.ChangeState(0);
			break;
		case 3:  // 부스터 아이템 구입
			// storeParam runs from 0 to CASH_GAMEITEM_MAXNUM inclusive. Slots below the maximum
			// cost dia, and the last slot costs coin. storeParam2 picks the booster type and is
			// not range-checked.
			if(storeParam < 0||storeParam>= SkillBox.CASH_GAMEITEM_MAXNUM+1) return false;
			if(storeParam <SkillBox.CASH_GAMEITEM_MAXNUM)
			{
				CharacterManager.defaultHeroData.AddDiaCnt(-SkillBox.CASH_BOOSTER_MONEY[storeParam2][storeParam]);
			}
			else{
				CharacterManager.defaultHeroData.AddCoinCnt(-SkillBox.CASH_BOOSTER_MONEY[storeParam2][storeParam]);
			}
			
			// Boosters go to the pre-game item counts, while case 4 adds to the in-play item
			// counts.
			CharacterManager.defaultHeroData.AddPreItemCnt(storeParam2,SkillBox.CASH_GAMITEM_CNT[storeParam]);
			Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
			Applet.netManager.facebookCon.serverUpdate_Resource();
			break;
		case 4: // 게임 아이템 구입
			if(storeParam < 0||storeParam>= SkillBox.CASH_GAMEITEM_MAXNUM+1) return false;
			if(storeParam <SkillBox.CASH_GAMEITEM_MAXNUM)
			{
				CharacterManager.defaultHeroData.AddDiaCnt(-SkillBox.CASH_GAMEITEM_MONEY[storeParam2][storeParam]);
			}
			else{
				CharacterManager.defaultHeroData.AddCoinCnt(-SkillBox.CASH_GAMEITEM_MONEY[storeParam2][storeParam]);
			}
			
			CharacterManager.defaultHeroData.AddPlayItemCnt(storeParam2,SkillBox.CASH_GAMITEM_CNT[storeParam]);
			Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
			Applet.netManager.facebookCon.serverUpdate_Resource();
			break;
		case 5:  // 히어로 스킬 구입
			// The three skill indexes match the three PAYMENT_ID_HERO_SKILL entries.
			if(storeParam < 0|| storeParam >= 3) return false;
			
			CharacterManager.defaultHeroData.SetHeroOpenCheck(storeParam, (byte)1);
			// Unlike the other cases, this saves with hero index 0 rather than defaultHeroIndex.
			Applet.SaveFile(3, 0, 0);
			
			CharacterManager.ChangeHeroResource();
			break;
		case 6:  // 히어로 팩 구입	(1,2,3 스킬 일괄 구매, 다이아 추가)
			// The pack unlocks all three skills and also adds HERO_SKILL_VIP_DIA dia.
			for(int i = 0; i < 3; i++)
			{
				CharacterManager.defaultHeroData.SetHeroOpenCheck(i, (byte)1);
			}
			CharacterManager.defaultHeroData.AddDiaCnt(SkillBox.HERO_SKILL_VIP_DIA);
			Applet.SaveFile(3, 0, 0);
			
			CharacterManager.ChangeHeroResource();
			break;
		default: 
			// An unknown kind still counts as applied, so a later call on the same record is
			// refused.
			gameNet.payCount++;
			return false;
		}
		
		// Plays the hero's voice only after a case has been applied.
		GameMain.SetVoiceSound(CharacterManager.pChar_hero.m_style, 7, 0, 0, 0, 0);
		
		gameNet.payCount++;
		
		// Every path returns false. A successful apply shows only as payCount moving from 0 to 1.
		return false;
	}

	public boolean BuyApplyByProductid(String inapp_pid)
	{
		// Matching uses equals on inapp_pid. For example, "102" matches hero skill index 1 and
		// calls BuySet with store 1 and kind 5. True means the id was recognised, since
		// CashBuyApply's result is ignored.
		for(int i= 0 ; i < PAYMENT_ID_DIA.length; i++){
			if(inapp_pid.equals(PAYMENT_ID_DIA[i]))
			{
				BuySet(Applet.gameNet, 1,0, i, 0);
				CashBuyApply(Applet.gameNet);	
				return true;
			}
		}
		for(int i= 0 ; i < PAYMENT_ID_HERO_SKILL.length; i++){
			if(inapp_pid.equals(PAYMENT_ID_HERO_SKILL[i]))
			{
				BuySet(Applet.gameNet, 1,5, i, 0);
				CashBuyApply(Applet.gameNet);	
				return true;
			}
		}
		if(inapp_pid.equals(PAYMENT_ID_HERO_PACK))
		{
			BuySet(Applet.gameNet, 1,6, 0, 0);
			CashBuyApply(Applet.gameNet);	
			return true;
		}
		
		return false;
	}
}
