package com.ellator.game.puzzjc.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.cons;

/*
 * Stand-in for the AdMob adapter (its SDK is named nowhere in the game), slot AD_ADMOB of AdControl.
 * Plain, no network, behaving as the other ad stand-ins: every ad loads at once; an interstitial
 * shows and closes at once (a reward set by ShowFullAd goes to AdControl.ApplyFullAd on closing); a
 * rewarded video "plays" at once and reports completed to AdControl.ApplyRewardVideo; the banner is a
 * plain View at the bottom, 50 dp high. As in AdFacebook, the work runs on the main thread through
 * mUiHandler, so AdControl has recorded which video it showed before the reward is applied.
 */
public class AdAdmob extends AdsInterface
{
	private View adView;	// 하단 배너
	private boolean bFullLoad;
	private boolean bRvLoad;

	/**
	 * Message codes as in the other adapters: 1 init, 100-102 banner load/show/hide, 200-201 full
	 * ad load/show, 203 full ad closed, 300-301 reward video load/show.
	 */
	private Handler mUiHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
				init_();
			else if (msg.what == 100)
				bLoad_adView = true;
			else if (msg.what == 101 && adView != null)
				adView.setVisibility(View.VISIBLE);
			else if (msg.what == 102 && adView != null)
				adView.setVisibility(View.GONE);
			else if (msg.what == 200)
			{
				bFullLoad = true;
				if (showLoad_full)
					ShowFullAd_();
			}
			else if (msg.what == 201)
				ShowFullAd_();
			else if (msg.what == 203)
				CloseFullAd_();
			else if (msg.what == 300)
				bRvLoad = true;
			else if (msg.what == 301)
				RV_Show_();
		}
	};

	private void init_()
	{
		adView = new View(Applet.mainApp);
		adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int)(50 * Applet.mainApp.getResources().getDisplayMetrics().density)));
		RelativeLayout RL = new RelativeLayout(Applet.mainApp);
		RL.setGravity(Gravity.BOTTOM);
		RL.addView(adView);
		Applet.mainApp.addContentView(RL, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		adView.setVisibility(View.GONE);
		LoadBannerAd();
		LoadFullAd(false);
		RV_Load();
	}

	private void ShowFullAd_()
	{
		if (!bFullLoad)
		{
			LoadFullAd(true);
			return;
		}
		bFullLoad = false;
		bShowFullAd = true;
		cons.DebugLog("AdAdmob interstitial shown");
		mUiHandler.obtainMessage(203, "").sendToTarget();
	}

	private void CloseFullAd_()
	{
		cons.DebugLog("AdAdmob interstitial closed");
		bShowFullAd = false;
		LoadFullAd(false);
		if (bRewardFullAd > 0)
		{
			bRewardFullAd = 0;
			Applet.netManager.adControl.ApplyFullAd();
		}
	}

	private void RV_Show_()
	{
		if (!bRvLoad)
		{
			RV_Load();
			return;
		}
		bRvLoad = false;
		cons.DebugLog("AdAdmob reward video completed");
		Applet.netManager.adControl.ApplyRewardVideo();
		RV_Load();
	}

	@Override
	public void Initialize(Activity activity_)
	{
	}

	@Override
	public void init()
	{
		mUiHandler.obtainMessage(1, "").sendToTarget();
	}

	@Override
	public void OnResume()
	{
	}

	@Override
	public void OnPause()
	{
	}

	@Override
	public int GetHeightBannerAd()
	{
		if (!CheckBannerVisible())
			return 0;
		return (int)(adView.getHeight() * Applet.screen_ratio_y);
	}

	@Override
	public boolean CheckFullAdVisible()
	{
		return bShowFullAd;
	}

	@Override
	public boolean CheckBannerVisible()
	{
		if (!bLoad_adView || adView == null)
			return false;
		return adView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void LoadBannerAd()
	{
		mUiHandler.obtainMessage(100, "").sendToTarget();
	}

	@Override
	public void ShowBannerAd()
	{
		mUiHandler.obtainMessage(101, "").sendToTarget();
	}

	@Override
	public void HideBannerAd()
	{
		mUiHandler.obtainMessage(102, "").sendToTarget();
	}

	@Override
	public boolean CheckShowFullAd()
	{
		if (bFullLoad)
			return true;
		LoadFullAd(false);
		return false;
	}

	@Override
	public void LoadFullAd(boolean load)
	{
		showLoad_full = load;
		mUiHandler.obtainMessage(200, "").sendToTarget();
	}

	@Override
	public void ShowFullAd(int bReward)
	{
		bRewardFullAd = bReward;
		mUiHandler.obtainMessage(201, "").sendToTarget();
	}

	@Override
	public void DeleteFullAd()
	{
	}

	@Override
	public boolean RV_CheckShow()
	{
		if (bRvLoad)
			return true;
		RV_Load();
		return false;
	}

	@Override
	public void RV_Load()
	{
		mUiHandler.obtainMessage(300, "").sendToTarget();
	}

	@Override
	public void RV_Show()
	{
		mUiHandler.obtainMessage(301, "").sendToTarget();
	}

	@Override
	public void OnStart()
	{
	}

	@Override
	public void OnStop()
	{
	}

	@Override
	public void OnDestroy()
	{
	}

	@Override
	public void OnRestoreInstanceState(Bundle savedInstanceState)
	{
	}

	@Override
	public void OnSaveInstanceState(Bundle outState)
	{
	}
}
