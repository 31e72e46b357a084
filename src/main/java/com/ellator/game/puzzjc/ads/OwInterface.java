/*
 * Contract for offerwall providers covering lifecycle, point query and availability; owPoint is an
 * interface constant, fixed at 0.
 */
package com.ellator.game.puzzjc.ads;

import android.app.Activity;

public interface OwInterface
{
	static int owPoint = 0;

	public void OwInit();

	public void OwDestroy();

	public void OwResume();

	public void OwInitialize(Activity activity_);

	public void OwQueryPoint();

	public boolean OwCheckAvailable();
}
