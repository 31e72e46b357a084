/*
 * Manages up to ten concurrent event actions, with the eventCnt active ones kept packed at the
 * front of eventPart. Running, drawing, key input, setup and exit are delegated to EvtAction,
 * which receives this object and reads its parts and flags. Freeing a slot releases its resources,
 * copies later slots down one place and recomputes bGamePause from the remaining parts. init must
 * run before any other method, because eventPart is created only there.
 */
package com.ellator.game.puzzjc.cdata;

import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.game.EvtAction;

public class GameEvtAction
{
	// EVT ACTION
	public static final int GAME_EVENT_MAXNUM = 10;
	
	public EvtAction evtAction;
	public int eventCnt;
	public int restoreVal;
	public EvtActionPart[] eventPart;
	public boolean bGamePause;
	public boolean bAction;
	
	public GameEvtAction() {
		evtAction = new EvtAction();
	}
	
	public void init()
	{
		// Each init call allocates ten fresh parts. The null-clearing loops below therefore act on
		// slots that are already null.
		eventPart = new EvtActionPart[GAME_EVENT_MAXNUM];
		for (int i = 0; i < GAME_EVENT_MAXNUM; i++) {
			eventPart[i] = new EvtActionPart();
		}
		
		bGamePause = false;
		bAction = false;
		this.eventCnt = 0;
		for (int i = 0; i < GAME_EVENT_MAXNUM; i++)
		{
			for (int j = 0; j < EvtActionPart.EVEACT_ANI_MAXNUM; j++) eventPart[i].aniContainer[j] = null;
			for (int j = 0; j < EvtActionPart.EVEACT_IMG_MAXNUM; j++) eventPart[i].ppImg[j] = null;
		}
	}

	public boolean InputKey(int keyId)
	{
		return evtAction.InputKey(this, keyId);
	}
		
	public void Set(int eventKind, int eventUser, int param1, int param2, int param3, int param4, int param5, int param6, int param7)
	{
		evtAction.Set(this, eventKind, eventUser, param1, param2, param3, param4, param5, param6, param7);
	}
		
	public void ChangeRunState(int index, int state)
	{
		// Changing state restarts the slot's tick at 0 before EvtAction's hook sees it.
		eventPart[index].runState = state;
		eventPart[index].mTick = 0;
		this.evtAction._ChangeRunState(this, index, state);
	}
		
	public void ForceExit()
	{
		this.evtAction._ForceExit(this);
	}
		
	public void FreeAll()
	{
		// Free() shifts the following events down, so release from the back
		for (int i = eventCnt - 1; i >= 0; i--) Free(i);
	}
		
	/**
	 * Example with eventCnt 3, Free(0): part 1 is copied into 0, part 2 into 1, and eventCnt
	 * becomes 2.
	 */
	public void Free(int index)
	{
		ImgRelease(index);
		
		// With one or no events left, nothing is shifted and both the action and pause flags are
		// cleared.
		if (eventCnt <= 1)
		{
			eventCnt = 0;
			bAction = false;
			bGamePause = false;
			return;
		}
		
		for (;index<eventCnt-1;index++)
		{
			eventPart[index].copy(eventPart[index+1]);
		}
		
		eventCnt--;
		// Pause is rebuilt only if it was set: it stays true when any remaining part still
		// requests pause.
		if (bGamePause)
		{
			bGamePause = false;
			for (int i=0; i<eventCnt; i++) bGamePause |= eventPart[i].bGamePause;
		}
	}
		
	public void ImgReleaseAll()
	{
		for (int i = 0; i < eventCnt; i++) ImgRelease(i);
	}
		
	/**
	 * Deletes each animation and image of one slot and nulls its reference, then lets EvtAction
	 * release anything kind-specific.
	 */
	public void ImgRelease(int index)
	{
		EvtActionPart data = eventPart[index];
		
		for (int j = 0; j < EvtActionPart.EVEACT_ANI_MAXNUM; j++)
		{
			cons.SAFE_DELETE_ANICONTAINER(data.aniContainer[j]);
			data.aniContainer[j] = null;
		}
			
		for (int j = 0; j < EvtActionPart.EVEACT_IMG_MAXNUM; j++)
		{
			cons.SAFE_DELETE_IMAGE(data.ppImg[j]);
			data.ppImg[j] = null;
		}
			
		this.evtAction._ImgRelease(data);
	}

	public boolean Run()
	{
		// When no action is active, EvtAction.Run is not called at all.
		if (!bAction) return false;
		return evtAction.Run(this);
	}
		
	public void Draw()
	{
		evtAction.Draw(this);
	}
}
