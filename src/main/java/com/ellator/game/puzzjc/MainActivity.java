package com.ellator.game.puzzjc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.Toast;

import com.ellator.game.puzzjc.canvas.Canvas_Menu;
import com.ellator.game.puzzjc.canvas.Canvas_PlayGame;
import com.ellator.game.puzzjc.canvas.Canvas_Popup;
import com.ellator.game.puzzjc.cdata.GameNet;
import com.ellator.game.puzzjc.cdata.Sound;
import com.ellator.game.puzzjc.goomaket.IabHelper;
import com.ellator.game.puzzjc.lib.ClbMath;
import com.ellator.game.puzzjc.lib.ClbSound;
import com.ellator.game.puzzjc.lib.ClbTextData;
import com.ellator.game.puzzjc.lib.ClbThreadSystem;
import com.ellator.game.puzzjc.lib.ClbUserEventSystem;
import com.ellator.game.puzzjc.lib.Graph;
import com.ellator.game.puzzjc.lib.KeyAniManager;
import com.ellator.game.puzzjc.util.FileManager;
import com.ellator.game.puzzjc.util.NetworkManager;

/**
 * The game's Activity (Applet.mainApp): a plain SurfaceView that shows Applet's frame, the start
 * of the engine and of the game, and the bridge of touches, keys, the lifecycle, billing and mail.
 * The frames run on Thread_Main, started once the surface exists.
 */
public class MainActivity extends Activity implements SurfaceHolder.Callback {
	Thread_Main thread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Activity is stored in Applet before any engine initializer runs, so the engine can
		// reach it through Applet from the first call.
		Applet.mainApp = this;
		Applet.context = this;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		SurfaceView view = new SurfaceView(this);
		view.getHolder().addCallback(this);
		setContentView(view);
		Graph.initialize(this, view.getHolder());

		ClbMath.initialize();
		// This reads Graph.lcd_w and Graph.lcd_h, so it must stay after Graph.initialize.
		ClbMath.Init3D(Graph.lcd_w, Graph.lcd_h);
		KeyAniManager.initialize();
		ClbTextData.initialize();
		TouchScreen.initialize();
		ClbUserEventSystem.init();
		ClbThreadSystem.init(ClbThreadSystem.CLBTHREAD_MAXNUM);
		FileManager.Initialize();
		ClbSound.init();
		Sound.init(Rid.v_h_attack_1);	// the effects (0..0x2a) are preloaded; voices and music play directly

		// on the UI thread: the social and ad objects make Handlers
		Applet.netManager = new NetworkManager();
		Applet.netManager.CreateInitialize(this);
		Applet.netManager.Initialize();
		Applet.netManager.adControl.Initialize();
		Applet.netManager.GcmRegistFinish();	// push registration: the stand-in completes at once

		Applet.Initialize();

		Applet.canvasMenu = new Canvas_Menu();
		Applet.canvasPopup = new Canvas_Popup();
		Applet.canvasPlayGame = new Canvas_PlayGame();
		// frames of a screen's fade in and out (Canvas_Menu's black fade: 10 steps of 25)
		Applet.canvasMenu.pageFadeTick = Applet.canvasPopup.pageFadeTick = Applet.canvasPlayGame.pageFadeTick = 10;

		Applet.changeNextScreenPush(2, 0, 1, 0, false);		// the company logo
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// surfaceCreated runs again whenever the surface is recreated. The guard keeps a single
		// Thread_Main for the Activity's whole life, and onPause and onResume pause and resume
		// that same thread.
		if (thread != null) return;
		thread = new Thread_Main(this, ClbThreadSystem.CLBTHREAD_MAIN, true);
		ClbThreadSystem.start(ClbThreadSystem.CLBTHREAD_MAIN, thread);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the masked action and the first pointer's position are passed on. The event is
		// posted to the game thread rather than handled here on the UI thread.
		Applet.postTouch(event.getActionMasked(), event.getX(), event.getY());
		// Consuming every event keeps the MOVE and UP events of a gesture arriving after its DOWN.
		return true;
	}

	/**
	 * A full-screen ad takes the back key first; then a screen with a back or clear button gets
	 * key 17; elsewhere the game ends, after the exit notice when the ads have one.
	 */
	@Override
	public void onBackPressed() {
		if (Applet.netManager.adControl.onBackPressed()) return;
		// The key is applied on the game thread, never directly from the UI thread.
		if (TouchScreen.CheckBack())
			Applet.postGameThread(() -> Applet.KeyForceApply(17));
		else if (Applet.netManager.adControl.CheckExitNoticePopup())
			Applet.netManager.adControl.ShowExitNoticePopup();
		else {
			// This runs before finish(), while the Activity is still alive.
			Applet.netManager.adControl.AppExitPrepare();
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Applet.netManager.OnStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Applet.netManager.OnResume();
		ClbThreadSystem.resume(ClbThreadSystem.CLBTHREAD_MAIN);
	}

	@Override
	protected void onPause() {
		// The frame thread pauses first, so no frame runs while the rest pauses. onResume resumes
		// it last, in the mirror order.
		ClbThreadSystem.pause(ClbThreadSystem.CLBTHREAD_MAIN);
		Applet.netManager.OnPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		Applet.netManager.OnStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The threads stop before Sound.delete, so no frame can play a sound after its data is
		// freed.
		ClbThreadSystem.stopAll();
		Sound.delete();
		Applet.netManager.OnDestroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Applet.netManager.OnSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Applet.netManager.OnRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to facebookCon, whatever its request code.
		Applet.netManager.facebookCon.onActivityResult(requestCode, resultCode, data);
	}

	//--------------------------------------------------------------- called by the game
	public String GetUniquePhoneId() {
		// This is per device and per app signing key. It can change after a factory reset.
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	// From any thread (the coupon answer comes on the SDK's).
	public void showMessage(final String msg) {
		// A Toast must be made on the UI thread. runOnUiThread runs the action at once when it is
		// already on that thread.
		runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show());
	}

	// The option screen's inquiry: a mail to write, in the player's mail app.
	public void SendMail() {
		// SENDTO with a bare mailto: offers only mail apps and leaves the address empty.
		final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		runOnUiThread(() -> startActivity(Intent.createChooser(intent, null)));
	}

	// Stand-in for the Google Play Games sign-in: there is no sign-in service, so nothing happens.
	public void GoogleLogin() {
	}

	// Stand-in for the Google Play Games achievements screen: nothing to show without the service.
	public void RequestAchivements() {
	}

	/**
	 * A real-money purchase of product sku (GameNetConnect.BuyLink). The billing answers on the UI
	 * thread; the game thread then grants a paid product and shows the purchase popup (80) in the
	 * success or the stop state, which GameNet closes.
	 */
	public void IAP_popPurchaseDlg(final String sku, final String payload, int kind, int param) {
		// A new IabHelper is made for each purchase. The answer is posted to the game thread so
		// that GameNet changes state only there.
		runOnUiThread(() -> new IabHelper(this).launchPurchaseFlow(this, sku, payload,
				(result, pid) -> Applet.postGameThread(() -> PurchaseFinished(result.isSuccess(), pid))));
	}

	/**
	 * Runs on the game thread. The product is granted only when paid, and buyResult is set before
	 * changeState so the purchase popup reads the new result.
	 */
	static void PurchaseFinished(boolean bPaid, String sku) {
		GameNet net = Applet.gameNet;
		if (bPaid) net.gameNetConnect.BuyApplyByProductid(sku);
		net.buyResult = bPaid ? GameNet.NET_RESULT_SUCCESS : GameNet.NET_RESULT_FAIL;
		net.changeState(bPaid ? GameNet.NET_STATE_SUCCESS_BUY : GameNet.NET_STATE_STOP_BUY, 0, 0);
		Applet.changeNextScreenDirect(80, 1, 0, 0, false);		// changeState has played its sound
	}
}
