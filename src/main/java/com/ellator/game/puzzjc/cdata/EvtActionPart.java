/*
 * Each instance is one slot of event-action state: a kind, a user, seven integer parameters, tick
 * counters, a run state, a pause flag and fixed arrays of animation and image references.
 * GameEvtAction keeps ten of these and uses copy to shift them down when a slot is freed.
 */
package com.ellator.game.puzzjc.cdata;

import com.ellator.game.puzzjc.lib.AniContainer;
import com.ellator.game.puzzjc.lib.myImage;

public class EvtActionPart
{
	// EVT ACTION
	public static int EVEACT_ANI_MAXNUM = 2;
	public static int EVEACT_IMG_MAXNUM = 8;
	
	public int mEventKind;
	public int mEventUser;
	public int mEventParam;
	public int mEventParam_2;
	public int mEventParam_3;
	public int mEventParam_4;
	public int mEventParam_5;
	public int mEventParam_6;
	public int mEventParam_7;
	
	public int mTick;
	public int mStackTick;
	public int skipOutTick;
	public boolean bGamePause;
	public AniContainer[] aniContainer;
	public myImage[] ppImg;
	public int runState;
	public int maxTick;
	
	/**
	 * Both arrays are sized by the static caps (2 animations, 8 images) and start with every slot
	 * null.
	 */
	public EvtActionPart() {
		aniContainer = new AniContainer[EVEACT_ANI_MAXNUM];
		ppImg = new myImage[EVEACT_IMG_MAXNUM];
	}
	
	/**
	 * Shallow copy: the destination keeps its own arrays, but each element becomes the same
	 * AniContainer or myImage reference as the source. After a shift, two parts can point at one
	 * object. The source must have arrays at least as long as the caps.
	 */
	public void copy(EvtActionPart actionPart)
	{
		mEventKind = actionPart.mEventKind;
		mEventUser = actionPart.mEventUser;
		mEventParam = actionPart.mEventParam;
		mEventParam_2 = actionPart.mEventParam_2;
		mEventParam_3 = actionPart.mEventParam_3;
		mEventParam_4 = actionPart.mEventParam_4;
		mEventParam_5 = actionPart.mEventParam_5;
		mEventParam_6 = actionPart.mEventParam_6;
		mEventParam_7 = actionPart.mEventParam_7;
		
		mTick = actionPart.mTick;
		mStackTick = actionPart.mStackTick;
		runState = actionPart.runState;
		bGamePause = actionPart.bGamePause;
		maxTick = actionPart.maxTick;
		skipOutTick = actionPart.skipOutTick;
		
		for (int i = 0; i < EVEACT_ANI_MAXNUM; i++) aniContainer[i] = actionPart.aniContainer[i];
		for (int i = 0; i < EVEACT_IMG_MAXNUM; i++) ppImg[i] = actionPart.ppImg[i];
	}
}
