package com.Garbemex.Custom_Toaster;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows the app's short messages as toasts.
 */
public class Toaster {
	private Activity mActivity;

	public Toaster(Activity activity) {
		mActivity = activity;
	}

	public void Custom_Toast(String message) {
		// Each call queues its own toast rather than replacing the one shown.
		Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
	}
}
