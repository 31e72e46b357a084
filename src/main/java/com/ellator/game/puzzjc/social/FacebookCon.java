/*
 * Connects the game to Facebook login and the Graph API, and passes the resulting social data to
 * the game server through Applet.netManager. A login success or the first token change runs
 * RequestMeFriend, whose batched callbacks put the player at index 0 of socialList and friends
 * after it. A chain of threads then loads and caches profile pictures, asks the server for friend
 * data, uploads best stage scores and fetches invitable friends, with facebookLoginStep recording
 * how far the chain has got. Each server method queues a numbered job with SetNetWork and starts
 * it, and the matching response method applies the result, many of them retrying through a trycnt_
 * counter. Request, gift and boast dialogs are posted to myHandler, which records the dialog kind
 * and shows a WebDialog whose result decides whether the matching award is applied.
 */
package com.ellator.game.puzzjc.social;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.WebDialog;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ellator.game.puzzjc.Applet;
import com.ellator.game.puzzjc.R;
import com.ellator.game.puzzjc.cons;
import com.ellator.game.puzzjc.data.CharacterManager;
import com.ellator.game.puzzjc.data.M_Compensation;
import com.ellator.game.puzzjc.game.LanguageGlobal;
import com.ellator.game.puzzjc.util.FileManager;
import com.ellator.game.puzzjc.util.Struct2_StringInt;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookCon extends Application  {
	/**
	 * Created in Initialize and null before it; onActivityResult forwards login results through
	 * it, so Initialize must run before any login result arrives.
	 */
	private CallbackManager mCallbackManager;
	public CallbackManager GetCallbackManager(){return mCallbackManager;}

	/**
	 * Token used for every Graph request. It is set by a login success, by the token tracker and
	 * by GetToken; null counts as logged out for CheckToken and CheckLogin.
	 */
	private AccessToken mToken = null;
	private AccessTokenTracker accessTokenTracker = null;
	/**
	 * Sent as the "limit" parameter of the friend and invitable-friend requests, so each request
	 * asks for at most 100 entries.
	 */
	public static final int SOCIAL_FRIEND_MAXNUM = 100;
	public static final String FACEBOOK_ACCESS_TOKEN = "FB_ACCESS_TOKEN";

	/**
	 * Index 0 holds the player, filled by meRequestCallback or serverReqResponse_SocialInfo, and
	 * friends follow from index 1. Many methods read index 0 without a size check, so they need a
	 * non-empty list.
	 */
	public ArrayList<SocialFriendContent> socialList = new ArrayList<SocialFriendContent>();
	public ArrayList<SocialFriendContent> saveSocialList = new ArrayList<SocialFriendContent>();
	public ArrayList<SocialFriendContent> tempSociallist = new ArrayList<SocialFriendContent>();
	/**
	 * Replaced as a whole by invitableFriendRequestCallback; entries are keyed by
	 * GetInvisitableUserID rather than by a Graph id.
	 */
	public ArrayList<SocialFriendContent> invitableLists = new ArrayList<SocialFriendContent>();
	/**
	 * Stays 0 until the first RequestMeFriend; the token tracker starts a load only while it is 0.
	 */
	public int facebookLoginStep;
	/**
	 * Cleared when the fast picture thread starts and set in its finally block, so
	 * CheckInitLoadAll turns true even if that loop failed part way.
	 */
	public boolean bFinishProfilePicture;

	/**
	 * Retry counters. Each request method resets its counter to 0, and its response method raises
	 * it on failure and compares it with a small limit.
	 */
	public int trycnt_resourceReq;
	public int trycnt_resourceUpload;
	public int trycnt_socialRegCheck;
	public int trycnt_socialRegUpload;
	public int trycnt_socialInfoReq;
	public int trycnt_gameDataReq;
	public int trycnt_userStagesReq;
	public int trycnt_friendDataReq;
	public int trycnt_stageField;
	public int trycnt_stageRankReq;
	public int trycnt_stageScoreUpload;

	public FacebookCon()
	{
		facebookLoginStep = 0;
		bFinishProfilePicture = false;
	}

	public boolean Initialize()
	{
		cons.DebugLog("Facebook Initialize() Start");
		try {
			// The SDK must be initialized before CallbackManager and LoginManager are used on the
			// next lines.
			FacebookSdk.sdkInitialize(Applet.mainApp.getApplicationContext());
			mCallbackManager = CallbackManager.Factory.create();
			// Registering loginCallback routes login results that arrive through mCallbackManager
			// to onSuccess, onCancel or onError.
			LoginManager.getInstance().registerCallback(mCallbackManager, loginCallback);
			accessTokenTracker = new AccessTokenTracker() {
				@Override
				protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken newAccessToken) {
					// Mirrors the new token into the SDK and into mToken; a null new token, as
					// after logout, leaves mToken null so CheckToken turns false.
					AccessToken.setCurrentAccessToken(newAccessToken);
					mToken = newAccessToken;
					// Only a change seen while no load has started triggers RequestMeFriend; once
					// the step is 1 or more, later changes only update mToken.
					if (facebookLoginStep == 0)
						RequestMeFriend();
				}
			};
			cons.DebugLog("Facebook accessTokenTracker :" + (accessTokenTracker==null ? "null" : accessTokenTracker.toString()));
		}catch (Exception e) {

		}
		// Returns true whether or not the setup above completed.
		return true;
	}

	public void Destroy()
	{
		// The tracker is still null if Initialize never ran or threw before creating it.
		if(accessTokenTracker != null) {
			accessTokenTracker.stopTracking();
		}
	}


	public boolean CheckInitLoadAll()
	{
		return bFinishProfilePicture;
	}

	public String GetUserSocialId()
	{
		// Reads the player entry at index 0; the list must already be filled by meRequestCallback
		// or the social info response.
		return socialList.get(0).getData().getId();
	}
	public String GetUserSocialName()
	{
		return socialList.get(0).getData().getName();
	}
	public Bitmap GetUserSocialProfile()
	{
		return socialList.get(0).getPicture();
	}

	public boolean CheckLogin()
	{
		// Login counts only once netManager's gcmRegFinished flag is set as well as a token being
		// present.
		if (!Applet.netManager.gcmRegFinished)return false;
		return (mToken != null);
	}

	public boolean CheckToken()
	{
		return (mToken != null);
	}

	public boolean GetToken()
	{
		// Refreshes mToken from the SDK's current token; after LoginManager.logOut this yields
		// null.
		mToken = AccessToken.getCurrentAccessToken();
		return CheckToken();
	}

	public boolean CheckForm_FacebookId(String str)
	{
		// Checks only for null and a minimum length of 5: "1234" fails and "12345" passes, with no
		// check on the characters.
		if (str == null)
			return false;
		if (str.length() < 5)
			return false;
		return true;
	}

	public int GetFriendIndex_byID(String id)
	{
		// Returns -2 for an id rejected by CheckForm_FacebookId, -1 when no entry matches,
		// otherwise the index of the first exact string match.
		if (id == null)
			return -2;
		if (!CheckForm_FacebookId(id))
			return -2;
		for (int i = 0; i < socialList.size(); i++)
		{
			if (id.compareTo(socialList.get(i).getData().getId()) == 0)
				return i;
		}
		return -1;
	}

	public int GetFriendIndex_byID(String id, ArrayList<SocialFriendContent> list)
	{
		// A null list gives -1, the same as not found, so CheckFriendUpload(null) treats every
		// friend as missing from the server.
		if (list == null)
			return -1;
		if (id == null)
			return -2;
		if (!CheckForm_FacebookId(id))
			return -2;
		for (int i = 0; i < list.size(); i++)
		{
			if (id.compareTo(list.get(i).getData().getId()) == 0)
				return i;
		}
		return -1;
	}

	public int GetIndex_byID(String id, ArrayList<Struct2_StringInt> list)
	{
		if (list == null)
			return -1;
		if (id == null)
			return -2;
		if (!CheckForm_FacebookId(id))
			return -2;
		for (int i = 0; i < list.size(); i++)
		{
			// Same lookup as above but matches on the string field of rank entries.
			if (id.compareTo(list.get(i).getString()) == 0)
				return i;
		}
		return -1;
	}

	public int GetInvisitFriendIndex_byID(String id)
	{
		if (id == null)
			return -2;
		if (!CheckForm_FacebookId(id))
			return -2;
		// Compares against the generated key from GetInvisitableUserID, so the id passed in must
		// be built the same way.
		for (int i = 0; i < invitableLists.size(); i++)
		{
			if (id.compareTo(GetInvisitableUserID(i)) == 0)
				return i;
		}
		return -1;
	}

	public String GetInvisitableUserID(int ind)
	{
		// An index out of range gives an empty string, which CheckForm_FacebookId rejects, so
		// GetInvisitFriendIndex_byID never matches it.
		if (ind < 0 || ind >= invitableLists.size())
			return "";

		// The key is the last 8 characters of the picture URL followed by the name with spaces
		// removed: a URL ending in "ab12cd34" and the name "Jo Ann" give "ab12cd34JoAnn". The URL
		// needs at least 8 characters for the substring.
		String str = invitableLists.get(ind).getData().getPicture().getData().getUrl();
		str = str.substring(str.length() - 8, str.length());
		return str + invitableLists.get(ind).getData().getName().replace(" ", "");
	}

	public int GetCurStage_byIndex(int index)
	{
		// Returns -1 for an index out of range, otherwise that entry's stage.
		if (index < 0 || index >= socialList.size())
			return -1;
		return socialList.get(index).GetCurStage();
	}

	public int[] GetSameIndexs_byCurStage(int curStage)
	{
		// At most five matches are kept; the result is then trimmed to the number found.
		int[] ind = {-1, -1, -1, -1, -1};
		int size = socialList.size();
		int cnt = 0;
		int friendStage = 0;
		// With curStage 3 and stages [3, 0, 3, 5, 3] the result is {0, 2, 4}. A curStage of 0 can
		// only match index 0, because friends need a stage above 0. Null is returned when nothing
		// matches.
		for (int i = 0; i < size && cnt < 5; i++)
		{
			friendStage = GetCurStage_byIndex(i);
			// 0번(자신)이 아니면 스테이지가 0 이하인 친구는 제외한다.
			if (friendStage == curStage && (friendStage > 0 || i == 0))
			{
				ind[cnt++] = i;
			}
		}

		if (cnt == 0)
			return null;
		else
		{
			int[] subArr = new int[cnt];
			for (int i = 0; i < cnt; i++)
			{
				subArr[i] = ind[i];
			}
			return subArr;
		}
	}

	public void Login()
	{
		// Opens the SDK login flow with two read permissions; the result comes back through
		// onActivityResult to mCallbackManager and then to loginCallback.
		LoginManager.getInstance().logInWithReadPermissions(Applet.mainApp, java.util.Arrays.asList("public_profile", "user_friends"));
	}

	/**
	 * Hands the target index to ProfileLargyImageDown, which reads it when it runs, so it must be
	 * written before the thread starts.
	 */
	public int largyProfileDownloadIndex;

	// facebookLoginStep: 1 요청 시작, 2 내 정보 수신, 3 친구 목록 수신, 4 프로필 이미지 로딩, 5 로딩 완료.
	GraphRequest.GraphJSONObjectCallback meRequestCallback = new GraphRequest.GraphJSONObjectCallback()
	{
		// Step 2 is set even when the object is null or parsing fails.
		@Override
		public void onCompleted(JSONObject object, GraphResponse response) {
			try
			{
				facebookLoginStep = 2;
				if (object != null)
				{
					String jsonString = object.toString();
					Gson gson = new Gson();
					// Gson maps the requested id, name and picture fields onto SocialFriendData.
					SocialFriendData javascriptObject = gson.fromJson(jsonString, SocialFriendData.class);
					// Cleared so that the player becomes the only entry, at index 0, before friend
					// entries are appended.
					socialList.clear();
					socialList.add(new SocialFriendContent(javascriptObject));
					cons.DebugLog("meRequestCallback onCompleted()");
				}
			}
			catch (Exception e)
			{
			}

			// Server follow-ups run only when a player entry exists, and each one only while
			// netManager's flag for it is still 0, so a step marked done with a 1 is not repeated.
			if (socialList.size() > 0)
			{
				if (Applet.netManager.GetServerSocialReg() == 0)
				{
					serverRequest_SocialReg();
				}

				if (Applet.netManager.GetServerResource() == 0)
				{
					serverRequest_ResourceData();
				}

				if (Applet.netManager.GetServerUserData() == 0)
				{
					serverRequest_SocialInfo();
				}
				// The player's stage is copied from Applet's saved data;
				// serverReqResponse_GameInfo writes the server value back through
				// SetCDataIndex2(0, ...), which keeps the two in step.
				short stage = Applet.GetCDataIndex2(0);
				socialList.get(0).SetCurStage(stage);
			}
		}
	};

	GraphRequest.GraphJSONArrayCallback friendRequestCallback = new GraphRequest.GraphJSONArrayCallback()
	{
		@Override
		public void onCompleted(JSONArray jsonArray, GraphResponse response) {
			// Step 3 is set before parsing, and the gift request and picture load below run even
			// when the response is missing or fails to parse.
			facebookLoginStep = 3;
			if (response != null)
			{
				JSONObject obj = response.getJSONObject();
				if (obj != null)
				{
					try
					{
						String jsonString = obj.toString();

						Gson gson = new Gson();
						// The whole response object is parsed, and its data list holds the
						// friends.
						SocialFriendDataWrapper javascriptObject = gson.fromJson(jsonString, SocialFriendDataWrapper.class);
						ArrayList<SocialFriendData> friendInfo = new ArrayList<SocialFriendData>();
						friendInfo = javascriptObject.getData();

						cons.DebugLog("friendRequestCallback onCompleted() size:" + friendInfo.size());

						for (int i = 0; i < friendInfo.size(); i++)
						{
							// Each friend is added inside its own try, so one bad entry skips only
							// that friend.
							try
							{
								socialList.add(new SocialFriendContent(friendInfo.get(i)));
							}
							catch(Exception e)
							{

							}
						}
					}
					catch (Exception e)
					{
					}
				}
			}
			serverRequest_FriendGift();
			// Starts the thread that loads pictures and carries the rest of the login chain.
			LoadProfilePictureFast();
		}
	};

	GraphRequest.Callback invitableFriendRequestCallback = new GraphRequest.Callback()
	{
		@Override
		public void onCompleted(GraphResponse response) {
			if (response != null)
			{
				JSONObject obj = response.getJSONObject();
				if (obj != null)
				{
					try
					{
						String jsonString = obj.toString();

						Gson gson = new Gson();
						SocialFriendDataWrapper javascriptObject = gson.fromJson(jsonString, SocialFriendDataWrapper.class);
						ArrayList<SocialFriendData> friendInfo = new ArrayList<SocialFriendData>();
						friendInfo = javascriptObject.getData();

						cons.DebugLog("invitableFriendRequestCallback onCompleted() size:" + friendInfo.size());

						// Cleared only after parsing succeeded; a failed response keeps the
						// previous list and still reloads its pictures.
						invitableLists.clear();
						for (int i = 0; i < friendInfo.size(); i++)
						{
							try
							{
								invitableLists.add(new SocialFriendContent(friendInfo.get(i)));
							}
							catch(Exception e)
							{

							}
						}
					}
					catch (Exception e)
					{
					}
				}
			}
			LoadProfilePictureInvisit();
		}
	};

	public void RequestMeFriend()
	{
		cons.DebugLog("RequestMeFriend() start");
		// Moving off step 0 stops the token tracker from starting a second load.
		facebookLoginStep = 1;
		GraphRequest meRequest = GraphRequest.newMeRequest(
				mToken,
				meRequestCallback
		);
		GraphRequest friendRequest = GraphRequest.newMyFriendsRequest(
				mToken,
				friendRequestCallback
		);
		// Parameters are set on both request objects after they join the batch; this works because
		// the batch holds those same objects and nothing is sent before executeAsync.
		GraphRequestBatch batch = new GraphRequestBatch(meRequest, friendRequest);

		Bundle meParameters = new Bundle();
		meParameters.putString("fields","id,name,picture");
		meRequest.setParameters(meParameters);

		Bundle parameters = new Bundle();
		parameters.putString("fields","id,name,picture");
		parameters.putInt("limit", SOCIAL_FRIEND_MAXNUM);
		friendRequest.setParameters(parameters);

		batch.executeAsync();
	}

	private void RequestInvitableFriend()
	{
		// Needs CheckLogin, so both the token and netManager's gcm registration flag must be in
		// place.
		if (!CheckLogin())
		{
			return;
		}

		Bundle parameters = new Bundle();
		parameters.putString("fields","id,name,picture");
		parameters.putInt("limit", SOCIAL_FRIEND_MAXNUM);
		// GET on the invitable_friends edge with the same fields and limit as the friend request.
		GraphRequest getInvitableFriendsRequest = new GraphRequest(
				mToken,
				"/me/invitable_friends",
				parameters,
				HttpMethod.GET,
				invitableFriendRequestCallback
		);
		getInvitableFriendsRequest.executeAsync();
	}
	public void LoadProfilePictureFast(){
		// Each call starts a new thread; nothing stops two runs from overlapping.
		new ProfileImageDownLoadFast().start();
	}

	public void LoadProfilePictureProperly(){
		new ProfileImageDownLoadProperly().start();
	}

	public void LoadProfilePictureInvisit(){ new ProfileImageDownLoadInvisit().start(); }

	// 지정한 유저의 프로필 사진을 Bitmap 형식으로 가져온다.
	public Bitmap GetFacebookProfilePicture(String userID){
		// Fetches the small picture by user id on the calling thread and blocks it; any failure
		// gives null.
		URL imageURL = null;
		Bitmap bitmap = null;
		try {
			imageURL = new URL("https://graph.facebook.com/" + userID + "/picture?type=small");
			bitmap = BitmapFactory.decodeStream(imageURL.openConnection().getInputStream());
		}
		catch(Exception e)
		{
		}
		return bitmap;

	}

	public void SaveFileAllProfileBitmap(boolean bOverwrite)
	{
		// Entries without a bitmap are skipped, and each file is named by the entry's Graph id so
		// that the fast loader can find it again.
		if (socialList == null || socialList.size() < 1)
			return;

		Bitmap bit;
		for (int i = 0; i < socialList.size(); i++)
		{
			bit = socialList.get(i).getPicture();
			if (bit != null)
			{
				FileManager.BitmapFileSave(socialList.get(i).getPicture(), socialList.get(i).getData().getId(), bOverwrite);
			}
		}
	}

	public void SaveFileAllInvisitableProfileBitmap(boolean bOverwrite)
	{
		// Files here are named by the GetInvisitableUserID key, which is the name
		// ProfileImageDownLoadInvisit loads them by.
		if (invitableLists == null || invitableLists.size() < 1)
			return;

		Bitmap bit;
		for (int i = 0; i < invitableLists.size(); i++)
		{
			bit = invitableLists.get(i).getPicture();
			if (bit != null)
			{
				FileManager.BitmapFileSave(invitableLists.get(i).getPicture(), GetInvisitableUserID(i), bOverwrite);
			}
		}
	}

	/**
	 * Fills in missing pictures, trying cached files first for friends, then runs the rest of the
	 * login chain on the same thread.
	 */
	public class ProfileImageDownLoadFast extends Thread {
		public void run() {
			int i;
			Bitmap bit = null;
			// Step 4 and a cleared flag mark loading in progress, so CheckInitLoadAll returns
			// false until the finally block.
			facebookLoginStep = 4;
			bFinishProfilePicture = false;
			try {
				cons.DebugLog("ProfileImageDownLoadFast Start");
				for (i = 0; i < socialList.size(); i++) {
					try {
						// 0번째는 자신의 정보이고, 1번부터는 친구의 정보이다.
						if (socialList.get(i).getPicture() == null)
						{
							// The player at index 0 skips the cached file and is always
							// downloaded; friends are first looked up in a file named by their
							// Graph id.
							if (i > 0)
							{
								bit = FileManager.BitmapFileLoad(socialList.get(i).getData().getId());
							}
							if (bit == null)
							{
								// Falls back to downloading from the picture URL that came with
								// the Graph response.
								InputStream in = new URL(socialList.get(i).getData().getPicture().getData().getUrl()).openStream();
								bit = BitmapFactory.decodeStream(in);
								in.close();
							}
							if (bit != null) {
								socialList.get(i).setPicture(bit);
							}
						}
					} catch (Exception e) {

						// A failure for one entry is logged and the loop moves on to the next.
						e.printStackTrace();
					}
				}
				Thread.sleep(100);
			} catch (Exception e) {
			} finally{
				// Set in finally so the flag turns true even when the loop is cut short.
				bFinishProfilePicture = true;
			}

			// After loading, the order is: the player's large picture, the list saved to
			// fbfriend.bin, bitmaps saved with overwrite, the server friend-data request, the
			// stage score upload, a full reload of pictures, step 5, and the invitable-friend
			// request.
			MakeFacebookLargyPicture_bySocialList(0);
			FileManager.ObjectFileSave(socialList, "fbfriend.bin");
			SaveFileAllProfileBitmap(true);
			serverRequest_FriendData();
			StartUploadStageScore_notApply();
			// This reload runs on its own thread, alongside the steps that follow here.
			LoadProfilePictureProperly();
			cons.DebugLog("ProfileImageDownLoadFast End");
			// Step 5 marks the chain finished just before invitable friends are requested.
			facebookLoginStep = 5;
			RequestInvitableFriend();
		}
	}

	/**
	 * Downloads every entry's picture from its URL, whether or not one is already loaded,
	 * replacing it on success; the save afterwards does not overwrite, so existing files stay as
	 * they are.
	 */
	public class ProfileImageDownLoadProperly extends Thread {
		public void run() {
			int i;
			Bitmap bit = null;
			try {
				for(i = 0; i < socialList.size(); i++) {
					// 0번째는 자신의 정보이고, 1번부터는 친구의 정보이다.
					try {
						// Unlike the fast loader, no cached file is tried here.
						InputStream in = new URL(socialList.get(i).getData().getPicture().getData().getUrl()).openStream();
						bit = BitmapFactory.decodeStream(in);
						in.close();
						if (bit != null) {
							socialList.get(i).setPicture(bit);
						}
					} catch(Exception e){

						e.printStackTrace();
					}
				}
				Thread.sleep(100);
			}catch(Exception e){
			}
			// bOverwrite is false, so only entries without a saved file are written.
			SaveFileAllProfileBitmap(false);
		}
	}

	/**
	 * Same fill-in as the fast loader but for invitableLists, where every entry, index 0 included,
	 * tries its cached file first.
	 */
	public class ProfileImageDownLoadInvisit extends Thread {
		public void run() {
			int i;
			Bitmap bit = null;
			try {
				cons.DebugLog("ProfileImageDownLoadInvisit Start");
				for(i = 0; i < invitableLists.size(); i++) {
					try {
						if (invitableLists.get(i).getPicture() == null)
						{
							bit = FileManager.BitmapFileLoad(GetInvisitableUserID(i));
							if (bit == null)
							{
								InputStream in = new URL(invitableLists.get(i).getData().getPicture().getData().getUrl()).openStream();
								bit = BitmapFactory.decodeStream(in);
								in.close();
							}
							if (bit != null) {
								invitableLists.get(i).setPicture(bit);
							}
						}
					} catch(Exception e){

						e.printStackTrace();
					}
				}
				Thread.sleep(100);
			}catch(Exception e){
			}
			// Saves with overwrite, keyed by GetInvisitableUserID.
			SaveFileAllInvisitableProfileBitmap(true);
		}
	}

	/**
	 * Returns 0 when the large picture is already loaded, 1 when a download thread was started,
	 * and -1 for an index out of range; for example, index 0 with no large picture yet gives 1.
	 */
	public int MakeFacebookLargyPicture_bySocialList(int sIndex){
		int possible = 0;
		if(sIndex >= 0 && sIndex < socialList.size()) {
			Bitmap bit = socialList.get(sIndex).getLargyPicture();
			if (bit != null)
				return possible;

			possible |= 1;
			// The thread reads this field when it runs, so it is set before start().
			largyProfileDownloadIndex = sIndex;
			new ProfileLargyImageDown().start();
			return possible;
		}

		return -1;
	}

	public class ProfileLargyImageDown extends Thread {
		public void run() {
			// Reads the shared index once for the id here and again when storing the result below.
			String userId = socialList.get(largyProfileDownloadIndex).getData().getId();
			Bitmap bit = null;
			try {
				// Requests a 130 by 130 picture by user id.
				URL imageURL = new URL("https://graph.facebook.com/" + userId + "/picture?width=130&height=130");
				bit = BitmapFactory.decodeStream(imageURL.openConnection().getInputStream());
				Thread.sleep(100);
			} catch(Exception e) {
				e.printStackTrace();
			}
			if (bit != null) {
				socialList.get(largyProfileDownloadIndex).setLargyPicture(bit);
			}
		}
	}

	FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>()
	{
		@Override
		public void onSuccess(LoginResult loginResult) {
			// Takes the token from the login result and starts the same load sequence that the
			// token tracker uses.
			mToken = loginResult.getAccessToken();
			RequestMeFriend();
		}

		@Override
		public void onCancel() {
			// Only a toast is shown; mToken and the login step are left as they were.
			Toast.makeText(Applet.mainApp, "facebook login cancel", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(FacebookException error) {
			Toast.makeText(Applet.mainApp, "facebook_login_error", Toast.LENGTH_SHORT).show();
		}
	};

	public void AppRequestMessage(ArrayList<String> LongtermMemoryList)
	{
		if (!CheckLogin())
		{
			return;
		}

		// The list is stored in a shared field and read later by myHandler, so a second call
		// before the message is handled replaces it.
		this.dialogList = LongtermMemoryList;
		Message msg = myHandler.obtainMessage();
		msg.arg1 = F_DIALOG_REQUEST;
		myHandler.sendMessage(msg);
	}

	public void AppBoastMessage(ArrayList<String> LongtermMemoryList, int nRecentScore, int nRank)
	{
		if (!CheckLogin())
		{
			return;
		}

		this.dialogList = LongtermMemoryList;
		// myHandler passes these as DialogBoastMessage's score and rank.
		this.dialogValues[0] = nRecentScore;
		this.dialogValues[1] = nRank;
		Message msg = myHandler.obtainMessage();
		msg.arg1 = F_DIALOG_BOAST;
		myHandler.sendMessage(msg);
	}

	public void AppGiftMessage(ArrayList<String> LongtermMemoryList, int count, int price)
	{
		if (!CheckLogin())
		{
			return;
		}

		this.dialogList = LongtermMemoryList;
		// myHandler passes these, in this order, as DialogAppGiftMessage's type and count
		// arguments.
		this.dialogValues[0] = count;
		this.dialogValues[1] = price;
		Message msg = myHandler.obtainMessage();
		msg.arg1 = F_DIALOG_GIFT;
		myHandler.sendMessage(msg);
	}

	private void DialogAppRequestMessage(final ArrayList<String> longtermMemoryList)
	{
		// Checked again because this runs later on the handler; a null or empty list opens no
		// dialog.
		if (!CheckLogin())
		{
			return;
		}
		if (longtermMemoryList == null || longtermMemoryList.size() < 1)
		{
			return;
		}
		String str = LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_ENJOY_GAME_TOGETHER];
		String App_name = LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_FRIEND_INVITE];

		Bundle t_params = new Bundle();
		// Recipient ids are joined with commas for the "to" parameter.
		String[] arr = new String[longtermMemoryList.size()];

		int ccnt = 0;
		for(ccnt = 0; ccnt < longtermMemoryList.size();ccnt++)
		{
			arr[ccnt] = longtermMemoryList.get(ccnt);
		}
		t_params.putString("message", str);
		t_params.putString("title", App_name);
		t_params.putString("to", TextUtils.join(",",  arr));
		showDialogWithoutNotificationBar("apprequests",t_params);
	}

	private void DialogAppGiftMessage(final ArrayList<String> longtermMemoryList, int type, int count)
	{
		if (!CheckLogin())
		{
			return;
		}
		if (longtermMemoryList == null || longtermMemoryList.size() < 1)
		{
			return;
		}

		String App_link = Applet.mainApp.getString(R.string.google_app_link);
		String App_name = LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_DO_GIFT];
		String App_caption = LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_GIFT_FRIEND];
		String App_descript = "";
		// Language 1 puts the send word before the item text; any other language puts it after.
		if (Applet.language == 1)
		{
			App_descript = LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_SEND] + " " + M_Compensation.ToString(type, 0, count, 0);
		}
		else
		{
			App_descript = M_Compensation.ToString(type, 0, count, 0) + " " + LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_SEND];
		}
		Bundle t_params = new Bundle();

		// More than one recipient opens an apprequests dialog; exactly one opens a feed dialog
		// with link, caption and description.
		if (longtermMemoryList.size() > 1)
		{
			String[] arr = new String[longtermMemoryList.size()];
			for (int i = 0; i < longtermMemoryList.size(); i++)
			{
				arr[i] = longtermMemoryList.get(i);
			}
			t_params.putString("to", TextUtils.join(",", arr));
			t_params.putString("name", socialList.get(0).getData().getName());
			t_params.putString("title", App_name);
			t_params.putString("message", App_descript);

			showDialogWithoutNotificationBar("apprequests", t_params);
		}
		else
		{
			t_params.putString("link", App_link);
			t_params.putString("to", longtermMemoryList.get(0));
			t_params.putString("name", socialList.get(0).getData().getName());
			t_params.putString("title", App_name);
			t_params.putString("caption", App_caption);
			t_params.putString("description", App_descript);

			showDialogWithoutNotificationBar("feed", t_params);
		}
	}

	private void DialogBoastMessage(final ArrayList<String> longtermMemoryList, int recentScore, int nRank)
	{
		if (!CheckLogin())
		{
			return;
		}
		if (longtermMemoryList == null || longtermMemoryList.size() < 1)
		{
			return;
		}
		String App_name = LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_RANKUP_BOAST];

		String App_descript = "";
		if (Applet.language == 1)
		{
			// Score and rank are shown one-based, so rank 0 appears as 1; the order of the format
			// arguments depends on the language.
			App_descript = String.format(LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_RANKUP_DESCRIPT], socialList.get(0).getData().getName(), recentScore + 1, nRank +1);
		}
		else
		{
			App_descript = String.format(LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_RANKUP_DESCRIPT], socialList.get(0).getData().getName(), nRank +1, recentScore + 1);
		}
		Bundle t_params = new Bundle();
		String[] arr = new String[longtermMemoryList.size()];
		for(int i = 0; i < longtermMemoryList.size();i++)
		{
			arr[i] = longtermMemoryList.get(i);
		}
		t_params.putString("to", TextUtils.join(",", arr));
		t_params.putString("name", socialList.get(0).getData().getName());
		t_params.putString("title", App_name);
		t_params.putString("message", App_descript);

		showDialogWithoutNotificationBar("apprequests", t_params);
	}

	/**
	 * Set by myHandler before the dialog opens and read by PushFacebookMessageResult to choose
	 * which award to apply.
	 */
	private int dialogKind = 0;
	public static final int F_DIALOG_REQUEST = 1;
	public static final int F_DIALOG_GIFT = 2;
	public static final int F_DIALOG_BOAST = 3;
	/**
	 * Only slots 0 and 1 are used, holding the two numbers passed to AppBoastMessage or
	 * AppGiftMessage.
	 */
	private int[] dialogValues = new int[3];
	private ArrayList<String> dialogList;
	private WebDialog dialog = null;
	private String dialogAction = null;
	private Bundle dialogParams = null;

	private void showDialogWithoutNotificationBar(String action, Bundle params)
	{
		final String _action = action;
		// Builds the dialog for the given action, apprequests or feed, with the app id taken from
		// resources.
		dialog = (
				new WebDialog.Builder(Applet.mainApp,Applet.mainApp.getString(R.string.facebook_app_id),action, params)
		).setOnCompleteListener(
				new WebDialog.OnCompleteListener()
				{
					public void onComplete(Bundle values, FacebookException error)
					{
						// Key state is reset before the result is handled.
						Applet.KeyPressReset();
						JSONObject InviteResult = new JSONObject();
						try
						{
							// A canceled operation gives "cancel", any other error "fail", and no
							// error "ok".
							if (error != null)
							{
								if (error instanceof FacebookOperationCanceledException)
								{
									InviteResult.put("Result", "cancel");
								}
								else
								{
									InviteResult.put("Result", "fail");
								}
							}
							else
							{
								InviteResult.put("Result", "ok");
							}
							// The dialog fields are cleared before the award step runs.
							dialog = null;
							dialogAction = null;
							dialogParams = null;
							cons.DebugLog("Invite Result " + InviteResult.toString());
							PushFacebookMessageResult(InviteResult);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
		).build();
		// The fullscreen flag is set before show() so that the dialog covers the notification bar.
		dialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialogAction = _action;
		dialogParams = params;
		dialog.show();
	}

	private void PushFacebookMessageResult(JSONObject messageResult)
	{
		try {
			String result = (String) messageResult.get("Result");
			// Only an ok result leads to an award; cancel and fail leave everything unchanged.
			if (result == "ok"){
				switch (dialogKind) {
					case F_DIALOG_REQUEST:
						Applet.socialFriend.request.ApplyRequestAward(dialogList);
						break;
					case F_DIALOG_GIFT:
						Applet.socialFriend.gift.ApplyGiftAfter(dialogList);
						break;
					case F_DIALOG_BOAST:
						Applet.rankUp.ApplyGiftAfter(dialogList);
						break;
					default:
						break;
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void Logout()
	{
		if (mToken != null)
		{
			// After logging out, GetToken re-reads the SDK's current token, which is then null, so
			// CheckToken turns false.
			LoginManager.getInstance().logOut();
			GetToken();
		}
	}
	/**
	 * Built in a field initializer with the no-argument constructor, so it is bound to the Looper
	 * of the thread that constructs this object; the App*Message methods post here so that dialogs
	 * are built on that thread.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message message)
		{
			// arg1 selects the dialog, and dialogKind is set before the dialog method runs.
			if (message.arg1 == F_DIALOG_REQUEST)
			{
				dialogKind = F_DIALOG_REQUEST;
				DialogAppRequestMessage(dialogList);
			}
			else if (message.arg1 == F_DIALOG_BOAST)
			{
				dialogKind = F_DIALOG_BOAST;
				DialogBoastMessage(dialogList, dialogValues[0], dialogValues[1]);
			}
			else if (message.arg1 == F_DIALOG_GIFT)
			{
				dialogKind = F_DIALOG_GIFT;
				DialogAppGiftMessage(dialogList, dialogValues[0], dialogValues[1]);
			}
		}
	};

	public void printHashKey() {
		try {
			// For each signing certificate, logs the Base64 form of its SHA-1 digest; any failure
			// is ignored.
			PackageInfo info = Applet.mainApp.getPackageManager().getPackageInfo(Applet.mainApp.getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				cons.DebugLog("KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {

		}
	}

	// 스테이지 랭킹 업데이트.
	public void StartUploadStageScore_notApply(){
		// Restarts the scan at stage 0.
		uploadStageIndex = 0;
		UploadStageScore_notApply();
	}
	// the next stage with a best is sent (38), one at a time: its answer calls this again; the server keeps the higher score
	public void UploadStageScore_notApply() {
		// Resumes from the uploadStageIndex left by the previous call.
		for (; uploadStageIndex < CharacterManager.STAGE_MAXNUM; uploadStageIndex++)
		{
			int score = CharacterManager.defaultHeroData.GetScoreStory(uploadStageIndex);
			if (score > 0)
			{
				// The post-increment sends the current stage and moves past it. With scores only
				// at stages 1 (120) and 3 (50), the first call sends stage 1 and leaves the index
				// at 2, the response sends stage 3 and leaves it at 4, and the next call finds
				// nothing and ends.
				serverUpload_StageScoreAuto(uploadStageIndex++, score, 0);
				return;
			}
		}
	}
	/**
	 * Scan position shared between calls to UploadStageScore_notApply.
	 */
	public int uploadStageIndex;

	// 자원 업데이트
	public void serverRequest_ResourceData(){
		trycnt_resourceReq = 0;
		Applet.netManager.netData.SetNetWork(25, 0, 0, 0, 0, 0);
		Applet.netManager.netData.NetWorkStart();
	}
	public void serverReqResponse_ResourceData(int diacnt, int coincnt, int ticketcnt, String strItemCnt){
		// A negative diamond count marks a failed response. One retry is made; on the second
		// failure the resource flag is set to 1 and saved, so it is not requested again.
		if (diacnt < 0)
		{
			trycnt_resourceReq++;
			if (trycnt_resourceReq < 2)
			{
				Applet.netManager.netData.SetNetWork(25, 0, 0, 0, 0, 0);
				Applet.netManager.netData.NetWorkStart();
			}
			else{
				Applet.netManager.SetServerResource((byte) 1);
				Applet.netManager.SaveData();
			}
			return;
		}

		// Only positive values replace the local counts; a zero leaves them as they are.
		if (diacnt > 0)
		{
			CharacterManager.defaultHeroData.SetDiaCnt(diacnt);
		}

		if (coincnt > 0)
		{
			CharacterManager.defaultHeroData.SetCoinCnt(coincnt);
		}
		if (ticketcnt > 0)
		{
			CharacterManager.defaultHeroData.SetTicketCnt(ticketcnt);
		}
		// Strings of 10 characters or fewer are ignored. Up to 8 fields are read: fields 0 to 2
		// set the pre-items and fields 3 to 7 set play items 0 to 4. Values 2,0,1,5,0,0,3,1 give
		// pre-items 2,0,1 and play items 5,0,0,3,1; each field is parsed in its own try and cast
		// to byte.
		if (strItemCnt != null && strItemCnt.length() > 10) {
			String[] items = strItemCnt.split(NetRwData.SPLIT_WORD);
			int maxCnt = 8;
			int type = 0;
			if (items.length < maxCnt)
				maxCnt = items.length;
			for (int i = 0; i < maxCnt; i++)
			{
				try {
					if (i < 3)
					{
						type = Integer.parseInt(items[i]);
						CharacterManager.defaultHeroData.SetPreItemCnt(i, (byte) type);
					} else {
						type = Integer.parseInt(items[i]);
						CharacterManager.defaultHeroData.SetPlayItemCnt(i-3, (byte) type);
					}
				}catch(Exception e){
				}
			}
		}
		// Marks the resource data as received and saves it.
		Applet.netManager.SetServerResource((byte) 1);
		Applet.netManager.SaveData();
		Applet.SaveFile(3,0,0);
	}
	public void serverUpResponse_Resource(boolean bSuc){}

	public void serverUpdate_Resource()
	{
		// Builds 8 values, 3 pre-item counts and then 5 play-item counts, joined by SPLIT_WORD
		// with none after the last: the layout that serverReqResponse_ResourceData parses.
		String strItemCnt = "";
		for (int i = 0; i < 3; i++)
		{
			strItemCnt += CharacterManager.defaultHeroData.GetPreItemCnt(i) + NetRwData.SPLIT_WORD;
		}

		for (int i = 0; i < 5; i++)
		{
			strItemCnt += CharacterManager.defaultHeroData.GetPlayItemCnt(i);
			if (i < 4)
				strItemCnt += NetRwData.SPLIT_WORD;
		}

		trycnt_resourceUpload = 0;
		Applet.netManager.netData.SetNetWork(
				26,
				CharacterManager.defaultHeroData.GetDiaCnt(),
				CharacterManager.defaultHeroData.GetCoinCnt(),
				CharacterManager.defaultHeroData.GetTicketCnt(),
				0, 0, strItemCnt);
		Applet.netManager.netData.NetWorkStart();
	}

	// 소셜 초기 가입.
	public void serverRequest_SocialReg(){
		trycnt_socialRegCheck = 0;
		Applet.netManager.netData.SetNetWork(30, 0, 0, 0, 0, 0);
		Applet.netManager.netData.NetWorkStart();
	}
	public void serverReqResponse_SocialReg(boolean bReg){
		// Only the first failure sets socialDataInitUpload to -1; a second failure leaves it
		// unchanged.
		if (!bReg)
		{
			trycnt_socialRegCheck++;
			if (trycnt_socialRegCheck < 2)
			{
				Applet.netManager.socialDataInitUpload = -1;
			}
		}
		else
		{
			// On success both the upload state and the registration flag are set, then saved.
			Applet.netManager.socialDataInitUpload = 1;
			Applet.netManager.SetServerSocialReg((byte) 1);
			Applet.netManager.SaveData();
		}
	}

	public void serverUpdate_SocialRegist(){
		trycnt_socialRegUpload = 0;
		Applet.netManager.netData.SetNetWork(31, 0, 0, 0, 0, 0);
		Applet.netManager.netData.NetWorkStart();
	}
	public void serverUpResponse_SocialRegist(boolean bReg){ // 가입이 됐다는 응답 정보.
		if (bReg)
		{
			Applet.netManager.socialDataInitUpload = 1;
			Applet.netManager.SetServerSocialReg((byte) 1);
			Applet.netManager.SaveData();
		}
		else{
			trycnt_socialRegUpload++;
			// The first two failures set -1; later failures leave the value unchanged.
			if (trycnt_socialRegUpload < 3)
			{
				Applet.netManager.socialDataInitUpload = -1;
			}
		}
	}

	// 소셜 유저의 기본 속성.
	public void serverRequest_SocialInfo(){
		trycnt_socialInfoReq = 0;
		Applet.netManager.netData.SetNetWork(32, 0, 0, 0, 0, 0);
		Applet.netManager.netData.NetWorkStart();
	}
	public void serverReqResponse_SocialInfo(SocialFriendContent userInfo){
		// Null marks a failure and gets one retry; a second null falls through with socialList
		// unchanged.
		if (userInfo == null)
		{
			trycnt_socialInfoReq++;
			if (trycnt_socialInfoReq < 2)
			{
				Applet.netManager.netData.SetNetWork(32, 0, 0, 0, 0, 0);
				Applet.netManager.netData.NetWorkStart();
				return;
			}
		}

		// Replaces the player entry at index 0, or adds it when the list is empty.
		if (userInfo != null){
			if (Applet.netManager.facebookCon.socialList.size() == 0)
			{
				Applet.netManager.facebookCon.socialList.add(userInfo);
			}
			else{
				Applet.netManager.facebookCon.socialList.set(0, userInfo);
			}
		}
		// The game info request follows even when the user info failed twice.
		serverRequest_GameInfo();
	}

	public void serverRequest_GameInfo(){
		trycnt_gameDataReq = 0;
		Applet.netManager.netData.SetNetWork(27, 0, 0, 0, 0, 0);
		Applet.netManager.netData.NetWorkStart();
	}
	public void serverReqResponse_GameInfo(int curStage, String sIndex){
		// A negative stage marks a failure and gets one retry; after that the chain stops without
		// requesting user stages.
		if (curStage < 0)
		{
			trycnt_gameDataReq++;
			if (trycnt_gameDataReq < 2)
			{
				Applet.netManager.netData.SetNetWork(27, 0, 0, 0, 0, 0);
				Applet.netManager.netData.NetWorkStart();
			}
			return;
		}

		if (curStage >= 0){
			// Needs a player entry at index 0; the stage is written to both that entry and
			// Applet's data.
			Applet.netManager.facebookCon.socialList.get(0).SetCurStage(curStage);
			Applet.SetCDataIndex2(0, (short) curStage);
		}
		if (sIndex != null) {
		}

		serverRequest_UserStages();
	}

	public void serverRequest_UserStages(){
		trycnt_userStagesReq = 0;
		Applet.netManager.netData.SetNetWork(33, 0, 0, 0, 0, 0);
		Applet.netManager.netData.NetWorkStart();
	}
	public void serverReqResponse_UserStages(int[] stages){

	}

	public void serverRequest_FriendData(){
		trycnt_friendDataReq = 0;
		Applet.netManager.netData.SetNetWork(34, 0, 0, 0, 0, 0);
		Applet.netManager.netData.NetWorkStart();
	}
	public void serverReqResponse_FriendData(ArrayList<SocialFriendContent> friendLists){
		boolean bUpdate = false;
		int i, ind;
		SocialFriendContent temp;
		// A null or empty list counts as a failure and gets one retry; the second failure calls
		// CheckFriendUpload(null), which uploads every friend id.
		if (friendLists == null || friendLists.size() <= 0)
		{
			trycnt_friendDataReq++;
			if (trycnt_friendDataReq < 2)
			{
				Applet.netManager.netData.SetNetWork(34, 0, 0, 0, 0, 0);
				Applet.netManager.netData.NetWorkStart();
			}else{
				CheckFriendUpload(null);
			}
			return;
		}
		for(i = 0; i < friendLists.size(); i++)
		{
			temp = friendLists.get(i);
			// An unknown id (-1) is appended and marks the list as updated, a known id updates the
			// stage, and a malformed id (-2) is ignored.
			ind = GetFriendIndex_byID(temp.getData().getId());
			if (ind == -1)
			{
				socialList.add(temp);
				bUpdate = true;
			}else if (ind >= 0 && ind < socialList.size())
			{
				socialList.get(ind).SetCurStage(temp.GetCurStage());
			}
		}

		// Pictures are reloaded only when new friends were appended.
		Applet.mainmenuManager.InitSocialStages();
		if (bUpdate)
			LoadProfilePictureFast();

		CheckFriendUpload(friendLists);
	}

	public void CheckFriendUpload(ArrayList<SocialFriendContent> friendLists){
		ArrayList<String> list = new ArrayList<String>();
		String ids = "";
		// Starts at 1, skipping the player.
		for(int i = 1; i < socialList.size(); i++)
		{
			ids = socialList.get(i).getData().getId();
			// Collects friend ids missing from the server list: with ids [me, A, B, C] and server
			// list [A], B and C are collected. Ids shorter than 5 characters give -2 and are never
			// collected.
			if (GetFriendIndex_byID(ids, friendLists) == -1)
			{
				list.add(ids);
			}
		}
		if (list.size() <= 0)
			return;

		int maxIndex = list.size();
		ids = "";
		// Joins the missing ids with SPLIT_WORD, with none after the last.
		for (int i = 0; i < maxIndex; i++)
		{
			ids += list.get(i);
			if (i<maxIndex - 1)
				ids += NetRwData.SPLIT_WORD;
		}

		Applet.netManager.netData.SetNetWork(35, 0, 0, 0, 0, 0, ids);
		Applet.netManager.netData.NetWorkStart();
	}

	public void serverResponse_FriendsListUpload(boolean bSuc){
		if (bSuc)
		{
			// On success, friend data is requested again with the same job number as
			// serverRequest_FriendData, without resetting trycnt_friendDataReq.
			Applet.netManager.netData.SetNetWork(34, 0, 0, 0, 0, 0);
			Applet.netManager.netData.NetWorkStart();
		}
	}

	public void serverRequest_stageFieldCnt(){
		trycnt_stageField = 0;
		Applet.netManager.netData.SetNetWork(39, 0, 0, 0, 0, 0);
		Applet.netManager.netData.NetWorkStart();
	}
	public void serverReqResponse_stageFieldCnt(LinkedTreeMap map){
		// A null or empty map counts as a failure and gets one retry.
		if (map == null || map.size() < 1)
		{
			trycnt_stageField++;
			if (trycnt_stageField < 2)
			{
				Applet.netManager.netData.SetNetWork(39, 0, 0, 0, 0, 0);
				Applet.netManager.netData.NetWorkStart();
			}
			return;
		}
		int sCnt, i;
		String fbID = "";
		// For each friend from index 1, the stage is looked up in the map by Graph id and
		// converted by ConvertIntFromObject.
		for (i = 1; i < socialList.size(); i++)
		{
			fbID = socialList.get(i).getData().getId();
			sCnt = Applet.netManager.netData.ConvertIntFromObject(map.get(fbID));
			socialList.get(i).SetCurStage(sCnt);
		}
	}

	public int storeStage, storeScore;
	public void serverRequest_StageRank(int stage)
	{
		// The requested stage is kept in the public storeStage field.
		storeStage = stage;
		trycnt_stageRankReq = 0;
		Applet.netManager.netData.SetNetWork(36, stage, 0, 0, 0, 0);
		Applet.netManager.netData.NetWorkStart();
	}
	public void serverReqResponse_StageRnak(int nStage, int nScore, int nRank, ArrayList<Struct2_StringInt> SocialLists ){
		// No retry; an empty answer leaves the stored ranks unchanged.
		if (SocialLists == null || SocialLists.size() < 1)
			return;
		// The rank list and the player's rank are set before sorting, so the file saved last is
		// already sorted.
		Applet.netManager.faceBook.SetStageRank(nStage, SocialLists);
		Applet.netManager.faceBook.SetMyStageRank(nStage, nRank, true);
		Applet.netManager.faceBook.SortStageRankOrder(nStage);
		Applet.netManager.faceBook.SaveStageRankFile(nStage);
	}

	// 게임 서버에 내 점수를 올렸다.
	public void serverUpload_StageScore(int stage, int score, int uploadkind){
		storeStage = stage;
		storeScore = score;
		trycnt_stageScoreUpload = 0;
		Applet.netManager.netData.SetNetWork(37, stage, score, uploadkind, 0, 0);
		Applet.netManager.netData.NetWorkStart();
	}
	public void serverUpResponse_StageScore(int stage, int score, int uploadkind, ArrayList<Struct2_StringInt> list){
		// the ranks after the new score; the rank before it stays for CheckStageRankUp
		if (list == null || list.size() < 1)
			return;
		// The list is sorted before it is saved; the player's own rank is not set here.
		Applet.netManager.faceBook.SetStageRank(stage, list);
		Applet.netManager.faceBook.SortStageRankOrder(stage);
		Applet.netManager.faceBook.SaveStageRankFile(stage);
	}

	// 게임 서버에 내 점수를 설정했다.
	public void serverUpload_StageScoreAuto(int stage, int score, int uploadkind){
		// Unlike serverUpload_StageScore, this changes neither storeStage, storeScore nor a retry
		// counter.
		Applet.netManager.netData.SetNetWork(38, stage, score, uploadkind, 0, 0);
		Applet.netManager.netData.NetWorkStart();
	}
	public void serverUpResponse_StageScoreAuto(int stage, int score, int uploadkind, ArrayList<Struct2_StringInt> list){
		// The contents of the response are ignored; it only moves the stage scan on.
		UploadStageScore_notApply();
	}


	// 게임 서버에 친구 선물했다.
	public void serverSend_SendFriendGift(int nIndex, int nDia, int nGiftCnt){
		// The index must point to a socialList entry; the index itself is what gets sent.
		if (nIndex < 0 || nIndex >= socialList.size())
			return;

		String myName = Applet.netManager.facebookCon.socialList.get(0).getData().getName();
		String friendName = Applet.netManager.facebookCon.socialList.get(nIndex).getData().getName();

		// nDia is an offset from STR_WORD_RES_DIA into the word table and selects the resource
		// name.
		String str = LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_RES_DIA + nDia];
		String divideStr;
		// Language 1 puts the count before the resource word; other languages put the word first.
		if (Applet.language == 1)
			divideStr = String.format(LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_FRIEND_GIFT_SEND], myName, nGiftCnt, str);
		else
			divideStr = String.format(LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_FRIEND_GIFT_SEND], myName, str, nGiftCnt);
		Applet.netManager.netData.SetNetWork(50, nIndex, nGiftCnt, 0, 0, 0, divideStr);
		Applet.netManager.netData.NetWorkStart();
	}
	public void serverSendResponse_SendFriendGift(boolean bSuc){}

	// 게임 서버에 친구들 선물했다.
	public void serverSend_SendFriendsGift(ArrayList<String> longtermMemoryList, int nDia, int nGiftCnt){
		// A null or empty list sends nothing; otherwise the ids are joined with SPLIT_WORD.
		if (longtermMemoryList == null || longtermMemoryList.size() == 0)
			return;

		String friends = "";
		String myName = Applet.netManager.facebookCon.socialList.get(0).getData().getName();
		String str = LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_RES_DIA + nDia];
		String divideStr;
		if (Applet.language == 1)
			divideStr = String.format(LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_FRIEND_GIFT_SEND], myName, nGiftCnt, str);
		else
			divideStr = String.format(LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_FRIEND_GIFT_SEND], myName, str, nGiftCnt);

		for(int i = 0; i < longtermMemoryList.size(); i++)
		{
			friends += longtermMemoryList.get(i);
			if (i < longtermMemoryList.size() - 1)
				friends += NetRwData.SPLIT_WORD;
		}
		Applet.netManager.netData.SetNetWork(51, 0, nGiftCnt, 0, 0, 0, divideStr, friends);
		Applet.netManager.netData.NetWorkStart();
	}
	public void serverSendResponse_SendFriendsGift(boolean bSuc){}

	// 게임 서버에 내 선물리스트 요청.
	public void serverRequest_FriendGift(){
		// No retry counter is kept for this request.
		Applet.netManager.netData.SetNetWork(52, 0, 0, 0, 0, 0);
		Applet.netManager.netData.NetWorkStart();
	}

	// 소셜 랭킹 요청.
	public void serverRequest_SocialRank(int mode){
		// mode is passed through, and the response stores the list with SetSocialRank for the same
		// mode.
		Applet.netManager.netData.SetNetWork(40, mode, 0, 0, 0, 0);
		Applet.netManager.netData.NetWorkStart();
	}

	public void serverReqResponse_SocialRank(int mode, ArrayList<Struct2_StringInt> userLists){
		Applet.netManager.faceBook.SetSocialRank(mode, userLists);
	}

	public void serverUpload_SocialScoreInc(int mode, long nMyMoney){
		// The long amount goes into the second argument of the network job.
		Applet.netManager.netData.SetNetWork(41, mode, nMyMoney, 0, 0, 0);
		Applet.netManager.netData.NetWorkStart();
	}

	public void serverUpResponse_SocialScoreInc(int mode, ArrayList<Struct2_StringInt> userLists){
		Applet.netManager.faceBook.SetSocialRank(mode, userLists);
	}

	public void serverRequest_GlobalRank(int mode){
		Applet.netManager.netData.SetNetWork(80, mode, 0, 0, 0, 0);
		Applet.netManager.netData.NetWorkStart();
	}

	public void serverReqResponse_GlobalRank(int mode, ArrayList<Struct2_StringInt> userLists){
		Applet.netManager.faceBook.SetGlobalRank(mode, userLists);
	}

	public void serverUpload_GlobalScoreInc(int mode, long nMyMoney){
		Applet.netManager.netData.SetNetWork(81, mode, nMyMoney, 0, 0, 0);
		Applet.netManager.netData.NetWorkStart();
	}

	public void serverUpResponse_GlobalScoreInc(int mode, ArrayList<Struct2_StringInt> userLists){
		Applet.netManager.faceBook.SetGlobalRank(mode, userLists);
	}

	// 페이스북 로그인 결과를 콜백 매니저로 전달한다.
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only SDK request codes are handled: the login code is forwarded to the callback manager
		// of Applet.netManager.facebookCon, and the share code is ignored.
		if (FacebookSdk.isFacebookRequestCode(requestCode)) {
			if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
				Applet.netManager.facebookCon.GetCallbackManager().onActivityResult(requestCode, resultCode, data);
			}
			else if (requestCode == CallbackManagerImpl.RequestCodeOffset.Share.toRequestCode()){

			}
		}
	}
}
