/*
 * Lists the surahs from a local SQLite helper and plays a surah as a series of per-ayah MP3 files
 * from external storage, offering a download when the files are missing. A list tap or a play
 * press checks for audio through isAduioPresent, fills audiofiles through creatAudioPath, and
 * plays one file at index PlayPos with PlayAudio; onCompletion then moves on through the list.
 * Playback state is held in PLAYER_STATUS, PlayPos, surahPos and audiofiles, and updataprogtask
 * polls the player every second to move the seek bar. Around this, onCreate loads banner and
 * interstitial ads, sends analytics hits and sets a daily service alarm, onResume reschedules a
 * reminder alarm, and a randomly picked promoted app's image is cached for the exit dialog.
 */
package com.Garbemex.AlQuranMP3;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.Garbemex.Adapters.SurahListAdapter;
import com.Garbemex.AppDialogs.Check_Connection;
import com.Garbemex.AppObjects.PromotedApps;
import com.Garbemex.AppObjects.QariInfo;
import com.Garbemex.AppObjects.Surah;
import com.Garbemex.AppdataUtils.DataManager;
import com.Garbemex.BroadCastReciever.BroadCastReciever;
import com.Garbemex.Custom_Toaster.Toaster;
import com.Garbemex.DataBase.SqliteHelper;
import com.Garbemex.ReminderNotification.ReminderService;
import com.Garbemex.Sort.Sort_Audio;
import com.Garbemex.broadcast.NotificationBroadCast;
import com.Garbemex.broadcast.RSSPullService;
import com.Garbemex.connectionUtils.ServiceHandler;
import com.Garbemex.connectionUtils.UrlSetting;
import com.Garbemex.zipdownloaderUtils.CompleteQuranDownloader;
import com.Garbemex.zipdownloaderUtils.ZipDownloader;
import com.Garbemex.zipdownloaderUtils.ZipDownloader.OnCompleteZipDownloading;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Random;

/**
 * The activity is its own listener for list clicks, seek bar drags, the three player buttons and
 * the end of each track, so every one of these events lands in a method of this class.
 */
public class SurahPlayerActivity extends Activity implements OnItemClickListener,
		OnSeekBarChangeListener, OnClickListener, OnCompletionListener {

	QariSelectionDialog qariSelectionDialog;

	private CompleteQuranDownloader compdownloader;
	private DataManager dataManager;
	private ImageView img;
	private Bitmap bitmap;
	private Button play_btn, prev_btn, next_btn;
	private static final int PLAYER_PLAYING = 1, PLAYER_PAUSE = 2;
	/**
	 * Holds 0 when no file is loaded, PLAYER_PLAYING or PLAYER_PAUSE otherwise. It is static, so
	 * every instance shares it, and CreateObjects puts it back to 0 on each onCreate.
	 */
	private static int PLAYER_STATUS;
	private SqliteHelper db;
	private View DropDowncontain, topbarMore_Btn;
	private DropDown menuContainer;
	private QariInfo qariinfo;
	private Typeface tf;
	private SeekBar player_seekbar;
	private TextView playerTrackText, playingQariText;
	/**
	 * audiofiles holds the absolute paths of the current surah's MP3 files after sorting, and
	 * PlayPos indexes into it.
	 */
	private ArrayList<String> audiofiles, audionames;
	private ArrayList<Surah> surahlist;
	private SurahListAdapter surahlistadapter;
	private MediaPlayer mp;
	private Handler mHandler;
	private ProgressDialog pDialog;
	private ListView surahlistview;
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"; 
	private AdView adview;
	private InterstitialAd interstitialAd;
	/**
	 * first_time_pressed counts play presses. PlayPos is the index of the current file in
	 * audiofiles. surahPos is the index of the current surah in surahlist, and it starts at 0, the
	 * first row.
	 */
	private int first_time_pressed = 0, PlayPos = 0, surahPos = 0;
	private LoadPlayListDialog playlist_dialog;
	/**
	 * Set by the download dialog's choice list and read when its Yes button is pressed.
	 */
	private boolean full_download = false;
	// Intialize Download Manager Variables
	private ZipDownloader zipDownloader;
	PendingIntent pendingIntent_notification, pendingIntent_reminder;
	NotificationBroadCast reciver;
	public static final String BROADCAST = "com.Garbemex.AlQuranMP3.android.action.broadcast";
	private static String SKU = "remove_ads";
	/**
	 * Used twice in Start_Reminder_Service: as the number of days ahead for the first reminder and
	 * as the multiplier for its repeat interval.
	 */
	private static int NOTIFICATION_DELAY_DAYS = 3;
	private String arabiczipurl;
	private ArrayList<QariInfo> qarilist;
private ServiceHandler service_handler;
	// More apps
	private String image_url,link_more_apps;
	private File cachedir;
	private ArrayList<PromotedApps> promoted_apps_list;
	private String package_name_for_Rate;

	/**
	 * Must run after setContentView, because findViewById only finds views in the layout that has
	 * already been set.
	 */
	private void AcessViewsFromXml() {
		surahlistview = (ListView) findViewById(R.id.surahindex_listview);
		playerTrackText = (TextView) findViewById(R.id.player_traks_textview);
		playingQariText = (TextView) findViewById(R.id.player_qariname_text);
		prev_btn = (Button) findViewById(R.id.player_prev_btn);
		play_btn = (Button) findViewById(R.id.player_play_btn);
		next_btn = (Button) findViewById(R.id.player_next_btn);
		player_seekbar = (SeekBar) findViewById(R.id.player_seekbar);
		topbarMore_Btn = findViewById(R.id.topbar_more_btn);
	}

	/**
	 * Runs before the view binding in onCreate. The surah list, qari list and current qari are all
	 * read here, so setTextToViews and ManageSurahList have data to show.
	 */
	private void CreateObjects() {

		dataManager = new DataManager(this);
		db = new SqliteHelper(this);
		audiofiles = new ArrayList<String>();
		audionames = new ArrayList<String>();
		zipDownloader = new ZipDownloader(this);
		compdownloader = new CompleteQuranDownloader(this);
		mp = new MediaPlayer();
		mHandler = new Handler();
		PLAYER_STATUS = 0;
		qarilist = db.getQariInfo();
		service_handler = new ServiceHandler(SurahPlayerActivity.this);
		surahlist = db.getSurahInfo();
		qariinfo = dataManager.getQariInfo();

	}

	/************************************************************************
	 * Downloading Surah Audio Method
	 ***********************************************************************/

	private void DownloadAudio(final Surah surah) {

		/* downlaod arabic */
		arabiczipurl = UrlSetting.getUrl(getApplicationContext(),
				UrlSetting.ARABIC_AUDIO_LINK) + qariinfo.getQariLink() + "/"+surah.getAudiodatalink();
		// This is the file count the downloader expects on disk for this surah, the same as in
		// isAduioPresent. Surah ID 9 expects exactly its ayat count, and every other surah expects
		// one more for its bismillah file, so a 7-ayat surah expects 8 files.
		int ayano;
		if (surah.getSurahID() == 9) {
			ayano = surah.getSurahAyath();
		} else {
			ayano = surah.getSurahAyath() + 1;
		}

		// A download starts only when the expected file count is not already on disk. If the files
		// are present, this method does nothing and starts no playback.
		if (!zipDownloader.isSurahAudioPresent(arabiczipurl,
				surah.getSurahID(), qariinfo.getQariName(), ayano)) {
			zipDownloader
					.setProgressDialogMsg("Please wait Quran Arabic audio downloading in progress.");
			zipDownloader.StartDownloading(arabiczipurl, surah.getSurahID(),
					qariinfo.getQariName(), false);
			zipDownloader
					.setOnCompleteDownloading(new OnCompleteZipDownloading() {

						@Override
						public void onError(String error) {
							// On failure an alert is shown, BROADCAST is sent and a notification
							// is posted. PlayPos, audiofiles and PLAYER_STATUS are left as they
							// were.
							Check_Connection check_connection = new Check_Connection(
									SurahPlayerActivity.this);

							check_connection
									.showAlertDialog(
											SurahPlayerActivity.this,
											"Connection Error!",
											"Your are not currently connected to internet please check your connection first");
							BroadCastReciever reciver = new BroadCastReciever(
									SurahPlayerActivity.this);

							// Each callback registers a new BroadCastReciever receiver for
							// BROADCAST and then sends that broadcast, so the new receiver is
							// among those that get it.
							registerReceiver(reciver.mHandleMessageReceiver,
									new IntentFilter(
											BROADCAST));
							Intent intent1 = new Intent(
									BROADCAST);
							sendBroadcast(intent1);
							
							Show_Notification("Connection Error", surah.getSurahNameEng()+" Intrupted arabic audio while downloading");

						}

						@Override
						public void onCompleteSuccessfuly() {

							// Surah ID 1 starts at index 1 of the sorted files and every other
							// surah starts at index 0. The same choice is made again below, after
							// the file list is rebuilt.
							if (surah.getSurahID() == 1) {
								PlayPos = 1;
							} else {
								PlayPos = 0;
							}
							// The folder is external storage + "/.AlQuranIS/" + surah ID + "/" +
							// qari name + "/", with every space removed. For surah 2 and a qari
							// named "Ab Cd", that gives ".../.AlQuranIS/2/AbCd/".
							String Media_path = (Environment
									.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/.AlQuranIS/"
									+ surah.getSurahID() + "/" + qariinfo
									.getQariName() + "/").replaceAll(" ", "");
							System.out.println("This is media path="
									+ Media_path);
							File dir = new File(Media_path);
							// audiofiles has to be refilled from the new folder before PlayAudio
							// indexes into it.
							creatAudioPath(dir);
							// The surah object was taken from surahlist, so indexOf returns its
							// row and the adapter highlights that row.
							surahPos = surahlist.indexOf(surah);
							if (surah.getSurahID() == 1) {
								PlayPos = 1;
							} else {
								PlayPos = 0;
							}
							PlayAudio(PlayPos);
							surahlistadapter.notifyDataSetChanged();
							// Both setText calls overwrite the label that PlayAudio just wrote,
							// and the second one wins. A 7-ayat surah starting at index 0 shows
							// "Ayat 0/7".
							playerTrackText.setText("Ayat   " + PlayPos + "/"
									+ (surah.getSurahAyath() - 1) + "    |  ");    playerTrackText.setText("Ayat   "
									+ PlayPos + "/"+ surah.getSurahAyath() + "    |  ");
							BroadCastReciever reciver = new BroadCastReciever(
									SurahPlayerActivity.this);

							registerReceiver(reciver.mHandleMessageReceiver,
									new IntentFilter(
											BROADCAST));
							Intent intent1 = new Intent(
									BROADCAST);
							sendBroadcast(intent1);

						Show_Notification(qariinfo.getQariName()+" Audio", surah.getSurahNameEng()+" downloaded Successfully");
						}
					});
		}

	}

	/************************************************************************
	 * Surah List Initializer
	 ***********************************************************************/

	private void ManageSurahList() {
		// When the database returns no list, no adapter is set and only a toast is shown, so the
		// list stays empty.
		if (surahlist != null) {
			surahlistadapter = new SurahListAdapter(this, surahlist);
			surahlistview.setAdapter(surahlistadapter);
			surahlistview.setOnItemClickListener(this);
		} else {
			Toast.makeText(this, "Something is going wrong.", Toast.LENGTH_LONG)
					.show();
		}

	}

	/************************************************************************
	 * Pause Audio at current position
	 ***********************************************************************/

	private void PauseAudio() {

		// An idle status of 0 is left as it is, so a later play press still loads a file instead
		// of resuming. Removing the callback stops the seek bar polling.
		mp.pause();
		// A playing track is now paused, so the next play press resumes it.
		if (PLAYER_STATUS == PLAYER_PLAYING)
			PLAYER_STATUS = PLAYER_PAUSE;
		System.out.println("position in pausing audio" + PlayPos);
		play_btn.setBackgroundResource(R.drawable.play_btn);
		mHandler.removeCallbacks(updataprogtask);
	}

	/************************************************************************
	 * Play Audio at specific Position
	 ************************************************************************/

	private void PlayAudio(int position) {
		// audiofiles must be filled and position must lie within it. An out-of-range index throws
		// while the stream is being opened, before reset, so the catch below logs it and the
		// player and PLAYER_STATUS stay unchanged.
		try (FileInputStream fileInputStream = new FileInputStream(new File(
				audiofiles.get(position)))) {

			FileDescriptor fileDescriptor = fileInputStream.getFD();

			// reset returns the player to its idle state, which setDataSource requires. This lets
			// a new file replace whatever was loaded, in any state.
			mp.reset();
			mp.setDataSource(fileDescriptor);
			// prepare is the synchronous form, so it blocks the UI thread until the file is ready
			// to start.
			mp.prepare();
			mp.start();
			// Highlights the playing surah's row in the list.
			surahlistadapter.setPlayingpos(surahPos);
			surahlistadapter.notifyDataSetChanged();
			mp.setOnCompletionListener(this);
			play_btn.setBackgroundResource(R.drawable.pause);

			// For surah 9, which has no bismillah file, the label counts from 1 over the full list.
			// Everywhere else it counts from 0 over size-1, so index 1 of 8 files shows "Ayat 1/7".
			if (surahlist.get(surahPos).getSurahID() == 9) {
				playerTrackText.setText("Ayat   " + (position + 1) + "/"
						+ audiofiles.size() + "    |  ");
			} else {
				playerTrackText.setText("Ayat   " + position + "/"
						+ (audiofiles.size() - 1) + "    |  ");
			}

			/* Setting Player Status to Playing */

			PLAYER_STATUS = PLAYER_PLAYING;

			// The stream is closed at the end of this block, after prepare(), once the player has
			// read from the descriptor, or when any step fails.
			UpdateProgress();

		} catch (Exception e) {
			// Failures are only logged. PLAYER_STATUS is not set to playing and no progress
			// polling is started.
			Log.d("TAG", "Player error " + e.toString());
		}

	}

	/************************************************************************
	 * Start Playing Next audio Position
	 ***********************************************************************/

	private void PlayNextAudio() {
		// Stops at the last file without wrapping. With 8 files and PlayPos at 7, the press does
		// nothing.
		if (PlayPos < audiofiles.size() - 1) {
			PlayPos++;
			System.out.println("position in play next audio audio" + PlayPos);
			PlayAudio(PlayPos);
		}
	}

	/************************************************************************
	 * Resume audio from current position
	 ***********************************************************************/

	private void PlayPauseAudio() {
		// Resumes the loaded file without reloading it. Callers set PLAYER_STATUS themselves after
		// calling this.
		mp.start();
		play_btn.setBackgroundResource(R.drawable.pause);
		UpdateProgress();
	}

	/************************************************************************
	 * Play Previous Audio
	 ***********************************************************************/

	private void PlayPrevAudio() {
		// Steps back as far as index 0, even for surah 1, whose playback starts at index 1.
		if (PlayPos > 0) {
			PlayPos--;
			PlayAudio(PlayPos);

		}
	}

	/************************************************************************
	 * Update Player Progress
	 ***********************************************************************/

	private void UpdateProgress() {
		// The first poll runs one second after this call. Each call posts another run, and
		// removeCallbacks later clears every pending one.
		mHandler.postDelayed(updataprogtask, 1000);
	}

	private Runnable updataprogtask = new Runnable() {

		@Override
		public void run() {

			// Duration and position are both in milliseconds. Using them as max and progress puts
			// the seek bar in milliseconds too, which is the unit onStopTrackingTouch passes to
			// seekTo.
			int totaldur = mp.getDuration();
			int curdur = mp.getCurrentPosition();

			player_seekbar.setMax(totaldur);
			player_seekbar.setProgress(curdur);

			// The task reposts itself, so polling goes on until removeCallbacks runs in
			// PauseAudio, at the last track's completion, at the start of a seek drag or in
			// onDestroy.
			mHandler.postDelayed(this, 1000);

		}
	};

	/************************************************************************
	 * Set Listener to button use to seekbar ect
	 ***********************************************************************/

	private void setListenersTobutton() {
		// The view fields must already be bound, so this runs after AcessViewsFromXml.
		prev_btn.setOnClickListener(this);
		play_btn.setOnClickListener(this);
		next_btn.setOnClickListener(this);
		player_seekbar.setOnSeekBarChangeListener(this);
	}

	/************************************************************************
	 * Set Some Texts Data to Some text View
	 ***********************************************************************/
	private void setTextToViews() {
		// At startup surahPos and PlayPos are both 0, so the label shows the first surah's ayat
		// count, for example "Ayat 0/7".
		int surah_ayath = surahlist.get(surahPos).getSurahAyath();

		// The qari name is read again from DataManager here rather than taken from the qariinfo
		// field.
		playingQariText.setText(dataManager.getQariInfo().getQariName());

		playerTrackText.setText("Ayat   " + PlayPos + "/"
				+ surah_ayath + "    |  ");

	}

	/************************************************************************
	 * Load banner and interstitial ads
	 ***********************************************************************/
	private void showAds() {
		// The banner loads on every create, whatever the ads-removed setting is.
		adview = (AdView) findViewById(R.id.adview);
		AdRequest adrequest = new AdRequest.Builder().build();
		adview.loadAd(adrequest);
		// ************************************************************************
		// Banner ads Completed
		// ***********************************************************************

		interstitialAd = new InterstitialAd(this);
		// The interstitial loaded here is shown on a later pause press if it has finished loading
		// by then.
		interstitialAd.setAdUnitId(AD_UNIT_ID);

		AdRequest adrequest1 = new AdRequest.Builder().build();
		interstitialAd.loadAd(adrequest1);
	}

	/************************************************************************
	 * set Downloading Dialog
	 ***********************************************************************/

	private void showDownloadingdialog(final Surah surah) {
		// choices offered in the dialog
		final CharSequence[] items = { "Download this Surah",
				"Download Full Quran Kareem" };

		// The choice is cleared so each dialog starts on "this Surah", matching its
		// preselected index 0.
		full_download = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Download Required");
		// Index 0 starts out selected, which matches the cleared full_download flag.
		builder.setSingleChoiceItems(items, 0,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int item) {
						// Picking an item only records the choice. Nothing is downloaded until Yes
						// is pressed.
						if (item == 0) {
							full_download = false;
						}
						if (item == 1) {
							full_download = true;
						}

					}
				});
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				// The full download goes through compdownloader and starts no playback here. The
				// single-surah path goes through DownloadAudio, which plays the surah once it
				// succeeds.
				if (full_download) {
					compdownloader.StartDownloading();
				} else if (!full_download) {
					DownloadAudio(surah);
				}
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				dialog.dismiss();
			}
		});

		builder.show();
	}

	/************************************************************************
	 * show exit alert dialog
	 ***********************************************************************/
	private void showExitDialog() {
		// Back presses and touches outside the dialog do not close it. Only its return and exit
		// buttons do, and only the exit button finishes the activity.
		final Dialog exitDialog = new Dialog(this);
		exitDialog.setCancelable(false);
		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		exitDialog.setContentView(R.layout.decorated_exit_dialog);
		img = (ImageView) exitDialog.findViewById(R.id.img_downloaded);
		Button but_exit = (Button) exitDialog
				.findViewById(R.id.ExitDialog_Exit_btn);
		Button but_return = (Button) exitDialog
				.findViewById(R.id.ExitDialog_return_btn);
		Button but_more_app = (Button) exitDialog.findViewById(R.id.More_apps);

		// bitmap is filled by LoadImage. If the image was never loaded, the ImageView is left
		// empty.
		img.setImageBitmap(bitmap);

		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			
				// Opens the Play Store page for the promoted app chosen in
				// Getting_Promoted_App_Data.
				Intent rateintent = new Intent(Intent.ACTION_VIEW);
				rateintent.setData(Uri.parse("market://details?id="
						+ package_name_for_Rate));
				startActivity(rateintent);

			}
		});

		but_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				exitDialog.cancel();
				exitDialog.dismiss();
			}
		});

		but_exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				exitDialog.cancel();
				exitDialog.dismiss();
				finish();
			}
		});

		but_more_app.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The store search query is the promoted app's more-apps value wrapped in
				// backslashes.
				String MARKET = "market://search?q=\\" + link_more_apps + "\\";
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(MARKET));
				startActivity(intent);

			}
		});

		exitDialog.show();

	}

	/************************************************************************
	 * Rate app Dialog
	 ***********************************************************************/

	public void Rate_app_Dialog() {
		// The rate dialog cannot be dismissed by back or by an outside touch. Each of its three
		// buttons records a tag that onCreate checks on later launches.
		final Dialog rateDialog = new Dialog(this);
		rateDialog.setCancelable(false);
		rateDialog.setContentView(R.layout.rate_app_dialog);
		rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		Button but_rate = (Button) rateDialog
				.findViewById(R.id.RateDilog_rate_btn);
		Button but_never = (Button) rateDialog
				.findViewById(R.id.RateDialog_Never_btn);
		Button but_later = (Button) rateDialog
				.findViewById(R.id.RateDialog_Later_btn);

		but_never.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// "never" and "rate" both store "dont_show", so the dialog never comes back.
				// "later" stores "show", so the next launch asks again.
				dataManager.setRateAppTag("dont_show");
				rateDialog.cancel();
				rateDialog.dismiss();
			}
		});

		but_later.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dataManager.setRateAppTag("show");
				rateDialog.cancel();
				rateDialog.dismiss();
			}
		});

		but_rate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				rateDialog.cancel();
				rateDialog.dismiss();
				dataManager.setRateAppTag("dont_show");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id="
						+ getPackageName()));
				startActivity(intent);

			}
		});
		rateDialog.show();

	}

	/************************************************************************
	 * On BackPressed Overridden Method
	 ***********************************************************************/
	@Override
	public void onBackPressed() {
		// Playback pauses and the cached promo image is deleted, so the next LoadImage downloads
		// it again. The exit dialog then decides whether the activity finishes.
		PauseAudio();
		File f= new File(cachedir,"image.jpg");
		if(f.exists())
		{
			f.delete();
		}
		showExitDialog();

	}

	/************************************************************************
	 * Overridde method for click Listeners
	 ***********************************************************************/
	@Override
	public void onClick(View v) {

		// Each button first closes the drop-down menu and then acts.
		if (v == prev_btn) {

			menuContainer.hideMenu();
			PlayPrevAudio();

		} else if (v == play_btn) {
			menuContainer.hideMenu();
			// Only the very first press, when it starts playback with nothing loaded, resets PlayPos
			// to the surah's start index. Other presses keep the current position.
			first_time_pressed += 1;

			Surah surah = surahlist.get(surahPos);
			// Every play press rebuilds the current surah's folder path and reloads audiofiles, so
			// PlayPos points into a list that was just refreshed.
			String Media_path = (Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/.AlQuranIS/"
					+ surah.getSurahID() + "/" + qariinfo.getQariName() + "/")
					.replaceAll(" ", "");
			System.out.println("This is media path=" + Media_path);
			File dir = new File(Media_path);
			creatAudioPath(dir);
			// Audio present: the switch below picks the next action from PLAYER_STATUS. Audio
			// absent: the download is offered when nothing is loaded, else the loaded track resumes.
			if (isAduioPresent(surah)) {
				if (first_time_pressed == 1 && PLAYER_STATUS == 0) {

					if (surah.getSurahID() == 1) {
						PlayPos = 1;
					}

					else {
						PlayPos = 0;
					}

				}

				switch (PLAYER_STATUS) {
				// Pausing shows the interstitial only when ads are not removed and the ad has
				// already loaded.
				case PLAYER_PLAYING:
					PauseAudio();
					if (!dataManager.isAdsRemoved()) {
						if (interstitialAd.isLoaded()) {
							interstitialAd.show();
						}
					}
					PLAYER_STATUS = PLAYER_PAUSE;
					break;
				case 0:
					// PlayAudio sets PLAYER_PLAYING once the file has started.
					PlayAudio(PlayPos);
					break;
				// This is the PLAYER_PAUSE case. Playback resumes and a new interstitial is
				// requested, ready for the next pause.
				default:
					PlayPauseAudio();
					if (!dataManager.isAdsRemoved()) {
						AdRequest adrequest1 = new AdRequest.Builder().build();
						interstitialAd.loadAd(adrequest1);
					}
					PLAYER_STATUS = PLAYER_PLAYING;
					break;
				}

			} else if (PLAYER_STATUS == 0) {
				showDownloadingdialog(surah);
			} else {
				PlayPauseAudio();
				PLAYER_STATUS = PLAYER_PLAYING;
			}

		} else if (v == next_btn) {
			menuContainer.hideMenu();
			PlayNextAudio();
		} else if (v == DropDowncontain) {
		}

	}

	/************************************************************************
	 * On completion Listener
	 ***********************************************************************/

	@Override
	public void onCompletion(MediaPlayer mp) {
		

			
			// The mp parameter shadows the field, but it is the same player, because the listener
			// is only set on the field. Each finished file moves on to the next.
			if (PlayPos < audiofiles.size() - 1) {
				PlayPos++;
				PlayAudio(PlayPos);
			} else {
				// After the last file, the player is reset, polling stops and PLAYER_STATUS
				// returns to 0. PlayPos stays at the last index, so a later play press with
				// first_time_pressed above 1 plays that index again. With 8 files, that replays
				// index 7.
				mp.reset();
				play_btn.setBackgroundResource(R.drawable.play_btn_bg);
				mHandler.removeCallbacks(updataprogtask);
				PLAYER_STATUS = 0;
				player_seekbar.setProgress(0);
		

	}

}
/************************************************************************
 * Method called on Activity being Created 
 ***********************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here. The layout must be set before views are bound, CreateObjects must
		// run before setTextToViews reads surahlist, and managemydropdown must create
		// menuContainer before any button click calls hideMenu.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surahplayerscreen);

		CreateObjects();

		AcessViewsFromXml();
		setTextToViews();
		setListenersTobutton();
		ManageSurahList();
		managemydropdown();
		showAds();

		// A screen view and two fixed events are sent on every create.
		Tracker t = GoogleAnalytics.getInstance(getApplicationContext()).newTracker(R.xml.tracker_config);
		
        
		t.setScreenName("Home Screen");
        t.enableAdvertisingIdCollection(true);
		t.send(new HitBuilders.AppViewBuilder().build());
        t.send(new HitBuilders.EventBuilder().setCategory("UX").setAction("click").setLabel("someButtonName").build());
        t.send(new HitBuilders.EventBuilder().setCategory("UX").setAction("click").setLabel("somePopupAction").build());

		// The rate dialog can only appear from the second launch onward, because "sec_time" is
		// stored after this check. It is also skipped once the tag is "dont_show".
		if (dataManager.getisFirstTime().equals("sec_time")) {
			if (!dataManager.getRateAppTag().equals("dont_show")) {
				Rate_app_Dialog();

			}
		}
		dataManager.setisFirstTime("sec_time");

		// The top-bar button toggles the drop-down menu built in managemydropdown.
		topbarMore_Btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				menuContainer.showHideMenu();
			}
		});
		
		/*** Geting Promoted apps ********************************************************************************************/
		
		
		promoted_apps_list = db.getPromotedAppsData();
		
		// This is the base address, and the chosen app's image path is appended to it. The value
		// is reset on each create, so the path is appended to the base only once.
		image_url = "http://promo.example/other_apps/";
		
		
		// The size check is needed because Random.nextInt(0) throws IllegalArgumentException.
		if(promoted_apps_list.size()>0)
		{
		Getting_Promoted_App_Data();
		}
		
		// Daily alarm that starts RSSPullService
		Intent myIntent = new Intent(SurahPlayerActivity.this, RSSPullService.class);
		// This alarm targets 21:00 today, keeping the current minutes and seconds, and repeats
		// daily at inexact times. If that time has already passed, AlarmManager fires it right
		// away.
		AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		pendingIntent_notification = PendingIntent.getService(SurahPlayerActivity.this, 0, myIntent, 0);			
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 21);
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY, pendingIntent_notification);
		
	
	}

	@Override
	protected void onResume() {
		// Cancelling and then rescheduling on every resume moves the reminder to three days after
		// the latest resume.
		super.onResume();
		
		Cancel_Reminder_Service();
		Start_Reminder_Service();
	}

	public void Start_Reminder_Service() {
		
		Intent inten = new Intent(SurahPlayerActivity.this,ReminderService.class);
		
		AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		// Request code 0 and the same ReminderService intent produce a PendingIntent equal to the
		// one Cancel_Reminder_Service builds, so the cancel matches this alarm.
		pendingIntent_reminder = PendingIntent.getService(SurahPlayerActivity.this, 0, inten, 0);
		
		Calendar cal = Calendar.getInstance();
		int curr_year = cal.get(Calendar.YEAR);
		int curr_month = cal.get(Calendar.MONTH);
		int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
		int monthMaxDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		int yearofalarm = curr_year;
		int monthofalarm = curr_month;
		// This finds the date three days ahead. On day 29 of a 30-day month it gives 32, a
		// difference of 2, so the alarm lands on day 2 of the next month. On day 27 it gives 30,
		// which stays in this month.
		int dayofalarm = dayOfMonth+NOTIFICATION_DELAY_DAYS;
			if(dayofalarm > monthMaxDays)
			{
				monthofalarm = monthofalarm+1;
				System.out.println("in check");
				int day_difference = dayofalarm-monthMaxDays;
				System.out.println("difference="+day_difference);
				if(day_difference > 0)
				{
					dayofalarm = day_difference;
				}
				// Month overflow past December rolls the date into January of the next year. On
				// day 30 of a 31-day December, 33 - 31 = 2 gives January 2.
				if(monthofalarm > Calendar.DECEMBER)
				{
					monthofalarm = Calendar.JANUARY;
					yearofalarm=yearofalarm+1;
				}
			}
		
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, yearofalarm);
			calendar.set(Calendar.MONTH, monthofalarm);
			calendar.set(Calendar.DAY_OF_MONTH, dayofalarm);
			// The hour is set to 16 and the current minutes and seconds are kept. The alarm then
			// repeats every three days.
			calendar.set(Calendar.HOUR_OF_DAY, 16);
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY*NOTIFICATION_DELAY_DAYS, pendingIntent_reminder);
		
	}
	
	public void Cancel_Reminder_Service()
	{
		// An equal intent and request code rebuild the same PendingIntent as
		// Start_Reminder_Service, which is what alarmManager.cancel matches on.
		Intent inten = new Intent(SurahPlayerActivity.this,ReminderService.class);	
		AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		pendingIntent_reminder = PendingIntent.getService(SurahPlayerActivity.this, 0, inten, 0);
		alarmManager.cancel(pendingIntent_reminder);
	}
	

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Polling is removed before release, so updataprogtask never queries a released player.
		mHandler.removeCallbacks(updataprogtask);
		mp.release();
	}

	@Override
	/**********************************************************
	 * On ListView item click listener
	 *******************************************************/
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		menuContainer.hideMenu();
		PauseAudio();

		Surah surah = surahlist.get(position);
		if (isAduioPresent(surah)) {
			surahPos = position;
			surahlistadapter.setPlayingPosition(position);
			surahlistadapter.notifyDataSetChanged();

			// This uses the same start index as elsewhere: index 1 for surah ID 1 and index 0 for
			// every other surah.
			if (surah.getSurahID() == 1) {
				PlayPos = 1;
			} else {
				PlayPos = 0;
			}

			String Media_path = (Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/.AlQuranIS/"
					+ surah.getSurahID() + "/" + qariinfo.getQariName() + "/")
					.replaceAll(" ", "");
			System.out.println("This is media path=" + Media_path);
			File dir = new File(Media_path);
			creatAudioPath(dir);
			PlayAudio(PlayPos);

		} else {
			showDownloadingdialog(surah);
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Polling stops during a drag so that it does not move the thumb under the user's finger.
		mHandler.removeCallbacks(updataprogtask);

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(updataprogtask);
		// The progress is in milliseconds, because updataprogtask sets the bar's max to the track
		// duration.
		mp.seekTo(seekBar.getProgress());
		UpdateProgress();

	}

	/**
	 * Uses the same expected file count as DownloadAudio: surah ID 9 expects its ayat count and a
	 * 7-ayat surah expects 8. It also overwrites the arabiczipurl field.
	 */
	private boolean isAduioPresent(Surah surah) {

		arabiczipurl = UrlSetting.getUrl(getApplicationContext(),
				UrlSetting.ARABIC_AUDIO_LINK) + qariinfo.getQariLink() + "/"+surah.getAudiodatalink();
		
		int ayathno;
		
		if(surah.getSurahID()==9)
		{
			ayathno = surah.getSurahAyath();
		}
		else
		{
			ayathno = surah.getSurahAyath()+1;
		}
		
return zipDownloader.isSurahAudioPresent(arabiczipurl,
				surah.getSurahID(), qariinfo.getQariName(), ayathno);

	}

	/************************************************************************
	 * To get Files from audio downloaded directory
	 * 
	 * @param dir
	 *            ,File Directory to get audio from
	 ***********************************************************************/
	public void creatAudioPath(File dir) {		
		// Both lists are emptied first. A missing folder makes listFiles return null, which leaves
		// them empty, and PlayAudio then fails and only logs.
		audionames.clear();
		audiofiles.clear();
		String mp3Pattern = ".mp3";

		File[] listFile = dir.listFiles();
		if (listFile != null) {
			System.out.println("in not null listfile");
			for (int i = 0; i < listFile.length; i++) {
				if (listFile[i].isDirectory()) {
					System.out.println("in listfile director");
					creatAudioPath(listFile[i]);
				} else if (listFile[i].getName().endsWith(mp3Pattern)) {
					audionames.add(listFile[i].getName());
					audiofiles.add(listFile[i].getAbsolutePath());
				}

			}
		}
		Sort_Audio sorting = new Sort_Audio();
		 // Only audiofiles is sorted with Sort_Audio, and PlayPos indices follow that order.
		 Collections.sort(audiofiles,sorting);
	}

	/************************************************************************
	 * Manage drop down menu on overflow button of the program
	 ***********************************************************************/
	private void managemydropdown() {
		DropDowncontain = findViewById(R.id.dropdownContainer);
		// DropDown wraps the container view, and each callback below pauses playback before
		// leaving the screen's normal flow.
		menuContainer = new DropDown(this, DropDowncontain);
		menuContainer.setOnbuttonListener(new DropDown.OndropDownButtonListener() {

			@Override
			public void onRateUs() {
				PauseAudio();
				menuContainer.hideMenu();
				Uri uri = Uri.parse("market://details?id="
						+ getApplicationContext().getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					// When no app handles the market URI, the same details page is opened in the
					// browser instead.
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ getApplicationContext().getPackageName())));
				}

			}

			@Override
			public void onMoreAppClick() {
				
				PauseAudio();
				menuContainer.hideMenu();
				String MARKET = "market://search?q=\\SamplePublisher\\";
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(MARKET));
				startActivity(intent);
			}

			@Override
			public void onFblikeClick() {
				PauseAudio();
				menuContainer.hideMenu();
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,  Uri.parse("https://www.facebook.com/samplepublisher"));
				startActivity(browserIntent);

			}

			@Override
			public void onQariSelect() {
				
				PauseAudio();
				menuContainer.hideMenu();
				qariSelectionDialog = new QariSelectionDialog(
						SurahPlayerActivity.this);
				qariSelectionDialog
						.setOnqarilistclicklistener(new QariSelectionDialog.OnqariListclickListener() {

							@Override
							public void onqarilistclick(QariInfo qariInfo) {
								// The chosen qari is stored before the rebuild, because
								// CreateObjects reads qariinfo from DataManager.
								dataManager.storeQariInfo(qariInfo);
								playingQariText.setText(qariInfo.getQariName());
								surahlistadapter.notifyDataSetChanged();
								qariSelectionDialog.dismiss();
								// The whole screen is rebuilt so that qariinfo and the lists
								// reload for the newly stored qari; it makes a new player, so the
								// old one is released first.
								mp.release();
								onCreate(null);
								

							}
						});
				qariSelectionDialog.show();

			}

			@Override
			public void onCreatePlayList() {
				PauseAudio();
				menuContainer.hideMenu();
				Intent intent = new Intent(SurahPlayerActivity.this,
						Surah_Selection.class);
				startActivity(intent);

			}

			@Override
			public void onLoadPlayList() {
				PauseAudio();
				menuContainer.hideMenu();
				playlist_dialog = new LoadPlayListDialog(
						SurahPlayerActivity.this);
				playlist_dialog
						.setOnPlaylistclicklistener(new LoadPlayListDialog.onPlaylistclicklistener() {

							@Override
							public void onPlaylistclick(
									String playlist_item) {
								surahlistadapter.notifyDataSetChanged();
								playlist_dialog.cancel();
								playlist_dialog.dismiss();

							}
						});

				if (playlist_dialog.isShowing()) {

					playlist_dialog.show();
				} else {
					playlist_dialog.dismiss();
					new Toaster(SurahPlayerActivity.this)
							.Custom_Toast("Sorry ! No playlist found !!!");
				}

			}

			@Override
			public void onMoreQuranClick() {
				Intent inte= new Intent(SurahPlayerActivity.this,MoreQuransActivity.class);
				  startActivity(inte);
				
			}

		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

/*************************************************************************************************************/
// Notification
/********************************************************************************************************/
	
	public void Show_Notification(String title,String subject)
	{
		// The ID is fixed at 0, so each new notification replaces the previous one instead of
		// adding another.
		int NOTIFICATION_ID = 0;
		
		NotificationManager notificationManager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(this, SurahPlayerActivity.class);
		// SINGLE_TOP with CLEAR_TOP brings an existing instance of this activity forward rather
		// than stacking a new one.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this,0, notificationIntent, 0);
		Notification.Builder builder = new Notification.Builder(SurahPlayerActivity.this);
		builder.setContentTitle(title);
		builder.setContentText(subject);	
		builder.setContentIntent(pendingIntent);
		builder.setSmallIcon(R.drawable.app_icon);
		
		Notification myNotication;

		myNotication = builder.getNotification();
		// AUTO_CANCEL removes the notification when it is tapped. The defaults add sound and
		// vibration.
		myNotication.flags |= Notification.FLAG_AUTO_CANCEL;
		myNotication.defaults |= Notification.DEFAULT_SOUND;
		myNotication.defaults |= Notification.DEFAULT_VIBRATE;

		notificationManager.notify(NOTIFICATION_ID,myNotication);
	
	}
	

/***********************************************************************************************************/
	// Picks a random promoted app (skipping id 3) and loads its image
/**************************************************************************************************************/

	public void  Getting_Promoted_App_Data()
	{
		Random ran = new Random();
		// Draws a random index. An entry with id 3 leads to a recursive call with a new draw, and
		// any other entry ends the search.
		int x = ran.nextInt(promoted_apps_list.size());
		if(promoted_apps_list.get(x).getId() == 3)
		{
			
			Getting_Promoted_App_Data();
		}
		else
		{
			image_url = image_url + promoted_apps_list.get(x).getImage_path();
			package_name_for_Rate = promoted_apps_list.get(x).getPacakge_name();
			link_more_apps = promoted_apps_list.get(x).getMore_apps_link();
		// The download runs off the UI thread. Its result is stored in the bitmap field, which the
		// exit dialog reads.
		new LoadImage().execute(image_url);
		}
				
		
		
	}

	private class LoadImage extends AsyncTask<String, String, Bitmap> {
		

		/**
		 * Prepares the progress dialog and the cache directory
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(SurahPlayerActivity.this);
			pDialog.setMessage("Loading ...");
			// cachedir must be set here, on the UI thread before the background work starts,
			// because doInBackground builds its file path from it.
			CreateDir();
		}

		/**
		 * Loads the bitmap from the cache file or downloads it
		 * */
		protected Bitmap doInBackground(String... args) {
			
			
			File f = new File(cachedir,"image.jpg");
			System.out.println("cachedir path="+f.getPath());
			// decodeFile returns null when the cached file is missing or unreadable. Only then is
			// the image downloaded.
			bitmap = BitmapFactory.decodeFile(f.getPath());
			
			 if(bitmap!=null){
				 return bitmap;
			 }
				
			 else
			 {
				 // The downloaded image is decoded and written to the cache file, so the next run
				 // finds it. On any failure the error is printed and whatever bitmap holds is
				 // returned.
				 try (InputStream image = (InputStream)new URL(args[0]).getContent()) {
					 bitmap = BitmapFactory.decodeStream(image);
					 writeFile(bitmap,f);
				 } catch (Exception e) {
			         e.printStackTrace();
			     }
			    
			 return bitmap;
			}
			
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(Bitmap image) {
			// dismiss the dialog after getting all Image of promoted apps
			if (image != null) {
				pDialog.dismiss();
			} else {
				pDialog.dismiss();

			}
		}
	}
	
	

	// *************************************************************************************************
	// Caching the bitmap
	// ************************************************************************************************

	private void writeFile(Bitmap bmp, File f) {
		FileOutputStream out = null;

		try {
			out = new FileOutputStream(f);
			// PNG is lossless, so the quality value 80 has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 80, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception ex) {
			}
		}
	}

	// ************************************************************************************************
	// Create directory if not created
	// ************************************************************************************************

	public void CreateDir() {
		
		 System.out.println("In Create directory");
		// Uses a "PromotedApps" folder at the root of external storage when it is mounted, and the
		// app's internal cache directory otherwise. mkdirs creates any missing parent folders.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File sdDir = Environment.getExternalStorageDirectory();

			cachedir = new File(sdDir,"PromotedApps");
		}

		else {
			cachedir = getCacheDir();
			System.out.println("In check of getting cache dir");
		}
		if (!cachedir.exists()) {
			cachedir.mkdirs();
			System.out.println("making directory");
		}
	

	}
	
}
