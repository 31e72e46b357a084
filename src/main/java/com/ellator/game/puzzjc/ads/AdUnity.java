/*
 * Adapts Unity Monetization to AdsInterface with two placements, a picture ad and a rewarded
 * video, whose ids come from string resources. init posts message 1 so the SDK is initialized on
 * mUiHandler's thread with this object as listener, and the load, show and banner calls are posted
 * as numbered messages in the same way. Shows pass this object as the finish listener, so
 * onAdFinished clears bShowFullAd and grants a reward only for a completed rewarded video.
 */
package com.ellator.game.puzzjc.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.R;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.IUnityServicesListener;
import com.unity3d.services.UnityServices;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class AdUnity extends AdsInterface implements IUnityMonetizationListener, IUnityServicesListener, IShowAdListener
{
	private static final String TAG = "AdUnityListener";

	/**
	 * Uses the same message-code table as AdTapjoy's handler and runs on the Looper of the thread
	 * that constructs this object.
	 */
	private Handler mUiHandler = new Handler()
	{
		public void handleMessage(Message msg_)
		{
			if ( msg_.what == 1 )
			{
				init_();
			}
			else if ( msg_.what == 2 )
			{
			}
			else if ( msg_.what == 100 )
				LoadBannerAd_();
			else if ( msg_.what == 101 )
				ShowBannerAd_();
			else if ( msg_.what == 102 )
				HideBannerAd_();
			else if ( msg_.what == 200 )
				LoadFullAd_();
			else if ( msg_.what == 201 )
				ShowFullAd_();
			else if ( msg_.what == 202 )
				DeleteFullAd_();
			else if ( msg_.what == 300 )
				RV_Load_();
			else if ( msg_.what == 301 )
				RV_Show_();
		}
	};

	private void init_()
	{
		// The last argument false keeps test mode off; readiness and finish events come back to
		// this object through its listener methods.
		UnityMonetization.initialize(Applet.mainApp, Applet.mainApp.getString(R.string.unity_appid), this, false);
	}

	private void LoadBannerAd_()
	{
	}

	private void ShowBannerAd_()
	{
	}

	private void HideBannerAd_()
	{
	}
	
	private void LoadFullAd_()
	{
	}

	private void ShowFullAd_()
	{
		// Shows only when the picture placement reports ready and its content has type SHOW_AD;
		// otherwise nothing happens, no load is requested and bShowFullAd stays unchanged.
		if ( this.CheckShowFullAd() )
		{
			PlacementContent placementContent = UnityMonetization.getPlacementContent(Applet.mainApp.getString(R.string.unity_zone_picture));
	        if (placementContent != null && placementContent.getType().equalsIgnoreCase("SHOW_AD")) 
	        {
	        	((ShowAdPlacementContent) placementContent).show(Applet.mainApp, this);
	    		bShowFullAd = true;
	        }
		}
	}

	private void DeleteFullAd_()
	{
	}

	private void RV_Load_()
	{
	}

	private void RV_Show_()
	{
		// Unlike ShowFullAd_, there is no isReady check here; the null and type checks on the
		// content are the only guard.
		PlacementContent placementContent = UnityMonetization.getPlacementContent(Applet.mainApp.getString(R.string.unity_zone_reward));
        if (placementContent != null && placementContent.getType().equalsIgnoreCase("SHOW_AD"))
		{
			((ShowAdPlacementContent)placementContent).show(Applet.mainApp, this);
			// Reward video also sets bShowFullAd; onAdFinished clears it when the ad ends.
			bShowFullAd = true;
		}
	}
	
	@Override
	public void Initialize(Activity activity_)
	{
	}

	@Override
	public int GetHeightBannerAd()
	{
		return 0;
	}


	@Override
	public boolean CheckBannerVisible()
	{
		return false;
	}

	@Override
	public boolean CheckFullAdVisible()
	{
		return bShowFullAd;
	}

	@Override
	public boolean RV_CheckShow()
	{
		// Ready state of the reward placement, which RV_Show_ does not check itself.
		if(UnityMonetization.isReady(Applet.mainApp.getString(R.string.unity_zone_reward)))
			return true;
		return false;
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
		// Only reads readiness; unlike the Tapjoy version, it never starts a load.
		if( UnityMonetization.isReady(Applet.mainApp.getString(R.string.unity_zone_picture)))
			return true;

		return false;
	}

	@Override
	public void LoadFullAd(boolean load)
	{
		mUiHandler.obtainMessage(200, "").sendToTarget();
		showLoad_full = load;
	}

	@Override
	public void ShowFullAd(int rv_)
	{
		bRewardFullAd = rv_;
		mUiHandler.obtainMessage(201, "").sendToTarget();
	}

	@Override
	public void DeleteFullAd()
	{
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
		// Releases Unity banner resources when the activity is destroyed.
		UnityBanners.destroy();
	}

	@Override
	public void OnRestoreInstanceState(Bundle savedInstanceState)
	{
	}

	@Override
	public void OnSaveInstanceState(Bundle outState)
	{
	}
	
	 
	@Override
	public void onPlacementContentReady(String placementId, PlacementContent placementContent)
	{
	    // 광고가 준비된 상태 (클릭해서 광고가 나가기만 하면 되는 상태)
		if(placementId.equals(Applet.mainApp.getString(R.string.unity_zone_reward))){
			if (placementContent instanceof ShowAdPlacementContent) {
				ShowAdPlacementContent sapc = (ShowAdPlacementContent) placementContent;
				sapc.isRewarded();
			}
		}else if(placementId.equals(Applet.mainApp.getString(R.string.unity_zone_picture))){
			if (placementContent instanceof ShowAdPlacementContent) {
				ShowAdPlacementContent sapc = (ShowAdPlacementContent) placementContent;
				sapc.isRewarded();
			}
		}
	}
	
	@Override
	public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState) {
	}
	
	@Override
	public void onAdFinished(String placementId, UnityAds.FinishState state) {
		// Cleared for every finish state and placement. Only a COMPLETED rewarded video calls
		// ApplyRewardVideo; a skipped or failed one grants nothing, and neither does a completed
		// picture ad.
		bShowFullAd = false;
	    if (state == UnityAds.FinishState.COMPLETED) {
	        if(placementId.equals(Applet.mainApp.getString(R.string.unity_zone_reward))){
	        	Applet.netManager.adControl.ApplyRewardVideo();
	        }
	    }
	}

	@Override
	public void onAdStarted(String placementId) {
		placementId.length();
	}
	
	@Override
    public void onUnityServicesError(UnityServices.UnityServicesError error, String message) {
    }
 
}
