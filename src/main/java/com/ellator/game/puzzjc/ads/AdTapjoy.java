/*
 * Adapts the Tapjoy SDK to the game's AdsInterface, serving a full-screen placement plus a notice
 * popup and an exit-notice popup. Initialize connects the SDK, and only a successful connect
 * reaches onConnectSuccess, which creates the three placements and requests their content, so
 * until then the null checks in the show and check methods return early or false. Public calls
 * such as init, LoadFullAd and ShowFullAd post numbered messages to mUiHandler, which runs the
 * matching underscore-suffixed worker on the handler's thread. Full-ad state lives in the
 * inherited fields: showLoad_full decides whether freshly loaded content shows itself, bShowFullAd
 * marks an ad on screen, and bRewardFullAd carries a reward request until that ad is dismissed.
 */
package com.ellator.game.puzzjc.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.R;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.game.GameNetConnect;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

public class AdTapjoy extends AdsInterface implements TJGetCurrencyBalanceListener, TJPlacementListener, TJPlacementVideoListener
{
	private static final String TAG = "AdTapjoyListener";

	public int ow_point = 0;
	public int ow_show = 0;
	public boolean ow_showLoad = false;
	public boolean showLoad_rv = false;

	/**
	 * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
	 * constructs this object. Each message code picks one worker: 1 is init, 100 to 102 are
	 * banner, 200 to 202 are full ad and 300 to 301 are reward video, while 2 and any other code
	 * do nothing.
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
		directPlayPlacement.requestContent();
	}

	/**
	 * Shows the ad only when the placement has content that is also ready. When content exists but
	 * is still loading it only logs. When there is none it asks for a load with auto-show, so
	 * onContentReady displays the ad once it arrives.
	 */
	private void ShowFullAd_()
	{
		if (directPlayPlacement==null) return;
		if ( directPlayPlacement.isContentAvailable() )
		{
			if ( directPlayPlacement.isContentReady() )
			{
				directPlayPlacement.showContent();
				bShowFullAd = true;
			}
			else
				cons.DebugLog("Direct play video not ready to show");
		}
		else
		{
			cons.DebugLog("No direct play video to show");
			// Runs on the handler thread and posts message 200 again, so the request itself
			// happens on a later pass through the queue.
			this.LoadFullAd(true);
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
	}


	public void QueryPoint()
	{
	}

	private void callSpendCurrency(int currencyAmount)
	{
	}

	private void callAwardCurrency(int currencyAmount)
	{
	}

	/**
	 * Stay null until the SDK connects and onConnectSuccess creates them, which is why the show
	 * and check methods test for null first.
	 */
	private TJPlacement directPlayPlacement;
	private TJPlacement noticePlacement;
	private TJPlacement exitPlacement;

	/**
	 * Called through the connect listener set up in Initialize. The placements are built and each
	 * requests content at once, so a later check can find them ready without a separate load call.
	 */
	public void onConnectSuccess()
	{
		cons.DebugLog("Tapjoy SDK connected");

		//--[1]--
		directPlayPlacement = new TJPlacement(Applet.mainApp, "FullAd", new TJPlacementListener()
		{
			@Override
			public void onRequestSuccess(TJPlacement placement_)
			{
				cons.DebugLog("onRequestSuccess");	
			}
			@Override
			public void onRequestFailure(TJPlacement placement_, TJError error_)
			{
				cons.DebugLog("onRequestFailure: " + error_.message);	
			}
			@Override
			public void onContentReady(TJPlacement placement_)
			{
				// True when the load was started in order to show, as when ShowFullAd_ found no
				// content and called LoadFullAd(true); the ad then appears as soon as it is ready.
				// A preload with false only caches it.
				if ( showLoad_full )
				{
					directPlayPlacement.showContent();
					bShowFullAd = true;
				}
			}
			@Override
			public void onContentShow(TJPlacement placement_)
			{
			}
			@Override
			public void onContentDismiss(TJPlacement placement_)
			{
				// Clears the on-screen flag and preloads the next ad without auto-show. The reward
				// code is zeroed before ApplyFullAd runs, so one show grants at most once:
				// ShowFullAd(1) sets it to 1, and this dismiss resets it to 0 and applies; a later
				// dismiss with no new ShowFullAd call grants nothing.
				bShowFullAd = false;
				LoadFullAd(false);
				if (bRewardFullAd > 0)
				{
					bRewardFullAd = 0;
					Applet.netManager.adControl.ApplyFullAd();
				}
			}
			@Override
			public void onPurchaseRequest(TJPlacement placement_, TJActionRequest request, String productId_)
			{
			}
			@Override
			public void onRewardRequest(TJPlacement placement_, TJActionRequest request, String itemId, int quantity)
			{
			}
		});
		directPlayPlacement.requestContent();


		//--[2]--
		noticePlacement = new TJPlacement(Applet.mainApp, GameNetConnect.bander_kind==0?"NoticeOne":"NoticeGoo", new TJPlacementListener()
		{
			@Override
			public void onRequestSuccess(TJPlacement placement_)
			{
				cons.DebugLog("onRequestSuccess");	
			}
			@Override
			public void onRequestFailure(TJPlacement placement_, TJError error_)
			{
				cons.DebugLog("onRequestFailure: " + error_.message);	
			}
			@Override
			public void onContentReady(TJPlacement placement_)
			{
			}
			@Override
			public void onContentShow(TJPlacement placement_)
			{
			}
			@Override
			public void onContentDismiss(TJPlacement placement_)
			{
			}
			@Override
			public void onPurchaseRequest(TJPlacement placement_, TJActionRequest request, String productId_)
			{
			}
			@Override
			public void onRewardRequest(TJPlacement placement_, TJActionRequest request, String itemId, int quantity)
			{
			}
		});
		noticePlacement.requestContent();
	
		//--[3]--
		exitPlacement = new TJPlacement(Applet.mainApp, GameNetConnect.bander_kind==0?"ExitNoticeOne":"ExitNoticeGoo", new TJPlacementListener()
		{
			@Override
			public void onRequestSuccess(TJPlacement placement_)
			{
				cons.DebugLog("onRequestSuccess");	
			}
			@Override
			public void onRequestFailure(TJPlacement placement_, TJError error_)
			{
				cons.DebugLog("onRequestFailure: " + error_.message);	
			}
			@Override
			public void onContentReady(TJPlacement placement_)
			{
			}
			@Override
			public void onContentShow(TJPlacement placement_)
			{
			}
			@Override
			public void onContentDismiss(TJPlacement placement_)
			{
			}
			@Override
			public void onPurchaseRequest(TJPlacement placement_, TJActionRequest request, String productId_)
			{
			}
			@Override
			public void onRewardRequest(TJPlacement placement_, TJActionRequest request, String itemId, int quantity)
			{
			}
		});
		exitPlacement.requestContent();


		// Set notification listener here to get earned currency callback. 
		Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener()
		{	
			@Override
			public void onEarnedCurrency(String currencyName, int amount)
			{
			}
		});
	}

	public void onConnectFail()
	{
		cons.DebugLog("Tapjoy connect call failed");
	}


	/**
	 * Shows if content is available and ready, only logs if it is available but not ready, and
	 * requests content if there is none. This placement's onContentReady does nothing, so content
	 * that loads later is shown only on a later call.
	 */
	public void callShowNoticePopup()
	{
		if (noticePlacement==null) return;
		if ( noticePlacement.isContentAvailable() )
		{
			if ( noticePlacement.isContentReady() )
			{
				noticePlacement.showContent();
			}
			else
				cons.DebugLog("Notice Popup not ready to show");
		}
		else
		{
			cons.DebugLog("Notice Popup to show");
			noticePlacement.requestContent();
		}
	}

	/**
	 * Side-effect-free test of the same condition under which callShowNoticePopup would show;
	 * false before connect.
	 */
	public boolean CheckShowNoticePopup()
	{
		if (noticePlacement==null) return false;
		if ( noticePlacement.isContentAvailable() && noticePlacement.isContentReady() )
		{
			return true;
		}
		return false;
	}

	
	/**
	 * Mirrors callShowNoticePopup for the exit placement, and likewise never shows content that
	 * finishes loading later.
	 */
	public void callShowExitNoticePopup()
	{
		if (exitPlacement==null) return;
		if ( exitPlacement.isContentAvailable() )
		{
			if ( exitPlacement.isContentReady() )
			{
				exitPlacement.showContent();
			}
			else
				cons.DebugLog("Exit Notice Popup not ready to show");
		}
		else
		{
			exitPlacement.requestContent();
			cons.DebugLog("Eixt Notice Popup to show");
		}
	}
	
	public boolean CheckShowExitNoticePopup()
	{
		if (exitPlacement==null) return false;
		if ( exitPlacement.isContentAvailable() && exitPlacement.isContentReady() )
		{
			return true;
		}
		return false;
	}
	
	public boolean CheckPushNotificationOnOff()
	{
		// Push is on when the SDK's disabled flag is off.
		return !Tapjoy.isPushNotificationDisabled();
	}

	public void ApplyPushNotificationOnOff(boolean on_)
	{
		// Skips the SDK call when the state already matches. For example, on_=true while pushes
		// are disabled makes the check return false, so setPushNotificationDisabled(false) is
		// called.
		if (CheckPushNotificationOnOff()==on_) return;
		Tapjoy.setPushNotificationDisabled(!on_);
	}
	
	
	@Override
	public void onGetCurrencyBalanceResponse(String currencyName_, int balance_)
	{
		cons.DebugLog("currencyName: " + currencyName_);
		cons.DebugLog("balance: " + balance_);

		// Only balances from 1 to 9999 are passed on: a balance of 50 calls callSpendCurrency(50),
		// while 0, negative values and 10000 or more are ignored.
		if ( balance_ > 0 && balance_ < 10000 )
			callSpendCurrency(balance_);
	}

	@Override
	public void onGetCurrencyBalanceResponseFailure(String error)
	{
		cons.DebugLog("getCurrencyBalance error: " + error);
	}

	/**
	 * Class-level placement callbacks; the three placements built in onConnectSuccess report to
	 * their own anonymous listeners instead.
	 */
	@Override
	public void onRequestFailure(TJPlacement placement, TJError error)
	{
		cons.DebugLog("onRequestFailure: " + error.message);	
	}

	@Override
	public void onRequestSuccess(TJPlacement placement)
	{
		cons.DebugLog("onRequestSuccess");	
	}

	@Override
	public void onContentDismiss(TJPlacement placement)
	{
	}

	@Override
	public void onContentReady(TJPlacement placement)
	{
		cons.DebugLog("onContentReady");	
	}

	@Override
	public void onContentShow(TJPlacement placement)
	{
	}

	@Override
	public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId)
	{
	}

	@Override
	public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity)
	{
	}

	@Override
	public void onVideoComplete(TJPlacement placement)
	{
		// Queries the balance with this object as listener, so the answer returns through
		// onGetCurrencyBalanceResponse.
		Tapjoy.getCurrencyBalance(this);
	}

	@Override
	public void onVideoError(TJPlacement placement, String message)
	{
	}

	@Override
	public void onVideoStart(TJPlacement placement)
	{
	}




	
	/**
	 * Registers the push sender id from the app_id string, then connects with the
	 * tapjoy_ad_id_full string as the SDK key and no connect flags. Success and failure are
	 * forwarded to onConnectSuccess and onConnectFail.
	 */
	@Override
	public void Initialize(Activity activity_)
	{
		Tapjoy.setGcmSender(Applet.mainApp.getString(R.string.app_id));
		Tapjoy.connect(activity_,
						Applet.mainApp.getString(R.string.tapjoy_ad_id_full), null,																		
						new TJConnectListener()
						{
							@Override
							public void onConnectSuccess()
							{
								AdTapjoy.this.onConnectSuccess();
							}

							@Override
							public void onConnectFailure()
							{
								AdTapjoy.this.onConnectFail();
							}
						});
		Tapjoy.setDebugEnabled(AdControl.TAPJOY_DEBUGMODE);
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
		// True from the moment showContent is called until onContentDismiss clears it.
		return bShowFullAd;
	}

	@Override
	public boolean RV_CheckShow()
	{
		return false;
	}



	public void OfferwallInit()
	{
	}

	public void callShowOffers()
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
	public void LoadBannerAd()
	{
	}

	@Override
	public void ShowBannerAd()
	{
	}

	@Override
	public void HideBannerAd()
	{
	}

	@Override
	public boolean CheckShowFullAd()
	{
		// Before connect there is no placement, so this returns false without queuing a load.
		if (directPlayPlacement==null) return false;
		if ( directPlayPlacement.isContentAvailable() && directPlayPlacement.isContentReady() )
			return true;

		//혹 준비가 안되면 load한다
		LoadFullAd(false);			

		return false;
	}

	@Override
	public void LoadFullAd(boolean load)
	{
		// The flag is read only in onContentReady, after the request started by this message
		// completes.
		mUiHandler.obtainMessage(200, "").sendToTarget();
		showLoad_full = load;
	}

	@Override
	public void ShowFullAd(int rv_)
	{
		// Stored before the show is posted so it is already set when onContentDismiss checks it;
		// if no ad is shown, the value stays until the next dismiss or ShowFullAd call.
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
		// Forwards the activity lifecycle to Tapjoy using Applet.mainApp rather than the activity
		// passed to Initialize.
		Tapjoy.onActivityStart(Applet.mainApp);
	}

	@Override
	public void OnStop()
	{
		Tapjoy.onActivityStop(Applet.mainApp);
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
