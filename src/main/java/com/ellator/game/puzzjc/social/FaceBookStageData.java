/*
 * Per-stage leaderboard that FaceBookData serializes to a file. stageRank holds the server's IDs
 * and scores, and rankOrder holds friend indices derived from it. myRank is saved in packed form,
 * so reading it back needs the same Applet.testValue key.
 */
package com.ellator.game.puzzjc.social;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.util.Struct2_IntInt;
import com.ellator.game.puzzjc.util.Struct2_StringInt;

import java.io.Serializable;
import java.util.ArrayList;

public class FaceBookStageData implements Serializable
{
	public ArrayList<Struct2_StringInt> stageRank;		//fullList (not sort)
	public ArrayList<Struct2_IntInt> rankOrder;			//<friend index, score>
	
	
	private int myRank;		
	
	
	public FaceBookStageData()
	{
		stageRank = new ArrayList<Struct2_StringInt>();
		rankOrder = new ArrayList<Struct2_IntInt>();

	}
	
	public void SetStageRank(ArrayList<Struct2_StringInt> rank)
	{
		// Keeps the caller's list by reference and leaves rankOrder as it was.
		stageRank = rank;
	}
	
	public void EraseStageRank()
	{
		stageRank.clear();
		rankOrder.clear();
	}

	
	public int GetMyRank()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue,myRank);
	}
	
	public void SetMyRank(int value)
	{
		myRank = ClbUtil.PackValueCipher(Applet.testValue,value);
	}
}
