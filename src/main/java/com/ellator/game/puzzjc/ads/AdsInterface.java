/*
 * Abstract base for ad provider adapters such as AdTapjoy and AdUnity, declaring lifecycle hooks,
 * banner, full-screen and reward-video calls, plus public fields callers read to follow full-ad
 * state.
 */
package com.ellator.game.puzzjc.ads;

import android.app.Activity;
import android.os.Bundle;

public abstract class AdsInterface
{
	public boolean bLoad_adView = false;
	/**
	 * In the adapters shown, bShowFullAd is true while a full ad is on screen, showLoad_full lets
	 * Tapjoy show content as soon as it loads, and bRewardFullAd holds ShowFullAd's reward code
	 * until a Tapjoy dismiss grants it.
	 */
	public boolean bShowFullAd = false;
	public boolean showLoad_full;
	public int bRewardFullAd;

	public abstract void init();

	public abstract void OnResume();

	public abstract void OnPause();

	public abstract int GetHeightBannerAd();

	public abstract boolean CheckFullAdVisible();

	public abstract boolean CheckBannerVisible();

	public abstract void LoadBannerAd();

	public abstract void ShowBannerAd();

	public abstract void HideBannerAd();

	public abstract boolean CheckShowFullAd();

	public abstract void LoadFullAd(boolean load);

	public abstract void ShowFullAd(int bReward);

	public abstract void DeleteFullAd();

	public abstract boolean RV_CheckShow();
	
	public abstract void RV_Load();

	public abstract void RV_Show();

	public abstract void OnStart();

	public abstract void OnStop();

	public abstract void OnDestroy();

	public abstract void OnRestoreInstanceState(Bundle savedInstanceState);

	public abstract void OnSaveInstanceState(Bundle outState);
	
	public abstract void Initialize(Activity activity_);

}
