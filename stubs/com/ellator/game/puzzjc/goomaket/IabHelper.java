package com.ellator.game.puzzjc.goomaket;

import android.app.Activity;
import android.content.Context;

/*
 * Stand-in for Google Play's in-app billing (the IabHelper of its billing helper), used by the
 * Activity's IAP_popPurchaseDlg. No network, nothing is bought: launchPurchaseFlow answers at once,
 * on the caller's thread, with a failure IabResult ("billing unavailable"). Only a test's own call
 * SetPaidForTest(true) makes it answer paid.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	static boolean paidForTest;

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, String sku);
	}

	public IabHelper(Context ctx) {
	}

	/** For tests only: true makes every purchase answer paid, false unpaid again. */
	public static void SetPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/**
	 * Unlike the real helper, this does not require startSetup to have finished first.
	 */
	public void launchPurchaseFlow(Activity act, String sku, String payload, OnIabPurchaseFinishedListener l) {
		if (paidForTest)
			l.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase done (test)"), sku);
		else
			l.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing unavailable"), sku);
	}
}
