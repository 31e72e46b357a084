/*
 * Routes the game's ad, session, offerwall and coupon requests to the Igaworks SDK. Each public
 * call posts a message code to mUiHandler and returns at once. The matching underscore method runs
 * later, in posting order, on the thread whose looper the handler is bound to. Session start and
 * end are the exception and run at call time. Offerwall values are stored packed through ClbUtil
 * and go through their Get/Set/Add methods.
 */
package com.ellator.game.puzzjc.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.igaworks.IgawCommon;
import com.igaworks.coupon.IgawCoupon;
import com.igaworks.coupon.interfaces.CouponCallbackListener;
import com.igaworks.coupon.model.ValidationResultModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdIgaworks extends AdsInterface implements OwInterface
{
	private static final String TAG = "AdIgaworks";

	/**
	 * popupCnt_enter counts CheckShowNoticePopup calls for the life of this object and is not
	 * reset by this class.
	 */
	int popupCnt_enter = 0, popupCnt_exit = 0;

	private byte ow_cnt;
	private int ow_point;
	private int ow_hasRewardChk;
	private int ow_hasRewardCnt;
	/**
	 * A Handler built with no Looper binds to the creating thread's looper, so this object must be
	 * constructed on a thread that has one, normally the UI thread, for the SDK calls to run
	 * there.
	 */
	private Handler mUiHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Codes are grouped by area: 1 and 2 for setup, 100s for banner, 200s for full-screen,
			// 300s for rewarded video, 400s for popups and exit, 500s for offerwall, and 600 for
			// coupon. A code with no branch is dropped without effect.
			if (msg.what == 1)
				init_();
			else if (msg.what == 2)
				Initialize_();
			else if (msg.what == 100)
				LoadBannerAd_();
			else if (msg.what == 101)
				ShowBannerAd_();
			else if (msg.what == 102)
				HideBannerAd_();
			else if (msg.what == 200)
				LoadFullAd_();
			else if (msg.what == 201)
				ShowFullAd_();
			else if (msg.what == 202)
				DeleteFullAd_();
			else if (msg.what == 300)
				RV_Load_();
			else if (msg.what == 301)
				RV_Show_();
			else if (msg.what == 400)
				callShowNoticePopup_();
			else if (msg.what == 401)
				callShowExitNoticePopup_();
			else if (msg.what == 403)
				AppExitPrepare_();
			else if (msg.what == 500)
				callShowOffers_();
			else if (msg.what == 501)
				OwQueryPoint_();
			else if (msg.what == 600)
				showCouponDlg_();
		}
	};
	ArrayList<String> owRewardCompleteList = new ArrayList<>();
	Map<String, Integer> owRewardMap = new HashMap<>();

	public void init()
	{
		// The "" payload is ignored; only msg.what selects the action.
		mUiHandler.obtainMessage(1, "").sendToTarget();
	}
	private void init_()
	{
		OwInit();
	}
	public void AppExitPrepare()
	{
		mUiHandler.obtainMessage(403, "").sendToTarget();
	}
	private void AppExitPrepare_()
	{
		IgawCommon.protectSessionTracking(Applet.mainApp);	//protect terminate
	}
	/**
	 * The app argument is not used; setup later reads Applet.mainApp when message 2 is handled.
	 */
	public void Initialize(Activity app)
	{
		mUiHandler.obtainMessage(2, "").sendToTarget();
	}
	private void Initialize_()
	{
		// Any exception is logged and swallowed, so the game carries on even if the user id was
		// not set.
		try
		{
			IgawCommon.autoSessionTracking(Applet.mainApp.getApplication());

			String userId = Applet.mainApp.GetUniquePhoneId();
			IgawCommon.setUserId(Applet.mainApp, userId);
		}
		catch (Exception ex)
		{
			Log.d("Igaworks", "Igaworks Initialize() Error");
		}
	}
	public void LoadFullAd(boolean exit)
	{
		mUiHandler.obtainMessage(200, "").sendToTarget();
		showLoad_full = exit;
	}
	private void LoadFullAd_()
	{

	}
	public void ShowFullAd(int reward)
	{
		bRewardFullAd = reward;

		mUiHandler.obtainMessage(201, "").sendToTarget();
	}
	private void ShowFullAd_()
	{

	}
	public void DeleteFullAd()
	{
		mUiHandler.obtainMessage(202, "").sendToTarget();
	}
	private void DeleteFullAd_()
	{

	}
	public boolean CheckFullAdVisible()
	{
		return bShowFullAd;
	}

	public boolean CheckBannerVisible()
	{
		return false;
	}
	public int GetHeightBannerAd()
	{
		return 0;
	}
	public void LoadBannerAd()
	{
		mUiHandler.obtainMessage(100, "").sendToTarget();
	}
	private void LoadBannerAd_()
	{

	}
	public void ShowBannerAd()
	{
		mUiHandler.obtainMessage(101, "").sendToTarget();
	}
	private void ShowBannerAd_()
	{

	}
	public void HideBannerAd()
	{
		mUiHandler.obtainMessage(102, "").sendToTarget();
	}
	private void HideBannerAd_()
	{

	}
	public void OnStart()
	{
	}
	public void OnStop()
	{
	}
	/**
	 * Runs directly rather than through the handler, pairing startSession here with endSession in
	 * OnPause.
	 */
	public void OnResume()
	{
		IgawCommon.startSession(Applet.mainApp);
	}
	public void OnPause()
	{
		IgawCommon.endSession();
	}
	public void OnSaveInstanceState(Bundle outState)
	{
	}
	public void OnRestoreInstanceState(Bundle savedInstanceState)
	{
	}
	public void OnDestroy()
	{
	}
	public void RV_Load()
	{
		mUiHandler.obtainMessage(300, "").sendToTarget();
	}
	private void RV_Load_()
	{
	}
	public void RV_Show()
	{
		mUiHandler.obtainMessage(301, "").sendToTarget();
	}
	private void RV_Show_()
	{
	}
	public boolean RV_CheckShow()
	{
		return false;
	}

	public void callShowNoticePopup()
	{
		mUiHandler.obtainMessage(400, "").sendToTarget();
	}
	private void callShowNoticePopup_()
	{
	}
	public boolean CheckShowNoticePopup()
	{
		// Returns true on the first call only. A count of 1 is below 2 and gives true, while
		// counts of 2 and up give false; the counter keeps growing.
		popupCnt_enter++;
		if (popupCnt_enter < 2)
			return true;
		else
			return false;
	}
	public void callShowExitNoticePopup()
	{
		mUiHandler.obtainMessage(401, "").sendToTarget();
	}
	private void callShowExitNoticePopup_()
	{
	}
	public boolean CheckShowExitNoticePopup()
	{
		return false;
	}
	public boolean CheckShowAvailable()
	{

		return true;
	}

	public boolean CheckShowFullAd()
	{
		return true;
	}
	public void OwDestroy()
	{
	}
	public void OwInitialize(Activity app)
	{
	}
	public void OwResume()
	{
	}

	public int GetOwPoint()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.ow_point);
	}
	public void SetOwPoint(int val)
	{
		this.ow_point = ClbUtil.PackValueCipher(Applet.testValue, val);
	}
	/**
	 * Each Add unpacks the stored value, adds to it and packs the sum again.
	 */
	public void AddOwPoint(int val)
	{
		SetOwPoint(GetOwPoint() + val);
	}

	public byte GetOwCnt()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.ow_cnt);
	}
	public void SetOwCnt(byte val)
	{
		this.ow_cnt = ClbUtil.PackValueCipher(Applet.testValue, val);
	}
	public void AddOwCnt(byte val)
	{
		// The sum is cast back to byte and wraps past 127, so 127 + 1 becomes -128 before packing.
		SetOwCnt((byte)(GetOwCnt() + val));
	}

	public int GetOwhasRewardChk()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.ow_hasRewardChk);
	}
	public void SetOwhasRewardChk(int val)
	{
		this.ow_hasRewardChk = ClbUtil.PackValueCipher(Applet.testValue, val);
	}
	public int GetOwhasRewardCnt()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.ow_hasRewardCnt);
	}
	public void SetOwhasRewardCnt(int val)
	{
		this.ow_hasRewardCnt = ClbUtil.PackValueCipher(Applet.testValue, val);
	}
	public void AddOwhasRewardCnt(int val)
	{
		SetOwhasRewardCnt(GetOwhasRewardCnt() + val);
	}
	/**
	 * Reached through init() as message 1, it zeroes all four offerwall counters in packed form.
	 */
	public void OwInit()
	{
		SetOwPoint(0);
		SetOwCnt((byte)0);
		SetOwhasRewardChk(0);
		SetOwhasRewardCnt(0);
	}
	public void OwQueryPoint()
	{
		mUiHandler.obtainMessage(501, "").sendToTarget();
	}
	private void OwQueryPoint_()
	{
	}
	public boolean OwCheckAvailable()
	{
		return CheckShowAvailable();
	}
	public void callShowOffers()
	{
		mUiHandler.obtainMessage(500, "").sendToTarget();
	}
	private void callShowOffers_()
	{
		// Only marks that offers were requested, by setting the reward-check flag to 1.
		SetOwhasRewardChk(1);
	}

	public void showCouponDlg()
	{
		mUiHandler.obtainMessage(600, "").sendToTarget();
	}
	private void showCouponDlg_()
	{
		// Opens the SDK coupon dialog on the handler's thread; the outcome arrives later through
		// run on the listener.
		IgawCoupon.showCouponDialog(Applet.mainApp, false, new CouponCallbackListener(){
			@Override
			public void run(Dialog coupondialog, ValidationResultModel resultModel) {

				Log.d(TAG, "showCouponDialog.Result ::: " + resultModel.getResult());
				Log.d(TAG, "showCouponDialog.Message ::: " + resultModel.getMessage());
				Log.d(TAG, "showCouponDialog.ItemKey ::: " + resultModel.getItemKey());
				Log.d(TAG, "showCouponDialog.ItemName ::: " + resultModel.getItemName());
				Log.d(TAG, "showCouponDialog.Quantity ::: " + resultModel.getQuantity());

				// Applies the reward only when validation succeeded and the quantity, cast to int,
				// is between 1 and 500. A quantity of 600 grants nothing, but the SDK message is
				// shown in every case.
				int credit = (int)resultModel.getQuantity();
				if (resultModel.getResult() && credit > 0 && credit <= 500)
					Applet.netManager.adControl.ApplyCouponReward(credit);

				Applet.mainApp.showMessage(resultModel.getMessage());
			}
			});
	}
}
