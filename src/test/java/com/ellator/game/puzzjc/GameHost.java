package com.ellator.game.puzzjc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ellator.game.puzzjc.net.GameServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Tests' host: builds the game's Activity as the start does, and runs its frames on the test thread
 * (Applet.RefreshCB, as Thread_Main would) with the main looper idled between them.
 */
public class GameHost
{
	public ActivityController<MainActivity> controller;
	public MainActivity activity;

	public static GameHost boot()
	{
		// The local game server is started before the Activity is built.
		GameServer.Start(RuntimeEnvironment.getApplication());
		GameHost h = new GameHost();
		h.controller = Robolectric.buildActivity(MainActivity.class).setup();
		h.activity = h.controller.get();
		return h;
	}

	/** From the start to the settled stage map, past the title and, on a new day, the daily bonus (taken and closed). */
	public GameHost toMap()
	{
		// until asserts, so a screen that never appears fails the test after max frames instead of
		// hanging it.
		until(3, 200);
		frames(70);
		tap(360, 900);
		until(4, 60);
		frames(30);
		// This screen shows only on some starts, so it is closed only when it is active.
		if (Applet.getActiveCanvasId() == 15)
		{
			frames(40);
			key(16);
			frames(15);
			key(17);
			until(4, 30);
		}
		frames(15);
		return this;
	}

	public void frames(int n)
	{
		for (int i = 0; i < n; i++)
		{
			Applet.RefreshCB();
			// Idling between frames lets main-looper work posted during a frame run before the
			// next frame, as on a device.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs frames until screen id is active, at most max of them. */
	public void until(int id, int max)
	{
		// The screen is checked before each frame, so no frame runs if it is already active.
		for (int i = 0; i < max && Applet.getActiveCanvasId() != id; i++)
			frames(1);
		assertEquals(id, Applet.getActiveCanvasId());
	}

	public void touch(int action, int x, int y)
	{
		long t = SystemClock.uptimeMillis();
		// x and y are game coordinates; dividing by the screen ratio gives the view's pixels,
		// which the game scales back.
		MotionEvent e = MotionEvent.obtain(t, t, action, x / Applet.screen_ratio_x, y / Applet.screen_ratio_y, 0);
		activity.dispatchTouchEvent(e);
		// Returned to MotionEvent's pool once dispatched.
		e.recycle();
	}

	public void tap(int x, int y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		// Frames between down and up, so the game sees the press before the release.
		frames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(3);
	}

	public void drag(int x1, int y1, int x2, int y2)
	{
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		// Eight equal steps using integer division: a drag from 0 to 80 moves by 10 each frame.
		for (int i = 1; i <= 8; i++)
		{
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(3);
	}

	public void key(int key)
	{
		// Three frames let the forced key take effect before the caller checks.
		Applet.KeyForceApply(key);
		frames(3);
	}
}
