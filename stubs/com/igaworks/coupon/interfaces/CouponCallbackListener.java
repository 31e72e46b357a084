package com.igaworks.coupon.interfaces;

import android.app.Dialog;

import com.igaworks.coupon.model.ValidationResultModel;

/*
 * Stand-in for the IGAWorks coupon SDK (com.igaworks.coupon.interfaces.CouponCallbackListener), used by
 * ads/AdIgaworks: the answer of the coupon check, delivered on the main thread.
 */
public interface CouponCallbackListener
{
	void run(Dialog coupondialog, ValidationResultModel resultModel);
}
