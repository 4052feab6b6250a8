/*
 * Downloads, one surah after another, the Arabic audio archive of each surah for the currently
 * selected qari, using ZipDownloader. The constructor loads every surah from SqliteHelper and
 * collects those whose audio is incomplete into a pending list. StartDownloading walks surahList
 * from surahindex, skipping surahs whose audio is present and starting the next step from each
 * download's success callback. When the pending list empties, it broadcasts BROADCAST and posts a
 * notification counting the surahs downloaded in this run. A download error shows a connection
 * dialog, broadcasts, notifies and ends the chain.
 */
package com.Garbemex.zipdownloaderUtils;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import com.Garbemex.AlQuranMP3.R;
import com.Garbemex.AlQuranMP3.SurahPlayerActivity;
import com.Garbemex.AppDialogs.Check_Connection;
import com.Garbemex.AppObjects.QariInfo;
import com.Garbemex.AppObjects.Surah;
import com.Garbemex.AppdataUtils.DataManager;
import com.Garbemex.BroadCastReciever.BroadCastReciever;
import com.Garbemex.DataBase.SqliteHelper;
import com.Garbemex.connectionUtils.RequestHandler;
import com.Garbemex.connectionUtils.UrlSetting;

import java.util.ArrayList;

public class CompleteQuranDownloader {
	private Context mContext;
	private DataManager dataManager;
	private ArrayList<Surah> surahList;
	/**
	 * Index into surahList of the next surah to handle; it advances once for each surah handled,
	 * whether that surah was downloaded or already present.
	 */
	private int surahindex = 0;
	String transzipurl, arabiczipurl;
	private ArrayList<Surah> undownloaded_surahs;
	private ZipDownloader zipDownloader;
	private QariInfo qariinfo;
	private RequestHandler httpHandler;
	private SqliteHelper db;
	/**
	 * IDs of the surahs downloaded in the current run; its size is the count shown in the
	 * completion notification, and it is cleared afterwards.
	 */
	private ArrayList<Integer> surah_history;

	public CompleteQuranDownloader(Context context) {
		mContext = context;
		zipDownloader = new ZipDownloader(mContext);
		dataManager = new DataManager(context);
		db = new SqliteHelper(mContext);
		surahList = db.getSurahInfo();
		qariinfo = dataManager.getQariInfo();
		httpHandler = new RequestHandler(context);
		undownloaded_surahs = new ArrayList<Surah>();
		surah_history = new ArrayList<Integer>();
		if (surahList.isEmpty()) {

		}

		// Only surahs that fail the presence check enter the pending list, and its emptying is
		// what ends the download chain.
		for (int i = 0; i < surahList.size(); i++) {
			if (!isAduioPresent(surahList.get(i)))
				undownloaded_surahs.add(surahList.get(i));
			System.out.println("size undownloaded surah after adding=" + undownloaded_surahs.size());

		}

	}

	private void DownloadSingleAudio() {
		System.out.print("size of surah list=" + surahList.size());
		final Surah localSurah = surahList.get(surahindex);

		// The URL is the base audio link, then the qari's link, "/", and the surah's own audio
		// data path.
		arabiczipurl = UrlSetting.getUrl(mContext, UrlSetting.ARABIC_AUDIO_LINK) + qariinfo.getQariLink() + "/"
				+ localSurah.getAudiodatalink();

		if (!isAduioPresent(localSurah)) {
			zipDownloader.setProgressDialogMsg("Please wait arabic audio for " + localSurah.getSurahNameEng()
					+ " downlaoding is in progress");
			zipDownloader.StartDownloading(arabiczipurl, localSurah.getSurahID(), qariinfo.getQariName(), false);

			zipDownloader.setOnCompleteDownloading(new ZipDownloader.OnCompleteZipDownloading() {

				@Override
				public void onCompleteSuccessfuly() {
					surah_history.add(localSurah.getSurahID());
					System.out.println("surah_history after adding=" + surah_history.size());
					surahindex++;
					if (surahindex <= 114) {

						// The elements come from surahList itself, so removing by object finds the
						// same entry.
						undownloaded_surahs.remove(localSurah);
						if (undownloaded_surahs.size() == 0) {
							BroadCastReciever reciver = new BroadCastReciever(mContext);
							mContext.registerReceiver(reciver.mHandleMessageReceiver, new IntentFilter(BROADCAST));
							Intent intent = new Intent(BROADCAST);
							mContext.sendBroadcast(intent);
							Show_Notification(qariinfo.getQariName() + " Audio", surah_history.size()
									+ " New Surah's Downloaded");
							surah_history.clear();
						} else {
							// The next surah starts from inside this callback, so the walk
							// continues only as each download completes.
							DownloadSingleAudio();
						}

					}

				}

				@Override
				public void onError(String errorMessage) {
					// surahindex is not advanced here, so calling StartDownloading again resumes
					// at the surah that failed.
					Check_Connection mcheck_connection = new Check_Connection(mContext);

					mcheck_connection.showAlertDialog(mContext, "Connection Error!",
							"Your are not currently connected to internet " + "please check your connection first");

					BroadCastReciever reciver = new BroadCastReciever(mContext);
					mContext.registerReceiver(reciver.mHandleMessageReceiver, new IntentFilter(BROADCAST));
					Intent intent = new Intent(BROADCAST);
					mContext.sendBroadcast(intent);

					Show_Notification("Connection Error", localSurah.getSurahNameEng() + " Intrupted while downloading");
				}
			});
		} else {
			// An already-present surah advances the walk without entering surah_history, so only
			// real downloads are counted in the notification.
			surahindex++;
			if (surahindex <= 114) {
				undownloaded_surahs.remove(localSurah);

				if (undownloaded_surahs.size() == 0) {

					BroadCastReciever reciver = new BroadCastReciever(mContext);
					mContext.registerReceiver(reciver.mHandleMessageReceiver, new IntentFilter(BROADCAST));
					Intent intent = new Intent(BROADCAST);
					mContext.sendBroadcast(intent);
					Show_Notification(qariinfo.getQariName() + " Audio", surah_history.size() + " New Surah's Downloaded");
					surah_history.clear();
				} else {
					DownloadSingleAudio();
				}

			}
		}
	}

	private boolean isAduioPresent(Surah l_surah) {
		int ayathno;
		// Surah 9 expects exactly its ayah count in files, while every other surah expects one
		// more; a surah with 7 ayahs is checked for 8.
		if (l_surah.getSurahID() == 9)
			ayathno = l_surah.getSurahAyath();
		else
			ayathno = l_surah.getSurahAyath() + 1;

		return zipDownloader.isSurahAudioPresent(arabiczipurl, l_surah.getSurahID(), qariinfo.getQariName(), ayathno);
	}

	private void showAlert(String title, String message) {
		AlertDialog.Builder buider = new AlertDialog.Builder(mContext);
		buider.setCancelable(false);
		buider.setMessage(message);
		buider.setTitle(title);
		buider.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				dialog.dismiss();
			}
		});
		buider.create().show();

	}

	public void StartDownloading() {
		DownloadSingleAudio();
	}

	/**
	 * The same action is used to register the receiver and to send the intent, so the receiver
	 * registered just before each send receives it.
	 */
	public static final String BROADCAST = "com.Garbemex.AlQuranMP3.android.action.broadcast";

	public void Show_Notification(String title, String subject) {
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(this.mContext, SurahPlayerActivity.class);
		// Tapping the notification opens SurahPlayerActivity, reusing an instance already on top
		// of the stack rather than stacking a new one.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent intent = PendingIntent.getActivity(this.mContext, 0, notificationIntent, 0);
		Notification.Builder notificationBuilder = new Notification.Builder(this.mContext);
		notificationBuilder.setContentTitle(title);
		notificationBuilder.setContentText(subject);
		notificationBuilder.setContentIntent(intent);
		notificationBuilder.setSmallIcon(R.drawable.app_icon);
		Notification myNotication = notificationBuilder.getNotification();
		myNotication.flags |= Notification.FLAG_AUTO_CANCEL;
		myNotication.defaults |= Notification.DEFAULT_SOUND;
		myNotication.defaults |= Notification.DEFAULT_VIBRATE;
		// Each notification uses the fixed ID 0, so it replaces the one posted before it instead
		// of adding another.
		notificationManager.notify(0, myNotication);

	}
}
