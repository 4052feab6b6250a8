package com.Garbemex.AppDialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Tells the user that a connection failed.
 */
public class Check_Connection {
	private Context mContext;

	public Check_Connection(Context context) {
		mContext = context;
	}

	// show AlertDialog for Warning, closed by its OK button
	public void showAlertDialog(Context context, String title, String message) {
		// The builder needs a context that can show a window, such as an Activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// OK only dismisses; nothing else follows the warning.
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}
}
