package com.igaworks.coupon;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.coupon.interfaces.CouponCallbackListener;
import com.igaworks.coupon.model.ValidationResultModel;

/*
 * Stand-in for the IGAWorks coupon SDK (com.igaworks.coupon.IgawCoupon), used by ads/AdIgaworks: the
 * coupon dialog is not drawn; the check of the code entered always refuses it (result false, quantity
 * 0), answered on the main thread with no dialog. No network.
 */
public class IgawCoupon
{
	public static final String MESSAGE_REFUSED = "This coupon code is not valid.";

	public static void showCouponDialog(Activity activity, boolean useDefaultStyle, final CouponCallbackListener listener)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run()
			{
				listener.run(null, new ValidationResultModel(false, MESSAGE_REFUSED, "", "", 0));
			}
		});
	}
}
