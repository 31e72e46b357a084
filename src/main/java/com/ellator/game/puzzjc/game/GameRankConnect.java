/*
 * Formats ranking text for the tab held in GameRank.menuTap, turning stored score tables into
 * display strings.
 */
package com.ellator.game.puzzjc.game;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cdata.GameRank;

public class GameRankConnect{
	public static final byte RANK_SCORE  = 0;
	public static final byte RANK_STAR	  = 1;
	public static final byte RANK_MAXNUMBER = 1;
	
	static String[] rank_name = { "ANIMAL", "STAR"};

	public String GetRankCatName(int index)
	{
		// Only indexes below RANK_MAXNUMBER are accepted. Any other index gives an empty string.
		if(index < 0||index >= RANK_MAXNUMBER) return "";		
		return rank_name[index];
	}

	public String GetRankString(GameRank gameRank, int i)
	{
		switch(gameRank.menuTap)
		{
		case RANK_SCORE: return ""+Applet.ConvertNumberDotString(gameRank.rank_score[gameRank.menuTap][i]);
		case RANK_STAR: return ""+Applet.ConvertNumberDotString(gameRank.rank_score[gameRank.menuTap][i]);
		}
		return "";
	}
	public String GetUserRankString(GameRank gameRank)
	{
		switch(gameRank.menuTap)
		{
		case RANK_SCORE: Applet.infoString = String.valueOf(gameRank.my_score[gameRank.menuTap]); break;
		case RANK_STAR: Applet.infoString = String.valueOf(gameRank.my_score[gameRank.menuTap]); break;
		default: Applet.infoString = ""; break;
		}
		// Applet.infoString is shared static scratch. With my_order 3 and my_score 1200 the result
		// is "3. (1200)".
		return gameRank.my_order[gameRank.menuTap]+". ("+Applet.infoString+")";
	}
}
