/*
 * A splash screen that, when online, refreshes local database tables from the server in a fixed
 * chain before opening SurahPlayerActivity. onCreate checks runtime permissions and then branches.
 * When online, it starts the chain. When offline, it opens the player after DELAY_TIME if any
 * table already holds rows, and otherwise shows a retry dialog. The chain runs promoted apps, then
 * the qari list, then the surah index, and each success callback starts the next request on the
 * same RequestHandler with a new response handler. An error at any stage shows the retry-or-exit
 * dialog.
 */
package com.Garbemex.AlQuranMP3;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.Garbemex.AppObjects.PromotedApps;
import com.Garbemex.AppObjects.QariInfo;
import com.Garbemex.AppObjects.Surah;
import com.Garbemex.AppdataUtils.DataManager;
import com.Garbemex.DataBase.SqliteHelper;
import com.Garbemex.connectionUtils.RequestHandler;
import com.Garbemex.connectionUtils.ServiceHandler;
import com.Garbemex.connectionUtils.UrlSetting;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class SplashActivity extends Activity implements View.OnClickListener {
	private Button fb_btn;
	private ServiceHandler service_handler;
	/**
	 * This is the delay in milliseconds before the player opens, used after a successful load and
	 * on the offline path.
	 */
	private final static int DELAY_TIME = 2000;
	private RequestHandler httpReqHandler;
	private DataManager dataManager;
	private Handler mHandler;
	SqliteHelper db;
	private Runnable changAct = new Runnable() {
		public void run() {
			Intent localIntent = new Intent(SplashActivity.this,
					SurahPlayerActivity.class);
			SplashActivity.this.startActivity(localIntent);
			SplashActivity.this.finish();
		}
	};

	/**
	 * This handler belongs to the last stage and is installed by loadServerData. Its error path
	 * shows a toast with the raw error text as well as the retry dialog.
	 */
	RequestHandler.OnserverResponseHandler mResponseHandler = new RequestHandler.OnserverResponseHandler() {
		@Override
		public void onResponseSuccess(String datajson) {
			ArrayList<Surah> surahlist = dataManager.parseSurahJson(datajson);
			// Surahs are only added when the server has more than stored, with no delete first.
			// The player then opens after DELAY_TIME, which is 2000 ms, unless the splash was left.
			if (surahlist.size() > db.getCountSurahInfo())
				db.add_Surah_Info(surahlist);
			if (!isFinishing())
				mHandler.postDelayed(run, DELAY_TIME);
		}

		@Override
		public void onResponseError(String error) {
			Toast.makeText(SplashActivity.this, error, Toast.LENGTH_LONG)
					.show();
			showAlertDialog(SplashActivity.this, "Connection Error",
					"Problem with Internet Connection please Retry...");
		}
	};

	private void LoadPromotedApps() {
		httpReqHandler.setProgressEnable(false);
		httpReqHandler.RequestServer(UrlSetting.getUrl(this, UrlSetting.PROMOTED_APPS_LINK));
		httpReqHandler
				.setOnserverResponseHandler(new RequestHandler.OnserverResponseHandler() {
					@Override
					public void onResponseSuccess(String datajson) {
						// The table is cleared before the insert, so it holds exactly the latest
						// server list. If isOnline reports false at this point, the old rows stay.
						// LoadQariData runs in both cases, so the chain carries on.
						if (service_handler.isOnline()) {
							System.out.println("jsonstring for apps ="
									+ datajson);
							ArrayList<PromotedApps> promoted_apps_list = dataManager
									.parsePromotedAppsData(datajson);
							System.out.println("qari list="
									+ promoted_apps_list.size());

							db.delete_all_promoted_apps();
							db.addPromotedAppsData(promoted_apps_list);
						}
						LoadQariData();

					}

					@Override
					public void onResponseError(String error) {
						showAlertDialog(SplashActivity.this,
								"Connection Error",
								"Problem with Internet Connection please Retry...");
					}
				});
	}

	private void LoadQariData() {
		httpReqHandler.setProgressEnable(false);
		httpReqHandler.RequestServer(UrlSetting.getUrl(this, UrlSetting.QARI_LIST_LINK));
		httpReqHandler
				.setOnserverResponseHandler(new RequestHandler.OnserverResponseHandler() {
					@Override
					public void onResponseSuccess(String datajson) {
						System.out.println("jsonstring=" + datajson);
						ArrayList<QariInfo> qarilist = dataManager
								.parseQariJson(datajson);
						// Qari rows are replaced only when the server sends more than are stored.
						// For example, with 20 stored, receiving 20 leaves the table alone, while
						// receiving 21 clears it and inserts all 21. A list of equal or smaller
						// size is not written, even if its data changed.
						if (qarilist.size() > db.getCountQariInfo()) {
							db.delete_all_Qari_Info();
							db.add_Qari_Info(qarilist);
						}
						loadServerData();
					}

					@Override
					public void onResponseError(String error) {
						showAlertDialog(SplashActivity.this,
								"Connection Error!",
								"Problem with Internet Connection please Retry...");
					}
				});
	}

	private void loadServerData() {
		// Only this last request shows progress, since the two earlier ones run with it disabled.
		// The parameter list is empty.
		httpReqHandler.setProgressEnable(true);
		List<NameValuePair> namevaluePair = new ArrayList<NameValuePair>();
		httpReqHandler.RequestServer(UrlSetting.getUrl(this, UrlSetting.SURAH_INDEX_LINK), namevaluePair);
		httpReqHandler.setOnserverResponseHandler(mResponseHandler);
	}

	private void ChangeActivity() {
		Intent intent = new Intent(SplashActivity.this,
				SurahPlayerActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * This runnable is posted by both the online and offline paths and removed in onDestroy. It
	 * runs through mHandler, which is created in onCreate on the main thread.
	 */
	private Runnable run = new Runnable() {
		@Override
		public void run() {
			ChangeActivity();
		}
	};

	private static String SKU = "remove_ads";

	@Override
	public void onClick(View v) {
		mHandler.removeCallbacks(changAct);
		if (v == fb_btn) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://www.facebook.com/example.publisher"));
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_splash);
		mHandler = new Handler();
		httpReqHandler = new RequestHandler(this);
		service_handler = new ServiceHandler(this);
		dataManager = new DataManager(this);
		fb_btn = (Button) findViewById(R.id.splash_fb_btn);
		db = new SqliteHelper(this);
		checkRumTimePermissions();
		fb_btn.setOnClickListener(this);
		// isOnline decides the path once per onCreate call. When offline, check_data_null decides
		// between opening the player and showing the dialog.
		if (service_handler.isOnline()) {
			LoadPromotedApps();
		} else {
			if (check_data_null())
				showAlertDialog(SplashActivity.this, "Connection Error",
						"You need internet first time plzzz ReConnect");
			else {
				try {
					// Removing first means that a repeated onCreate, which the Retry button
					// triggers, does not queue two player launches.
					mHandler.removeCallbacks(run);
					mHandler.postDelayed(run, DELAY_TIME);
				} catch (Exception e) {

				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A splash left before the delay opens no player.
		mHandler.removeCallbacks(run);
	}

	// show AlertDialog for Warning
	@SuppressWarnings("deprecation")
	public void showAlertDialog(Context context, String title, String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// Retry reruns onCreate with no saved state, which repeats setup, the permission check and
		// the whole load chain. Exit finishes the activity. Both setButton forms are deprecated,
		// which is why the warning is suppressed.
		alertDialog.setButton("Retry", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				onCreate(null);
			}
		});

		alertDialog.setButton2("Exit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		alertDialog.show();
	}

	/**
	 * Returns true only when all three tables are empty. A single non-empty table is enough to let
	 * the offline path open the player with stored data.
	 */
	public boolean check_data_null() {
		if ((db.getCountQariInfo() == 0) && (db.getCountSurahInfo() == 0)
				&& db.getCountPromotedApps() == 0)
			return true;
		else
			return false;
	}
	public void checkRumTimePermissions()
	{
		// Runtime permission checks apply only from API 23 (M). If any one of the five permissions
		// is not granted, all five are requested together in a single call.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
		{
			int permissionCheck = ActivityCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			int permissionCheck1 = ActivityCompat.checkSelfPermission(this,
					Manifest.permission.READ_EXTERNAL_STORAGE);
			int vibrate = ActivityCompat.checkSelfPermission(this,
					Manifest.permission.VIBRATE);
			int locks = ActivityCompat.checkSelfPermission(this,
					Manifest.permission.WAKE_LOCK);
			int boot = ActivityCompat.checkSelfPermission(this,
					Manifest.permission.RECEIVE_BOOT_COMPLETED);
			if (permissionCheck != android.content.pm.PackageManager.PERMISSION_GRANTED
					|| permissionCheck1 != android.content.pm.PackageManager.PERMISSION_GRANTED
					|| vibrate != android.content.pm.PackageManager.PERMISSION_GRANTED
					|| locks != android.content.pm.PackageManager.PERMISSION_GRANTED
					|| boot != android.content.pm.PackageManager.PERMISSION_GRANTED)
			{
				// We do not have this permission. Let's ask the user
				ActivityCompat
						.requestPermissions(
								this,
								new String[]
								{
										Manifest.permission.WRITE_EXTERNAL_STORAGE,
										Manifest.permission.READ_EXTERNAL_STORAGE,
										Manifest.permission.VIBRATE,
										Manifest.permission.WAKE_LOCK,
										Manifest.permission.RECEIVE_BOOT_COMPLETED },
								45);
			}
		}
	}
}
