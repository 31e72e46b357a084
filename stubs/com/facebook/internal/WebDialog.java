package com.facebook.internal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.FacebookException;

/*
 * Stand-in for the Facebook Android SDK 4.x (com.facebook.internal.WebDialog), used by
 * social/FacebookCon for the "apprequests" and "feed" dialogs: nothing is drawn; show completes the
 * dialog at once as sent to the ids given in "to" (onComplete with no error, the values holding "to"),
 * on the main thread. No network.
 */
public class WebDialog extends Dialog
{
	public interface OnCompleteListener
	{
		void onComplete(Bundle values, FacebookException error);
	}

	private final String action;
	private final Bundle params;
	private OnCompleteListener listener;

	private WebDialog(Context context, String action, Bundle params)
	{
		super(context);
		this.action = action;
		this.params = params;
	}

	@Override
	public void show()
	{
		final Bundle values = new Bundle();
		values.putString("to", params == null ? null : params.getString("to"));
		Log.d("WebDialog", action + " sent to " + values.getString("to"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run()
			{
				// Never reports a cancel or an error, while the real dialog passes an exception
				// when the user closes it.
				if (listener != null)
					listener.onComplete(values, null);
			}
		});
	}

	public static class Builder
	{
		private final Context context;
		private final String action;
		private final Bundle params;
		private OnCompleteListener listener;

		public Builder(Context context, String applicationId, String action, Bundle params)
		{
			this.context = context;
			this.action = action;
			this.params = params;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener)
		{
			this.listener = listener;
			return this;
		}

		public WebDialog build()
		{
			WebDialog dialog = new WebDialog(context, action, params);
			dialog.listener = listener;
			return dialog;
		}
	}
}
