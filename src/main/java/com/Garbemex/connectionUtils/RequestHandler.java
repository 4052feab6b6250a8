/*
 * Runs a request through ServiceHandler on a background thread and reports the reply to a listener
 * on the thread that built this object, optionally showing a non-cancelable, indeterminate
 * progress dialog meanwhile. Every request is sent as POST, with or without form parameters. A
 * reply counts as an error when its text contains the "!Error!" marker, which ServiceHandler puts
 * in its failure strings; any other reply counts as success. Progress settings are read when a
 * request starts, while the listener is read only when the reply arrives.
 */
package com.Garbemex.connectionUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import java.util.List;

import org.apache.http.NameValuePair;

public class RequestHandler {
	private Context mContext;
	private ProgressDialog pb;

	private boolean isProgressEnable = true;
	private Handler mHandler;
	private OnserverResponseHandler Reshandler;
	private List<NameValuePair> paramslist;
	private String serverResponse;
	private ServiceHandler httphandler;
	private static final String resError = "!Error!";

	public RequestHandler(Context context) {
		mContext = context;
		httphandler = new ServiceHandler(context);
		// The Handler binds to the constructing thread's looper, so the dialog is dismissed and
		// the listener is called on that thread.
		mHandler = new Handler();
	}

	private String prog_msg = "Please wait...";

	private String mUrl;
	private Thread mThread;

	public void setProgressMsg(String msg) {
		prog_msg = msg;
	}

	public boolean isProgressEnable() {
		return isProgressEnable;
	}

	public void setProgressEnable(boolean isProgressEnable) {
		this.isProgressEnable = isProgressEnable;
	}

	public void setOnserverResponseHandler(OnserverResponseHandler responsehandler) {
		Reshandler = responsehandler;
	}

	public void RequestServer(String url, List<NameValuePair> params) {
		// The parameters stay stored, so a later one-argument call sends them again unless this
		// method is called with null.
		paramslist = params;
		mUrl = url;
		RequestServer(mUrl);
	}

	public void RequestServer(String url) {
		mUrl = url;
		if (isProgressEnable()) {
			showProgressDialog();
		}
		mThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// With no parameters, the two-argument call first checks connectivity and returns
				// "Network Connection !Error!" when offline; the parameter path skips that check.
				if (paramslist == null) {
					serverResponse = httphandler.makeServiceCall(mUrl, httphandler.POST);
				} else {
					serverResponse = httphandler.makeServiceCall(mUrl, httphandler.POST, paramslist);

				}
				// A plain substring test, so a successful body that happens to contain the marker
				// is also reported as an error.
				if (serverResponse.contains(resError)) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							cancelProgressDialog();
							if (Reshandler != null) {
								Reshandler.onResponseError(serverResponse);
							}
						}
					});
				} else {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							cancelProgressDialog();
							if (Reshandler != null) {
								Reshandler.onResponseSuccess(serverResponse);
							}
						}
					});
				}

			}
		});
		mThread.start();

	}

	private void showProgressDialog() {

		pb = new ProgressDialog(mContext);

		pb.setCancelable(false);

		pb.setMessage(prog_msg);
		pb.setIndeterminate(true);
		pb.show();

	}

	/**
	 * The null check and reset let this run safely when no dialog was shown or it was already
	 * closed.
	 */
	private void cancelProgressDialog() {
		if (pb != null) {
			pb.cancel();
			pb.dismiss();
			pb = null;
		}

	}

	public interface OnserverResponseHandler {

		public void onResponseSuccess(String responseSuccess);

		public void onResponseError(String responseError);
	}

}
