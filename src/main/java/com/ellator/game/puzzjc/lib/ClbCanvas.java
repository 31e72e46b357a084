/*
 * Abstract base for game screens: subclasses supply touch and input handling, resource load and
 * free, screen switching, per-frame update, paint and run-state changes, while the shared fields
 * hold the screen id, the canvas type and the tick and run-state counters. paint receives a
 * CanvasData carrying a node id, an int parameter and the canvas.
 */
package com.ellator.game.puzzjc.lib;

public abstract class ClbCanvas{
	public int screenId;

	public int canvasType;//different canvas

	public int tick;
	public int runState;
	public int runState_tick;
	public int pageFadeTick;

	public ClbCanvas(){
	}

	public abstract boolean inputProcess();

	public abstract boolean TouchClick(int x,int y);
	public abstract boolean TouchRelease(int x,int y);

	public abstract void    TouchSetting(int x,int y);
	public abstract int     CheckButton(int x,int y);
	public abstract boolean TouchDrag(int x,int y);

	public abstract boolean handleEvent(int event);

	public abstract boolean loadResource(int param1, int param2);
	public abstract boolean freeResource(int param1, int param2);
	public abstract boolean screenChange(int curScreen, int nextScreen, int param);

	public abstract void paint(final CanvasData tmpnodep);
	public abstract void update();
	public abstract boolean delete_this();
	public abstract void changeRunState(int state);
	
}
