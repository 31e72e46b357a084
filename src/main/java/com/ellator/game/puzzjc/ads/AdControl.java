/*
 * Coordinates the five ad network wrappers behind one facade. InitClass builds the AdsInterface
 * array indexed by the AD_ constants, init starts each network and the reward-video timers, and
 * the lifecycle methods pass each call on to every non-null entry. Banner, full-screen and
 * reward-video requests walk the fixed rotation arrays use_banner, use_full and use_rv, whose
 * entries are AD_ constants, so one network can fill several slots. Full-screen shows are posted
 * through adHandler and run when it handles the message. Several methods still call adGame when
 * bSkip turns off every network call, and InitClass must run before any method that reads ads.
 */
package com.ellator.game.puzzjc.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.lib.PixelOp;

public class AdControl {
	public static boolean bTestBanner = true;	// 테스트용 배너
	public static boolean bSkip = false;		// 테스트용 광고제거, ( 값이 true 일때 광고관련 업무가 실행되지 않습니다. )
	public static boolean TAPJOY_DEBUGMODE = false;	// 테스트용, TAPJOY 디버깅모드 처리
	
	/**
	 * Stays null when bSkip is true at InitClass; the bSkip early returns elsewhere keep those
	 * methods from reading it.
	 */
	public AdsInterface ads[];	// 모든 ad플랫폼 객체들.
	
	public AdGame adGame = new AdGame();
	
	public static final int AD_IGAWORKS = 0;	// 아이가웍스 광고
	public static final int AD_FACEBOOK = 1;	// FaceBook 광고
	public static final int AD_ADMOB = 2;		// 어드몹 광고
	public static final int AD_UNITY = 3;		// Unity 광고
	public static final int AD_TAPJOY = 4;		// Tapjoy 광고
	public static final int AD_MAXNUM = 5;
	
	/**
	 * Bounds every loop and modulo over use_full, so it must equal that array's length; it is not
	 * final, so changing one without the other breaks indexing.
	 */
	public static int FULL_MAXNUM = 6;	// 전면광고 순환 목록 길이
	/**
	 * With these slots, a full rotation of six shows gives AD_ADMOB four turns and AD_FACEBOOK
	 * two.
	 */
	public int[] use_full = {AD_ADMOB, AD_ADMOB, AD_FACEBOOK, AD_ADMOB, AD_ADMOB, AD_FACEBOOK};	// 전면광고 종류 (고정값)
	
	public static int BANNER_MAXNUM = 2;// 배너광고 갯수
	public int[] use_banner = {AD_FACEBOOK, AD_ADMOB};	// 배너광고 종류 (고정값)
	public static final int BANNER_HEIGHT = 120;
	public static float BANNER_OFFSET_Y = 0;
	
	public static final int RV_MAXNUM = 3;
	/**
	 * 2 * 60 * 1000 = 120000 ms, so RV_TIME_SAME is 240000 ms.
	 */
	public static final int RV_TIME_ANY = 2 * 60 * 1000;		// 다른종류의 리워드비디오광고 시청 가능시간 (ms)
	public static final int RV_TIME_SAME = RV_TIME_ANY * 2;	// 같은종류의 리워드비디오광고 시청 가능시간 (ms)
	
	public int[] use_rv = {AD_ADMOB, AD_FACEBOOK, AD_UNITY};	// 리워드 비디오광고 종류 (고정값)
	
	public static final int COUPON_REWARD_LIMIT = 500;	// 쿠폰시스템, 지급받을수 있는 최대 보석갯수
	
	/**
	 * Indexed by AD_ constant, not by use_rv slot.
	 */
	public long[] videoRewardEnableTime = new long[AD_MAXNUM];	// 광고 종류별 동영상 시청 가능 시각
	public long videoRewardEnableTick;	// 동영상 시청 가능 시각
	
	/**
	 * Start of the next ShowFullAd_ search; the modulo keeps it in 0..FULL_MAXNUM-1.
	 */
	public int curIdx_full;
	/**
	 * Incremented once for each banner slot ShowBannerAd tries and read modulo BANNER_MAXNUM.
	 */
	public int curIdx_banner;
	/**
	 * Holds the AD_ constant of the last reward network shown, not its use_rv slot.
	 */
	public int curIdx_rv;
	
	/**
	 * AD_ constant of the network that ShowFullAd_ last asked to show.
	 */
	public int curPlay_full;
	
	public void Initialize(){
		adGame.Initialize(); 
	}
	
	public void InitClass(Activity a){
		if(bSkip) return;
		
		ads = new AdsInterface[AD_MAXNUM];
		ads[AD_IGAWORKS] = new AdIgaworks();
		ads[AD_FACEBOOK] = new AdFacebook();
		ads[AD_ADMOB] = new AdAdmob();
		ads[AD_UNITY] = new AdUnity();
		ads[AD_TAPJOY] = new AdTapjoy();
		
		for(int i=0; i<AD_MAXNUM; i++){
			if(ads[i] == null) continue;
			ads[i].Initialize(a);
		}
		// The rotations restart at their first slot.
		curIdx_full = curIdx_banner = curIdx_rv = 0;
	}
	
	public void init(){
		adGame.Init();
		if(bSkip) return;
		
		for(int i=0; i<AD_MAXNUM; i++){
			if(ads[i] == null) continue;
			ads[i].init();
		}
		
		// Setting the global gate to the current time lets CheckShowRewardVideo pass at once.
		videoRewardEnableTick = ClbUtil.CurrentTimeMs();
		ClbUtil.memset(videoRewardEnableTime, videoRewardEnableTick, 0, AD_MAXNUM);
	}
	
	public void OnSaveInstanceState(Bundle savedInstanceState){
		if(bSkip) return;
		
	}
	public void OnRestoreInstanceState(Bundle savedInstanceState){
		if(bSkip) return;
		
	}
	public void OnStart(){
		if(bSkip) return;
		
		for(int i=0; i<AD_MAXNUM; i++){
			if(ads[i] == null) continue;
			ads[i].OnStart();
		}
	}
	public void OnStop(){
		if(bSkip) return;
		
		for(int i=0; i<AD_MAXNUM; i++){
			if(ads[i] == null) continue;
			ads[i].OnStop();
		}
	}
	public void OnResume(){
		if(bSkip) return;
		
		for(int i=0; i<AD_MAXNUM; i++){
			if(ads[i] == null) continue;
			ads[i].OnResume();
		}
	}
	public void OnPause(){
		if(bSkip) return;
		
		for(int i=0; i<AD_MAXNUM; i++){
			if(ads[i] == null) continue;
			ads[i].OnPause();
		}
	}
	public void OnDestroy(){
		if(bSkip) return;
		
		for(int i=0; i<AD_MAXNUM; i++){
			if(ads[i] == null) continue;
			ads[i].OnDestroy();
		}
	}
	
	/**
	 * True as soon as any network reports a visible full-screen ad; false when none does or bSkip
	 * is set.
	 */
	public boolean onBackPressed(){
		if(bSkip) return false;
		
		for(int i=0; i<AD_MAXNUM; i++){
			if(ads[i] == null) continue;
			if(ads[i].CheckFullAdVisible()) return true;
		}
		return false;
	}
	
	
	public boolean CheckBannerVisible(){
		if(bSkip) return false;
		
		for(int i=0; i<BANNER_MAXNUM; i++){
			if(ads[use_banner[i]] == null) continue;
			if(ads[use_banner[i]].CheckBannerVisible())	return true;
		}
		return false;
	}
	/**
	 * Takes the largest height rather than the sum, e.g. heights 0 and 75 give 75.
	 */
	public int GetHeightBannerAd(){
		if(bSkip) return 0;
		
		int iRet = 0;
		for(int i=0; i<BANNER_MAXNUM; i++){
			if(ads[use_banner[i]] == null) continue;
			int tmp = ads[use_banner[i]].GetHeightBannerAd();
			if(tmp > iRet)	iRet = tmp;
		}
		return iRet;
	}
	
	/** 게임의 특수한 데이터를 세이브할 때, (광고 컴펜세이션 기능에 대한 저장 처리) */
	public int SaveData(){
		adGame.SaveData();
		
		if(bSkip) return 0;
		return 1;
	}
	/** 게임의 특수한 데이터를 로드할 때, (광고 컴펜세이션 기능에 대한 로딩 처리) */
	public int LoadData(){
		adGame.LoadData();
		
		if(bSkip) return 0;
		return 1;
	}
	/** 하루가 지났을 때 */
	public void ResetDay(){
		adGame.ResetDay();
		
		if(bSkip) return;
	}
	/** 게임이 시작될 때 */
	public void StageStart(){
		adGame.StageStart();
		
		if(bSkip) return;
	}
	/** 스테이지를 클리어했을 때 */
	public void StageClear(){
		adGame.StageClear();
		
		if(bSkip) return;
	}
	
	
	public void Update(){	// adGame 갱신 처리
		adGame.Update();
		
		if(bSkip) return;
		
	}
	
	/**
	 * Starts at curIdx_banner but does not advance it, and asks every banner network to load.
	 */
	public void LoadBannerAd(){
		if(bSkip) return;
		int idx;
		int bound = BANNER_MAXNUM;
		for(int i=0; i<bound; i++){
			idx = (curIdx_banner+i) % BANNER_MAXNUM;
			if(ads[use_banner[idx]] == null) continue;
			ads[use_banner[idx]].LoadBannerAd();
		}
	}
	public void ShowBannerAll(){
		ShowBannerAd(BANNER_MAXNUM);
	}
	/**
	 * Each slot tried advances curIdx_banner, so calls rotate: with limit 1 the first call shows
	 * AD_FACEBOOK and the next shows AD_ADMOB. Because the count is checked after a show, a limit
	 * of zero or less still shows one banner.
	 */
	public void ShowBannerAd(int limit){
		if(bSkip) return;
		
		if(limit > BANNER_MAXNUM) limit = BANNER_MAXNUM;
		
		int idx;
		int i;
		int cnt = 0;
		int bound = BANNER_MAXNUM;
		for(i=0; i<bound; i++){
			idx = curIdx_banner++ % BANNER_MAXNUM;
			if(ads[use_banner[idx]] == null) continue;
			cnt++;
			ads[use_banner[idx]].ShowBannerAd();
			if(cnt >= limit) return;
		}
		return;
	}
	
	public void HideBannerAd(){
		if(bSkip) return;
		
		for(int i=0; i<BANNER_MAXNUM; i++){
			if(ads[use_banner[i]] == null) continue;
			ads[use_banner[i]].HideBannerAd();
		}
	}
	
	
	
	
	/**
	 * Called once per slot, so AD_ADMOB is asked to load four times and AD_FACEBOOK twice.
	 */
	public void LoadFullAd(boolean bAlwaysShow){
		if(bSkip) return;
		
		for(int i=0; i<FULL_MAXNUM; i++){
			if(ads[use_full[i]] == null) continue;
			ads[use_full[i]].LoadFullAd(bAlwaysShow);	// 로드 완료 시 노출 여부
		}
	}
	
	/**
	 * Built with no Looper argument, so it is bound to the thread that constructs AdControl; codes
	 * 201 and 202 route to the private show methods.
	 */
	private Handler adHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg){
			if(msg.what == 201/*ShowFullAd_*/){
				ShowFullAd_(msg.arg1, msg.arg2);
			}
			else if(msg.what == 202/*ShowFullAdDirect_*/){
				ShowFullAdDirect_(msg.arg1, msg.arg2);
			}
		};
	};
	
	/** 광고직접 노출 */
	public void ShowFullAdDirect(int idx, int value){
		Message msg = adHandler.obtainMessage(202/*ShowFullAdDirect_*/, idx, value);
		msg.sendToTarget();
	}
	/**
	 * Walks forward from slot idx through at most FULL_MAXNUM slots and shows the first ready
	 * network, leaving curIdx_full unchanged. AD_UNITY and AD_TAPJOY always get reward 1 whatever
	 * value is passed, and a slot that throws is skipped.
	 */
	private void ShowFullAdDirect_(int idx, int value){
		if(bSkip) return;
		
		if(idx < 0 || idx >= AD_MAXNUM)
			return;
		
		idx %= FULL_MAXNUM;
		for(int i=0; i<FULL_MAXNUM; i++){
			try{
				if(ads[use_full[idx]] != null && ads[use_full[idx]].CheckShowFullAd()){ 	// 노출할수 있는 조건
					if(use_full[idx]==AD_UNITY || use_full[idx]==AD_TAPJOY)
						ads[use_full[idx]].ShowFullAd(1);
					else
						ads[use_full[idx]].ShowFullAd(value);
					return;
				}
				idx = (idx+1) % FULL_MAXNUM;
		    }
			catch(Exception e){
				idx = (idx+1) % FULL_MAXNUM;
			}
		}
	}
	
	/** 광고 노출 컨트롤 */
	public void ShowFullAd(int limit, int value){
		Message msg = adHandler.obtainMessage(201/*ShowFullAd_*/, limit, value);
		msg.sendToTarget();
	}
	/**
	 * Every slot examined advances curIdx_full, whether it showed, was not ready or threw, so the
	 * next call resumes after it. Example: curIdx_full 0, limit 1, slot 0 not ready, slot 1 ready,
	 * so slot 1 shows and curIdx_full ends at 2. A limit of zero or less examines one slot.
	 */
	private void ShowFullAd_(int limit, int value){
		if(bSkip) return;
		
		if(limit > FULL_MAXNUM) limit = FULL_MAXNUM;
		int cnt;
		cnt = 0;
		
		for(int i=0; i<FULL_MAXNUM; i++){
			try{
				if(ads[use_full[curIdx_full]] != null && ads[use_full[curIdx_full]].CheckShowFullAd()){ 	// 노출할수 있는 조건
					curPlay_full = use_full[curIdx_full];
					if(curPlay_full==AD_UNITY || curPlay_full==AD_TAPJOY)
						ads[use_full[curIdx_full]].ShowFullAd(1);
					else
						ads[use_full[curIdx_full]].ShowFullAd(value);
					curIdx_full = (curIdx_full+1) % FULL_MAXNUM;
					cnt++;
				}
				else{
					curIdx_full = (curIdx_full+1) % FULL_MAXNUM;
				}
			}
			catch(Exception e){
				curIdx_full = (curIdx_full+1) % FULL_MAXNUM;
			}
			if(cnt >= limit)	return;
		}
		
		return;
	}
	
	public void DeleteFullAd(){
		if(bSkip) return;
		
		for(int i=0; i<FULL_MAXNUM; i++){
			if(ads[use_full[i]] == null) continue;
			ads[use_full[i]].DeleteFullAd();
		}
	}
	
	/**
	 * Runs when a network's dismiss callback sees a positive reward value (see AdFacebook); it
	 * queues a random compensation in compBox and switches screen.
	 */
	public	void	ApplyFullAd(){
		if(bSkip) return;
		
		Applet.compBox.SetComp(3, ClbUtil.Rand(5), 1);
		Applet.changeNextScreenDirect(22, 1, 0, 0);
	}
	
	
	/** 리워드 비디오광고 시청 보상 처리 [ 사용 전 먼저 체크 필요 ] */
	public int CheckShowRewardVideo(){
		if(bSkip) return -1;
		
		if(videoRewardEnableTick > ClbUtil.CurrentTimeMs())	return -1;
		return CheckChargingRewardVideo();
	}
	/** 리워드 비디오광고 시청 == 가능 && 충전 가능 : 종류 */
	public int CheckChargingRewardVideo(){
		long cur = ClbUtil.CurrentTimeMs();
		for(int i=0; i<RV_MAXNUM; i++){
			if(ads[use_rv[i]] == null) continue;
			if(videoRewardEnableTime[use_rv[i]] <= cur){
				try{
					if(ads[use_rv[i]].RV_CheckShow()) return i;
				}catch(Exception e){
				}
			}
		}
		
		return -1;
	}
	public void ShowRewardVideo(){
		int ret = CheckShowRewardVideo();
		if(ret < 0) return;
		
		try{
			ads[use_rv[ret]].RV_Show();
			// Stores the network's AD_ constant so ApplyRewardVideo stamps that network's
			// cooldown.
			curIdx_rv = use_rv[ret];
			adGame.SetRvCompScreen();
		}catch(Exception e){
		}
	}
	/**
	 * A video completed at time t reopens other networks at t+120000 and the same network at
	 * t+240000.
	 */
	public void ApplyRewardVideo(){
		if(bSkip) return;
		
		adGame.IncreaseVideoRewardCnt(1);
		if(adGame.SetVideoCompData()){
			adGame.ResetRvCompScreen();
			Applet.compBox.SetComp(adGame.compensation);
			Applet.changeNextScreenDirect(22, 1, 0, 0);
		}
		videoRewardEnableTick = ClbUtil.CurrentTimeMs() + RV_TIME_ANY;
		// Guards the array write, since curIdx_rv is used directly as an index.
		if(curIdx_rv>=0 && curIdx_rv < AD_MAXNUM)
			videoRewardEnableTime[curIdx_rv] = ClbUtil.CurrentTimeMs() + RV_TIME_SAME;
	}
	
	/** 보석제공 광고버튼 이용가능 여부 체크 */
	public boolean CheckAvailRvBtn(int x, int y, int type){
		if(CheckShowRewardVideo()<0) return false;
		
		return adGame.CheckAvailRvBtn(x, y, type);
	}
	/** 보석제공 광고버튼 그리기 */
	public void DrawRvBtn(int x, int y, int w, int h, int color, PixelOp canvas){
		adGame.DrawRvBtn(x, y, w, h, color, canvas);
	}
	public void DrawRvBtn(int x, int y, int w, int h, int lv, int color, PixelOp canvas){
		adGame.DrawRvBtn(x, y, w, h, lv, color, canvas);
	}
	
	public void ShowNoticePopup(){
		if(bSkip) return;
		
		if(ads[AD_IGAWORKS]==null) return;
		((AdTapjoy)ads[AD_TAPJOY]).callShowNoticePopup();
	}
	
	public boolean CheckNoticePopup(){
		if(bSkip) return false;
		
		if(ads[AD_IGAWORKS]==null) return false;
		return ((AdTapjoy)ads[AD_TAPJOY]).CheckShowNoticePopup();
	}
	
	public void ShowExitNoticePopup(){
		if(bSkip) return;
		
		if(ads[AD_IGAWORKS]==null) return;
		((AdTapjoy)ads[AD_TAPJOY]).callShowExitNoticePopup();
	}
	
	public boolean CheckExitNoticePopup(){
		if(bSkip) return false;
		
		if(ads[AD_IGAWORKS]==null) return false;
		return ((AdTapjoy)ads[AD_TAPJOY]).CheckShowExitNoticePopup();
	}
	
	public	void	AppExitPrepare(){
		if(bSkip) return;
		
		if(ads[AD_IGAWORKS]==null) return;
		((AdIgaworks)ads[AD_IGAWORKS]).AppExitPrepare();
	}
	
	public boolean CheckPushNotificationOnOff(){
		if(bSkip) return false;
		
		if(ads[AD_TAPJOY]==null) return false;
		return ((AdTapjoy)ads[AD_TAPJOY]).CheckPushNotificationOnOff();
	}
	public void ApplyPushNotificationOnOff(boolean bOn){
		if(bSkip) return;
		
		if(ads[AD_TAPJOY]==null) return;
		((AdTapjoy)ads[AD_TAPJOY]).ApplyPushNotificationOnOff(bOn);
	}
	
	public boolean CheckCouponDialog(){
		if(bSkip) return false;
		
		return true;
	}
	public void ShowCouponDialog(){
		if(ads[AD_IGAWORKS]==null) return;
		((AdIgaworks)ads[AD_IGAWORKS]).showCouponDlg();
	}
	/**
	 * Accepts 1 through COUPON_REWARD_LIMIT only, so 0 or 600 is ignored.
	 */
	public void ApplyCouponReward(int value){
		if(value <= 0 || value > COUPON_REWARD_LIMIT)
			return;
		
		Applet.compBox.SetComp(5, 0, value);
		Applet.changeNextScreenDirect(22, 1, 0, 0);
	}
}
