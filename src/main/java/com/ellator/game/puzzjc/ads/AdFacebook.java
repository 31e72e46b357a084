/*
 * Wraps the Facebook Audience Network banner, interstitial and rewarded video behind AdsInterface.
 * Most public methods post a message code to mUiHandler, and the private underscore methods make
 * the SDK calls when that handler processes them. init_ builds the three ad objects, attaches
 * listeners, adds the banner to the activity and starts the first loads. SDK callbacks then update
 * the flags read by the check methods and call Applet.netManager.adControl to grant rewards.
 */
package com.ellator.game.puzzjc.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdExtendedListener;
import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.R;

@SuppressLint("HandlerLeak")
public class AdFacebook extends AdsInterface {
	private final static String TAG = "AdFacebookListener"; 
	
	public	InterstitialAd	interstitialAd; // 전면
	public	AdView	adView;	// 하단 배너
	public	RewardedVideoAd rewardVideoAd;
	
	@Override
	public void Initialize(Activity a) {
	}
	@Override
	public void init() {
		// Posting keeps SDK object and view creation on the handler's thread.
		mUiHandler.obtainMessage(1/*init_*/, "").sendToTarget();
	}
	@Override
	public void OnSaveInstanceState(Bundle savedInstanceState) {		
	}
	@Override
	public void OnRestoreInstanceState(Bundle savedInstanceState) {
	}
	@Override
	public void OnStart() {
	}
	@Override
	public void OnStop() {
	}
	@Override
	public void OnResume() {
	} 
	@Override
	public void OnPause() {
	}
	@Override
	public void OnDestroy() {
		// Each object is released only if init_ got far enough to create it.
		if(interstitialAd != null){
			interstitialAd.destroy();
		}
		if(adView != null){
			adView.destroy();
		}
		if(rewardVideoAd != null){
			rewardVideoAd.destroy();
			rewardVideoAd = null;
		}
	}
	
	@Override
	public boolean CheckBannerVisible() {
		// Only the banner listener's onAdLoaded sets bLoad_adView, so this returns false before
		// the first banner arrives.
		if(!bLoad_adView)	return false;
		return adView.getVisibility() == View.VISIBLE;
	}
	@Override
	public boolean CheckFullAdVisible() {
		return bShowFullAd;
	}
	@Override
	public int GetHeightBannerAd() {
		if(adView != null){
			if(!bLoad_adView)	return 0;
			if(adView.getVisibility()!=View.VISIBLE)	return 0;
			// Scales the view's pixel height, e.g. 150 at a ratio of 0.8 gives 120.
			return (int) (adView.getHeight() * Applet.screen_ratio_y);
		}
		return 0;
	}
	@Override
	public void LoadBannerAd() {
		mUiHandler.obtainMessage(100/*LoadBannerAd_*/, "").sendToTarget();
	}
	@Override
	public void ShowBannerAd() {
		mUiHandler.obtainMessage(101/*ShowBannerAd_*/, "").sendToTarget();
	}
	@Override
	public void HideBannerAd() {
		mUiHandler.obtainMessage(102/*HideBannerAd_*/, "").sendToTarget();
	}
	@Override
	public boolean CheckShowFullAd() {
		// When the interstitial is not ready, this asks for another load, so AdControl's rotation
		// also refills it; a null interstitialAd lands in the catch and returns false.
		try{
			if(interstitialAd.isAdLoaded()){
				return true;
			}
			else{
				LoadFullAd(false);
			}
			return false;
		}
		catch(Exception e){
			e.toString();
		}
		return false;
	}
	@Override
	public void LoadFullAd(boolean bAlwaysShow) {
		mUiHandler.obtainMessage(200/*LoadFullAd_*/, "").sendToTarget();
		// When true, onAdLoaded shows the interstitial the moment loading finishes.
		showLoad_full = bAlwaysShow;
	}
	@Override
	public void ShowFullAd(int reward) {
		// Stored first so onInterstitialDismissed can tell whether this show earns a reward.
		bRewardFullAd = reward;
		mUiHandler.obtainMessage(201/*ShowFullAd_*/, "").sendToTarget();
	}
	@Override
	public void DeleteFullAd() {
	}
	@Override
	public void RV_Load() {
		mUiHandler.obtainMessage(300/*RV_Load_*/, "").sendToTarget();
	}
	@Override
	public void RV_Show() {
		mUiHandler.obtainMessage(301/*RV_Show_*/, "").sendToTarget();
	}
	@Override
	public boolean RV_CheckShow() {
		// True only between onAdLoaded and a close or error; otherwise a load starts and false is
		// returned.
		if(bRvLoad){
			return true;
		}
		RV_Load();
		return false;
	}
	
	/******* private functions *******/
	private Handler mUiHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg){
			if(msg.what == 1/*init_*/){
				init_();
			}
			else if(msg.what == 2/*AdUpdate_*/){
				// Repeats the refresh for a banner that was already visible when it loaded.
				if(adView.getVisibility() == View.VISIBLE){
					adView.invalidate();
					adView.setVisibility(View.VISIBLE);
				}
			}
			else if(msg.what == 100/*LoadBannerAd_*/){
				LoadBannerAd_();
			}
			else if(msg.what == 101/*ShowBannerAd_*/){
				ShowBannerAd_();
			}
			else if(msg.what == 102/*HideBannerAd_*/){
				HideBannerAd_();
			}
			else if(msg.what == 200/*LoadFullAd_*/){
				LoadFullAd_();
			}
			else if(msg.what == 201/*ShowFullAd_*/){
				ShowFullAd_();
			}
			else if(msg.what == 202){
			}
			else if(msg.what == 300/*RV_Load_*/){
				RV_Load_();
			}
			else if(msg.what == 301/*RV_Show_*/){
				RV_Show_();
			}
		};
	};
	private void init_(){
		try{
			interstitialAd = new InterstitialAd(Applet.mainApp, Applet.mainApp.getString(R.string.facebook_ad_id_full));// 전면광고
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                }
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                	LoadFullAd(false);
                	// The reward is cleared before ApplyFullAd, so one show grants at most one
                	// reward.
                	bShowFullAd = false;
                	if(bRewardFullAd > 0){
                		bRewardFullAd = 0;
                		Applet.netManager.adControl.ApplyFullAd();
                	}
                }
                @Override
                public void onError(Ad ad, AdError adError) {
                }
                @Override
                public void onAdLoaded(Ad ad) {
                	// Shows at once only when the latest LoadFullAd passed true; this is how
                	// ShowFullAd_ with nothing loaded still ends in a display.
                	if(interstitialAd != null && showLoad_full){
                		interstitialAd.show();
                		bShowFullAd = true;
                	}
                }
                @Override
                public void onAdClicked(Ad ad) {
                }
                
				@Override
				public void onLoggingImpression(Ad ad) {				
				}
            });
            // The first load passes false, so the ad is cached without showing.
            LoadFullAd(false);
            
            
			adView = new AdView(Applet.mainApp, Applet.mainApp.getString(R.string.facebook_ad_id_bottom), AdSize.BANNER_HEIGHT_50);// 하단배너
			
			// The banner sits in a full-size RelativeLayout with bottom gravity and -20 bottom
			// padding, added on top of the existing content.
			RelativeLayout RL = new RelativeLayout(Applet.mainApp);
			RL.setGravity(Gravity.BOTTOM);
	    	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
	    			RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	    	RL.setPadding(0, 0, 0, -20);
	    	RL.addView(adView);
	    	Applet.mainApp.addContentView(RL, layoutParams);
    		
    		// Both messages run after init_ returns and in posting order: the banner loads, then
    		// stays GONE until ShowBannerAd.
    		LoadBannerAd();
    		HideBannerAd();
    		
    		// Attaching the listener here still precedes the load, because the posted load message
    		// runs only after init_ finishes.
    		adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }
                @Override
                public void onAdLoaded(Ad ad) {
                	bLoad_adView = true;
                	if(adView.getVisibility() == View.VISIBLE){
                		adView.invalidate();
                		adView.setVisibility(View.VISIBLE);
                		mUiHandler.obtainMessage(2/*AdUpdate_*/, "").sendToTarget();
                	}
				}
                @Override
                public void onAdClicked(Ad ad) {
                }
				@Override
				public void onLoggingImpression(Ad ad) {				
				}
            });
            
            // reward video ads
            rewardVideoAd = new RewardedVideoAd(Applet.mainApp,Applet.mainApp.getString(R.string.facebook_ad_id_reward));	// 리워드 비디오 광고
            rewardVideoAd.setAdListener(new RewardedVideoAdExtendedListener(){
				@Override
				public void onRewardedVideoActivityDestroyed() {
				}

				@Override
				public void onRewardedVideoClosed() {
					// After a close the flag is cleared and the next video is loaded, so
					// RV_CheckShow can succeed again.
					bRvLoad = false;
					RV_Load();
				}

				@Override
				public void onRewardedVideoCompleted() {
					// Only completion, not closing, grants the reward; AdControl also starts the
					// cooldowns.
					Applet.netManager.adControl.ApplyRewardVideo();
				}

				@Override
				public void onError(Ad ad, AdError adError) {
					bRvLoad = false;
				}

				@Override
				public void onAdLoaded(Ad ad) {
					bRvLoad = true;
				}

				@Override
				public void onAdClicked(Ad ad) {					
				}

				@Override
				public void onLoggingImpression(Ad ad) {
				}
            	
            });
            bRvLoad = false;
            RV_Load();
		}
		catch(Exception e){
			e.toString();
		}
	}
	
	/**
	 * True from onAdLoaded until a close or error.
	 */
	private boolean bRvLoad;
	private void	LoadBannerAd_(){
		try{
			adView.loadAd();
		}
		catch(Exception e){
			e.toString();
		}
	}
	private void	ShowBannerAd_(){
		try{
			adView.setVisibility(View.VISIBLE);
		}
		catch(Exception e){
			e.toString();
		}
	}
	private void	HideBannerAd_(){
		try{
			// GONE also makes GetHeightBannerAd and CheckBannerVisible report nothing.
			adView.setVisibility(View.GONE);
		}
		catch(Exception e){
			e.toString();
		}
	}
	private void	LoadFullAd_(){
		try{
			interstitialAd.loadAd();
		}
		catch(Exception e){
			e.toString();
		}
	}
	private void	ShowFullAd_(){
		if(interstitialAd == null)	return;
		if(interstitialAd.isAdLoaded()){
    		interstitialAd.show();
    		bShowFullAd = true;
    	}
    	else{
    		// Loading with true makes the interstitial show once it arrives.
    		LoadFullAd(true);
    	}
	}
	private void	RV_Load_(){
		if(rewardVideoAd == null)	return;
		rewardVideoAd.loadAd();
	}
	private void	RV_Show_(){
		if(rewardVideoAd == null)	return;
		// A missing or invalidated video triggers a reload and nothing is shown, so the caller has
		// to ask again later.
		if(!rewardVideoAd.isAdLoaded()){
			RV_Load();
			return;
		}
		if(rewardVideoAd.isAdInvalidated()){
			RV_Load();
			return;
		}
		rewardVideoAd.show();
	}
}
