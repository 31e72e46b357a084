/*
 * Holds the game's network-side objects (Facebook connection and data, the network request data
 * and ad control) plus five one-byte message, push and server flags saved in the "smf" record. The
 * flags are kept in packed form through ClbUtil with Applet.testValue: getters and setters convert
 * them, while SaveData and LoadData move the packed bytes to and from ClbRms directly. Activity
 * lifecycle calls are passed on to adControl. Each Update call runs deferred work: a social
 * registration upload, or a batch of network requests after a push message arrives.
 */
package com.ellator.game.puzzjc.util;

import android.app.Activity;
import android.os.Bundle;

import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.ads.AdControl;
import com.ellator.game.puzzjc.lib.ClbRms;
import com.ellator.game.puzzjc.lib.ClbUtil;
import com.ellator.game.puzzjc.social.FaceBookData;
import com.ellator.game.puzzjc.social.FacebookCon;
import com.ellator.game.puzzjc.social.NetRwData;

public class NetworkManager {
	public FacebookCon facebookCon	= new FacebookCon();
	/**
	 * Held packed; read these through their getters, not directly.
	 */
	private byte msgRecieve;
	private byte pushRecieve;
	public FaceBookData faceBook = new FaceBookData();
	public NetRwData netData	= new NetRwData();
	public AdControl adControl = new AdControl();
	
	/**
	 * Update acts only on -1: it resets the value to 0 and starts one social registration upload.
	 * Any other value is left alone.
	 */
	public int socialDataInitUpload;
	public static final String SERVER_MANAGE_FILE  = "smf";
	public static final String SOCIAL_FRIEND_OBJ_FILE = "fbfriend.bin";
	public static final String SOCIAL_STAGE_RANK_OBJ_FILE = "stgrank.bin";
	
	public byte GetMsgRecieve(){
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, msgRecieve);
	}
	
	public void SetMsgRecieve(byte b){
		msgRecieve = ClbUtil.PackValueCipher(Applet.testValue, b);
	}
	
	public byte GetPushRecieve(){
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, pushRecieve);
	}
	
	public void SetPushRecieve(byte b){
		pushRecieve = ClbUtil.PackValueCipher(Applet.testValue, b);
	}
	
	private byte serverResource;
	public byte GetServerResource(){
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, serverResource);
	}
	
	public void SetServerResource(byte b){
		serverResource = ClbUtil.PackValueCipher(Applet.testValue, b);
	}
	
	private byte serverUserData;
	public byte GetServerUserData(){
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, serverUserData);
	}
	
	public void SetServerUserData(byte b){
		serverUserData = ClbUtil.PackValueCipher(Applet.testValue, b);
	}
	
	private byte serverSocialReg;
	public byte GetServerSocialReg(){
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, serverSocialReg);
	}
	public void SetServerSocialReg(byte b){
		serverSocialReg = ClbUtil.PackValueCipher(Applet.testValue, b);
	}
	
	public int SaveData(){
		
		// The five packed bytes are written in a fixed order, and LoadData must read them back in
		// the same order.
		if( ClbRms.open(SERVER_MANAGE_FILE, true, 20) ){
			
			ClbRms.writeByte(msgRecieve);
			ClbRms.writeByte(pushRecieve);
			ClbRms.writeByte(serverResource);
			ClbRms.writeByte(serverUserData);
			ClbRms.writeByte(serverSocialReg);
		}
		// close is called even when open failed.
		ClbRms.close();
		
		// Adcontrol
		if( (GetPushRecieve() != 0) != Applet.netManager.adControl.CheckPushNotificationOnOff() ){
			Applet.netManager.adControl.ApplyPushNotificationOnOff((GetPushRecieve() != 0) ? true : false);
		}
		
		return 1;
	}
	public int LoadData(){
		if( ClbRms.open(SERVER_MANAGE_FILE, false, 20) ){
			
			// The bytes are assigned straight to the fields because they were written in packed
			// form.
			msgRecieve = (byte)ClbRms.readByte();
			pushRecieve = (byte)ClbRms.readByte();
			serverResource = (byte)ClbRms.readByte();
			serverUserData = (byte)ClbRms.readByte();
			serverSocialReg = (byte)ClbRms.readByte();
			
		}else{
			// With no saved record, the message and push flags default to 1 and the three server
			// flags to 0, so InitStart_2 will request resource data.
			SetMsgRecieve((byte)1);
			SetPushRecieve((byte)1);
			SetServerResource((byte)0);
			SetServerUserData((byte)0);
			SetServerSocialReg((byte)0);
		}
		
		ClbRms.close();
		
		// Adcontrol
		if( (GetPushRecieve() != 0) != Applet.netManager.adControl.CheckPushNotificationOnOff() ){
			Applet.netManager.adControl.ApplyPushNotificationOnOff((GetPushRecieve() != 0) ? true : false);
		}
		
		return 1;
	}
	
	public NetworkManager(){
		
	}
	
	public void CreateInitialize(Activity aActivity) {
		adControl.InitClass(aActivity);
	}
	
	public void Initialize(){
		socialDataInitUpload = 0;
		
		// LoadData runs before adControl.init, so the push setting is synced to adControl before
		// its init call.
		LoadData();

		netData.initialize();
		adControl.init();
		
		faceBook.Init();
		facebookCon.Initialize();
	}
	
	// save data
	public void OnSaveInstanceState(Bundle outState) {
		adControl.OnSaveInstanceState(outState);
	}
	
	// load data
	public void OnRestoreInstanceState(Bundle savedInstanceState){
		adControl.OnRestoreInstanceState(savedInstanceState);
	}
	
	public void OnStart(){
		adControl.OnStart();
	}
	
	public void OnStop(){
		adControl.OnStop();
	}
	
	public void OnResume(){
		adControl.OnResume();
	}
	
	public void OnPause(){
		adControl.OnPause();
	}
	
	public void OnDestroy(){
		facebookCon.Destroy();
		
		adControl.OnDestroy();
	}
	
	public void InitStart(){

	}
	
	public void InitStart_2(){
		// Resource data is requested only while this flag is still 0, which is the default when no
		// record was saved.
		if (GetServerResource() == 0){
			facebookCon.serverRequest_ResourceData();
		}
	}
	
	public void InitDataFinish(){

	}
	
	public void Update() {
		switch (socialDataInitUpload) {
		case -1:
			socialDataInitUpload = 0;
			facebookCon.serverUpdate_SocialRegist();
			break;
		}
		
		// A value of 1 means a push arrived. It is set to -1 once the requests are queued, and
		// GcmRecieved then ignores later pushes, so this batch runs at most once unless something
		// else resets the public field.
		if(gcmReceived == 1 ){
			gcmReceived = -1;
		
			// Three requests (1, 15 and 13) are queued with zeroed arguments, and NetWorkStart is
			// called only after all three are set.
			netData.SetNetWork(1, 0L, 0L, 0L, 0L, 0L);
			netData.SetNetWork(15, 0L, 0L, 0L, 0L, 0L);
			netData.SetNetWork(13, 0L, 0L, 0L, 0L, 0L);
			
			netData.NetWorkStart();			
			
			
		}
	}
	
	public int gcmReceived = 0;
	public int gcmReceiveTick = 0;
	public void GcmRecieved(boolean aIsOwnPusho){
		// Sets the flag to 1 unless it is already -1. Several pushes arriving before the next
		// Update just leave it at 1.
		if( gcmReceived < 0 ) return;
		
		gcmReceived = 1;
	}
	
	public boolean gcmRegFinished = false;
	public void GcmRegistFinish(){
		gcmRegFinished = true;
	}
}
