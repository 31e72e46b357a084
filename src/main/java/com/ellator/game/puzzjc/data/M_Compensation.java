/*
 * Describes one reward as a kind, param and value, and grants it to the default hero. Apply first
 * checks the triple with CheckAvailable, which caps each kind's amount and param range and rejects
 * unknown kinds. It then adds the amount to the matching counter of
 * CharacterManager.defaultHeroData, optionally saves, and optionally posts a notice built by
 * ToString. ToString and Draw turn the same triple into display text.
 */
package com.ellator.game.puzzjc.data;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.game.LanguageGlobal;
import com.ellator.game.puzzjc.game.SkillBox;
import com.ellator.game.puzzjc.lib.ClbTextData;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.Graph;

public class M_Compensation {
	public final static byte COMPENSATION_COIN=1;
	public final static byte COMPENSATION_DIA=0;
	public final static byte COMPENSATION_TICKET=2;
	public final static byte COMPENSATION_ITEM=3;
	public final static byte COMPENSATION_BOOSTER=4;
	public final static byte COMPENSATION_RAND_ITEM=5;
	public final static byte COMPENSATION_RAND_BOOST=7;
	/**
	 * One past the highest kind constant; kind 6 has no constant, and CheckAvailable rejects it
	 * like any other undefined kind.
	 */
	public final static byte COMPENSATION_MAXNUMBER=8;
	public byte kind;/* 0 dia, 1 coin, 2 ticket */
	public int value;
	public byte param;
	
	
	/**
	 * Stores the values without validation, and the byte casts keep only the low 8 bits, so param
	 * 300 becomes 44.
	 */
	public void Set(int kind, int param, int value)
	{
		this.kind=(byte)kind;
		this.param=(byte)param;
		this.value= value;
	}
	/**
	 * These overloads grant the reward with both the notice and the save turned on.
	 */
	public void Apply()
	{
		Apply(true);
	}
	public void Apply(boolean doNotice)
	{
		Apply(doNotice, true);
	}


	public void Apply(boolean doNotice, boolean save)
	{
		// An invalid triple is dropped silently: nothing is granted, saved or announced.
		if(false==M_Compensation.CheckAvailable(this.kind, this.param, this.value))
		{
			return;
		}
		
		if(this.kind==COMPENSATION_COIN)
		{
			CharacterManager.defaultHeroData.AddCoinCnt(this.value);
			if(save==true){
				Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
			}
		}else if(this.kind==COMPENSATION_DIA)
		{
			CharacterManager.defaultHeroData.AddDiaCnt(this.value);
			if(save==true){
				Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
			}
		}else if(this.kind==COMPENSATION_TICKET)
		{
			CharacterManager.defaultHeroData.AddTicketCnt(this.value);
			if(save==true){
				Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
			}
		}else if(this.kind==COMPENSATION_ITEM){
			CharacterManager.defaultHeroData.AddPlayItemCnt(this.param, this.value);
			if(save==true){
				Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
			}
		}else if(this.kind==COMPENSATION_BOOSTER){
			CharacterManager.defaultHeroData.AddPreItemCnt(this.param, this.value);
			if(save==true){
				Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
			}
		}else if(this.kind==COMPENSATION_RAND_ITEM){
			// Each unit draws its own random index, so a value of 3 may give three different
			// items; the Rand bound of 5 matches the item param limit in CheckAvailable.
			for(int i=0;i<this.value;i++){
				int temp2=ClbUtil.Rand(5);
				CharacterManager.defaultHeroData.AddPlayItemCnt(temp2, 1);
			}
			if(save==true){
				Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
			}
		}else if(this.kind==COMPENSATION_RAND_BOOST){
			for(int i=0;i<this.value;i++){
				int temp2=ClbUtil.Rand(3);
				CharacterManager.defaultHeroData.AddPreItemCnt(temp2, 1);
			}
			if(save==true){
				Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
			}
		}
		// The notice passes doGain 1, so the gain word is appended to the reward text.
		if(doNotice==true)
		{
			Applet.AddNoticeString(this.ToString(1), 3);
		}
	}
	public String ToString(int doGain)
	{
		return M_Compensation.ToString(this.kind, this.param, this.value, doGain);
	}
	public static String ToString(int kind, int param, int cnt, int doGain)
	{
		String retGet="";
		// Amount kinds format the count with ConvertNumberDotString, while item kinds index the
		// SkillBox name tables by param, so param must already be in range.
		if(kind==COMPENSATION_DIA){
			retGet=Applet.ConvertNumberDotString(cnt)+LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_RES_DIA];
		}else if(kind==COMPENSATION_COIN){
			retGet=Applet.ConvertNumberDotString(cnt)+LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_RES_COIN];
		}else if(kind==COMPENSATION_TICKET){
			retGet=Applet.ConvertNumberDotString(cnt)+LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_RES_TICKET];
		}else if(kind==COMPENSATION_ITEM){
			retGet=SkillBox.playItem_name[param]+" "+cnt+LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_UNIT];
		}else if(kind==COMPENSATION_BOOSTER){
			retGet=SkillBox.preItem_name[param]+" "+cnt+LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_UNIT];
		}else if(kind==COMPENSATION_RAND_ITEM){
			retGet=" 아이템 랜덤하게 "+cnt+"개";
		}else if(kind==COMPENSATION_RAND_BOOST){
			retGet=" 부스터 랜덤하게 "+cnt+"개";
		}else{
			// Any other kind, including 6, yields the nothing word.
			retGet=LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_NOTING];
		}
		if(doGain==1){
		retGet+=" "+LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_GAIN];
		}
		
		return retGet;
	}
	public void Draw(int x, int y, int w, int lineH, long fontColor)
	{
		// doGain 0 leaves out the gain word, so only the reward itself is drawn.
		String temp=this.ToString(0);
		Graph.SetColor(fontColor);
		ClbTextData.DrawString_Simple(temp, x, y, w, lineH);
	}
	/**
	 * Returns true only for a known kind whose value lies in its range: coin 10000 passes, but
	 * 10001 or 0 fails. Item and booster kinds also limit param to 0-4 and 0-2.
	 */
	public static boolean CheckAvailable(int kind, int param, int value)
	{
		if(kind==COMPENSATION_DIA)
		{
			if(value<=0 || value>1000){return false;}
		}else if(kind==COMPENSATION_COIN)
		{
			if(value<=0 || value>10000){return false;}
		}else if(kind==COMPENSATION_TICKET)
		{
			if(value<=0 || value>1000){return false;}
		}else if(kind==COMPENSATION_ITEM)
		{
			if(value<=0 || value>100){return false;}
			if(param<0 || param>=5){return false;}
		}else if(kind==COMPENSATION_BOOSTER)
		{
			if(value<=0 || value>100){return false;}
			if(param<0 || param>=3){return false;}
		}else if(kind==COMPENSATION_RAND_ITEM){
			if(value>1000 || value<1){return false;}
		}else if(kind==COMPENSATION_RAND_BOOST){
			if(value>1000 || value<1){return false;}
		}else{return false;}
		return true;
	}
}
