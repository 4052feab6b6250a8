/*
 * Plays a saved playlist of surahs one verse file at a time, from per-surah, per-qari mp3 folders
 * on external storage, with a seekbar, previous/play/next buttons and a dropdown menu. Each resume
 * loads the playlist named in the launch intent from SqliteHelper, sorts it and binds it to the
 * list. A play press or list tap fills audiofiles from the surah's folder through creatAudioPath,
 * and PlayAudio then plays entry PlayPos. onCompletion steps through the files and then on to the
 * next playlist surah through play_playlist, so PlayPos, surahPos, audiofiles and the static
 * PLAYER_STATUS are shared by all these paths. creatAudioPath must run before PlayAudio for the
 * same surah, because PlayAudio only indexes audiofiles. When a surah's files are missing, a
 * dialog offers a one-surah zip download or the full Quran download.
 */
package com.Garbemex.AlQuranMP3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Garbemex.Adapters.SurahListAdapter;
import com.Garbemex.AppDialogs.Check_Connection;
import com.Garbemex.AppObjects.QariInfo;
import com.Garbemex.AppObjects.Surah;
import com.Garbemex.AppdataUtils.DataManager;
import com.Garbemex.DataBase.SqliteHelper;
import com.Garbemex.Sort.Sort_Audio;
import com.Garbemex.Sort.Sort_Surah;
import com.Garbemex.connectionUtils.ServiceHandler;
import com.Garbemex.connectionUtils.UrlSetting;
import com.Garbemex.zipdownloaderUtils.CompleteQuranDownloader;
import com.Garbemex.zipdownloaderUtils.ZipDownloader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;

public class Showing_Playlist_Data extends Activity implements AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener,View.OnClickListener, MediaPlayer.OnCompletionListener{

	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	 private static String SKU = "remove_ads";
	 
	 private ListView   surahlistview;
		private TextView   playerTrackText,playingQariText;
		private Button     prev_btn,play_btn,next_btn;
		private SeekBar    player_seekbar;
		QariSelectionDialog qariSelectionDialog;
		private View DropDowncontain,topbarMore_Btn;
	    private DropDown menuContainer;
		/**
		 * Player states held in PLAYER_STATUS: 0 means no track is loaded, PLAYER_PLAYING means a
		 * track is sounding, and PLAYER_PAUSE means it is paused and can resume from its position.
		 */
		private static final int  PLAYER_PLAYING=1;
	    private static final int  PLAYER_PAUSE=2;
	    /**
	     * Static, so its value is shared by every instance of this activity in the process;
	     * CreateObjects sets it back to 0 on each onCreate.
	     */
	    private static int  PLAYER_STATUS;
	    private MediaPlayer mp;
	    private Handler mHandler;
	    /**
	     * Absolute paths of the current surah's mp3 files in Sort_Audio order; PlayPos indexes
	     * this list and creatAudioPath replaces its contents.
	     */
	    private ArrayList<String> audiofiles;
	    private ArrayList<String> audionames;
	    private ZipDownloader zipDownloader;
	    String arabiczipurl;
	    private ServiceHandler service_handler;
	    private DataManager  dataManager;
	    private QariInfo  qariinfo;
	    private SqliteHelper db;
	    private ArrayList<QariInfo>  qarilist;
	    private ArrayList<Surah>     surahlist;
	    private SurahListAdapter     surahlistadapter;
	    private Typeface   tf;
	    int first_time_pressed=0;
	    private AdView adview;
	    private InterstitialAd interstitialAd;
	    private CompleteQuranDownloader compdownloader;
	    /**
	     * PlayPos is the index into audiofiles of the current file; surahPos is the index into
	     * surahlist of the surah being played or shown.
	     */
	    private int PlayPos=0,surahPos=0;
	    /**
	     * Which option the download dialog's Yes button acts on: false for one surah, true for the
	     * whole Quran.
	     */
	    private boolean  full_download=false;
		// Refreshes the seekbar with the player position every second
		private Runnable     updataprogtask=new Runnable() {
			
			@Override
			public void run() 
			{
				// Max and progress are both in milliseconds. Setting the max on every tick keeps
				// the bar matched to whichever track is loaded now, and lets onStopTrackingTouch
				// pass the progress straight to seekTo.
				int duration=mp.getDuration();
				int currentposition=mp.getCurrentPosition();
				player_seekbar.setMax(duration);
				player_seekbar.setProgress(currentposition);
				// Reschedules itself, so ticks continue until removeCallbacks runs in PauseAudio,
				// onStartTrackingTouch, onCompletion or onDestroy.
				mHandler.postDelayed(this, 1000);
				
			}
		};
	    
		 /**
		  * Also run again by the qari menu action. Views must be found before setListenersTobutton
		  * attaches listeners to them, or the button fields would still be null.
		  */
		 protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.surahplayerscreen);
				CreateObjects();
				AcessViewsFromXml();
				setListenersTobutton();
				managemydropdown();
				
		    
		 }
		 
		 protected void onResume() {
				super.onResume();
				// The extras come from the intent that started this activity, so each resume
				// reloads the same playlist name from the database, including the return from
				// editing it; with no extras surahlist keeps its current contents.
				Bundle extra=getIntent().getExtras();
				if(extra!=null)
				{  
					playlist_name=extra.getString("playlist_name");
					System.out.println("plalist_name in showing="+playlist_name);
					// An edit may have moved or removed the current surah, so surahPos is found
					// again by its number, or goes back to the first surah.
					int surah_id=surahlist.isEmpty()?0:surahlist.get(surahPos).getSurahID();
					surahlist=db.getPlaylist_data(playlist_name);
					 Sort_Surah sorting=new Sort_Surah();
					 Collections.sort(surahlist, sorting);
					surahPos=0;
					// If the previous surah number appears more than once in the new list, the
					// last match wins.
					for(int i=0;i<surahlist.size();i++)
						if(surahlist.get(i).getSurahID()==surah_id)
							surahPos=i;
				}
				ManageSurahList();
				// Reads surahlist.get(surahPos), so an empty playlist, which Surah_Selection never
				// saves, would throw IndexOutOfBoundsException here.
				setTextToViews();
				showAds();
				// Each resume sets a new listener on the more button, replacing the previous one.
				topbarMore_Btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						menuContainer.showHideMenu();
						
					}
				});
		}
		 private void showAds() {
			    // Runs on every resume, so the banner requests a fresh ad and a new interstitial
			    // replaces the previous one each time.
			    adview=(AdView)findViewById(R.id.adview);
				
				AdRequest adRequest1 = new AdRequest.Builder().build();
				adview.loadAd(adRequest1);
				
				// Create an ad.
			    interstitialAd = new InterstitialAd(this);
			    interstitialAd.setAdUnitId(AD_UNIT_ID);

			    // Create ad request.
			    AdRequest adRequest2 = new AdRequest.Builder().build();

			    // Begin loading your interstitial.
			    interstitialAd.loadAd(adRequest2);
		}
		private void AcessViewsFromXml() 
          {
			surahlistview      =(ListView)findViewById(R.id.surahindex_listview);
			playerTrackText    =(TextView)findViewById(R.id.player_traks_textview);
			playingQariText    =(TextView)findViewById(R.id.player_qariname_text);
			prev_btn           =(Button)findViewById(R.id.player_prev_btn);
			play_btn           =(Button)findViewById(R.id.player_play_btn);
			next_btn           =(Button)findViewById(R.id.player_next_btn);
			player_seekbar     =(SeekBar)findViewById(R.id.player_seekbar);
		    topbarMore_Btn=findViewById(R.id.topbar_more_btn);
		  }
		private void setListenersTobutton() 
         {
			prev_btn.setOnClickListener(this);
			play_btn.setOnClickListener(this);
			next_btn.setOnClickListener(this);
			player_seekbar.setOnSeekBarChangeListener(this);
		 }
		
		/**
		 * Builds the non-view state. qariinfo is read once here, so a qari change reaches folder
		 * paths and URLs only through the menu path that calls onCreate again.
		 */
		private void CreateObjects()
		{
			dataManager=new DataManager(this);
			audiofiles=new ArrayList<>();
			audionames=new ArrayList<>();
			zipDownloader=new ZipDownloader(this);
			compdownloader=new CompleteQuranDownloader(this);
			mp=new MediaPlayer();
			mHandler=new Handler();
			PLAYER_STATUS=0;
			db=new SqliteHelper(this);
			qarilist=dataManager.getQariList();
			service_handler=new ServiceHandler(this);
			surahlist=new ArrayList<>();
			qariinfo=dataManager.getQariInfo();
		}
		
		private void ManageSurahList()
     {
    	// A new adapter wraps the current surahlist on each call, so the list shows whatever
    	// onResume has just loaded.
    	if(surahlist!=null) 
    	 {
			surahlistadapter=new SurahListAdapter(this,surahlist);
			surahlistview.setAdapter(surahlistadapter);
			surahlistview.setOnItemClickListener(this);
    	 }
    	else
		{
    		Toast.makeText(this, "Something is going wrong.", Toast.LENGTH_LONG).show();
		}
	}

     private void setTextToViews()
	 {
    	 // The counter shows PlayPos against the ayat count of the surah at surahPos; the qari
    	 // name is read fresh from dataManager rather than from qariinfo.
    	 int surah_ayath=surahlist.get(surahPos).getSurahAyath();
	     playingQariText.setText(dataManager.getQariInfo().getQariName());
		 playerTrackText.setText("Ayat   "  +PlayPos     +"/"+surah_ayath			   +"    |  ");
	  }

	   private void DownloadAudio(final Surah surah)
        {
		 // The zip URL joins the configured Arabic audio base, the qari's link and the surah's
		 // audio data link, and is kept in arabiczipurl.
		 arabiczipurl=UrlSetting.getUrl(getApplicationContext(),UrlSetting.ARABIC_AUDIO_LINK)
					+qariinfo.getQariLink()+"/"+surah.getAudiodatalink();
		 // Surah 9 expects exactly its ayat count in files, others one more for their leading
		 // bismillah file, the same rule as isAduioPresent.
		 int ayano;
		 if(surah.getSurahID()==9){
			 ayano=surah.getSurahAyath();
		 }else{
			 ayano=surah.getSurahAyath()+1;
		 }
		// Downloads only when the files are not already complete; when they are, this method does
		// nothing.
		if(!zipDownloader.isSurahAudioPresent(arabiczipurl, surah.getSurahID(), qariinfo.getQariName(),ayano))
			{
				zipDownloader.setProgressDialogMsg(
						"Please wait Quran Arabic audio downloading in progress.");
				zipDownloader.StartDownloading(arabiczipurl,surah.getSurahID(), qariinfo.getQariName(), false);
				zipDownloader.setOnCompleteDownloading(new ZipDownloader.OnCompleteZipDownloading() {
					
					@Override
					public void onError(String error) {
						Check_Connection check_connection=new Check_Connection(Showing_Playlist_Data.this);
						check_connection.showAlertDialog( Showing_Playlist_Data.this,"Connection Error!",
								"Your are not currently connected to internet please check your connection first");
					}
					
					// After the zip is in place, the surah's folder is listed into audiofiles and
					// surahPos is pointed at the downloaded surah through indexOf. The start file
					// is then played: index 1 for surah ID 1, skipping the file at index 0, and
					// index 0 for the others.
					@Override
					public void onCompleteSuccessfuly() {
						if(surah.getSurahID()==1)//al-fateha
						{
							PlayPos=1;
						}
						else
						{
							PlayPos=0;
						}
						// The folder is the external storage root plus /.AlQuranIS/, the surah ID,
						// a slash, the qari name and a slash, with every space in the whole path
						// removed. For example, surah 2 with a qari named A B gives
						// root/.AlQuranIS/2/AB/. The same path is built in onClick, onItemClick
						// and play_playlist.
						String Media_path = (Environment.getExternalStorageDirectory().getAbsolutePath()
				                + "/.AlQuranIS/" +surah.getSurahID()
				                +"/"+qariinfo.getQariName()+"/").replaceAll(" ", "");
		                System.out.println("This is media path=" + Media_path);
						File   dir=new File(Media_path);
						creatAudioPath(dir);
						surahPos=surahlist.indexOf(surah);
						if(surah.getSurahID()==1)//al-fateha
						{
							PlayPos=1;
						}
						else
						{
							PlayPos=0;
						}
						PlayAudio(PlayPos);
						surahlistadapter.notifyDataSetChanged();
						playerTrackText.setText("Ayat   "    +PlayPos+"/"+
						(surah.getSurahAyath()-1)+"    |  ");
						playerTrackText.setText("Ayat   "    +PlayPos+"/"+
								(surah.getSurahAyath())+"    |  ");
					}
				});
			}
		}

	private void PlayAudio(final int position)
    {
		// If position is outside audiofiles, or the file cannot be opened or prepared, the
		// exception is caught below and only logged. PLAYER_STATUS and the button image stay as
		// they were.
		try(final FileInputStream   fileInputStream=new FileInputStream(new File(audiofiles.get(position))))
		{
			FileDescriptor          fileDescriptor=fileInputStream.getFD();
			// reset returns the player to idle from any earlier track, which setDataSource needs
			// before taking a new source. prepare is synchronous, so start runs only once the file
			// is ready.
			mp.reset();
			mp.setDataSource(fileDescriptor);
			mp.prepare();
		    mp.start();
			 
			   surahlistadapter.setPlayingpos(surahPos);
			   surahlistadapter.notifyDataSetChanged();
			   mp.setOnCompletionListener(this);
			   play_btn.setBackgroundResource(R.drawable.pause);
			   // Counter text: for file index 3 in a 10-file surah it shows "Ayat 3/9",
			   // discounting the leading file. For surah 9, which has no leading bismillah file, it
			   // shows "Ayat 4/10" instead, counting all files.
			   if(surahlist.get(surahPos).getSurahID()==9){
				   playerTrackText.setText("Ayat   "    +(position+1)+"/"+
						   audiofiles.size()+"    |  ");
			   }else{
			   playerTrackText.setText("Ayat   "    +position+"/"+
			   (audiofiles.size()-1)+"    |  ");
			   }
			   PLAYER_STATUS=PLAYER_PLAYING;
			   // The stream closes at the end of this block, after prepare, which is fine because
			   // the player keeps its own reference to the descriptor; it closes on failure too.
			   UpdateProgress();
			
		
		}catch (Exception e) 
		{
			Log.d("TAG", "Player error " + e.toString());
		}
	}
     private void PauseAudio()
	 {
    	   // Removing the callbacks stops the seekbar ticks while paused; PlayPauseAudio or
    	   // PlayAudio posts them again.
    	   mp.pause();
    	   // A playing track is now paused, so the next play press resumes it.
    	   if(PLAYER_STATUS==PLAYER_PLAYING)
    		   PLAYER_STATUS=PLAYER_PAUSE;
    	   System.out.println("position in pausing audio"+PlayPos);
			play_btn.setBackgroundResource(R.drawable.play_btn);
			mHandler.removeCallbacks(updataprogtask);
        
	 }
	 
    private void PlayPauseAudio()
	{
	   // Resumes without reset, so the same file continues from its paused position; the caller
	   // sets PLAYER_STATUS.
	   mp.start();
	   play_btn.setBackgroundResource(R.drawable.pause);
	   UpdateProgress();
	}

    private void PlayNextAudio()
    {
	   // Moves only within the current surah's files. At the last file it does nothing, unlike
	   // onCompletion, which goes on to the next surah; with 8 files, PlayPos 7 is the end.
	   if(PlayPos<audiofiles.size()-1)
	   {
		   PlayPos++;
		   System.out.println("position in play next audio audio"+PlayPos);
		   PlayAudio(PlayPos);
	   }
	}
      private void PlayPrevAudio()
	 {
			// At index 0 nothing happens. For surah ID 1 this can step back to the file at index
			// 0, which its start position otherwise skips.
			if(PlayPos>0)
			{
				PlayPos--;
				PlayAudio(PlayPos);
			}
	 }
     @Override
	public void onBackPressed() {
		// Playback is paused before finishing; the player itself is released in onDestroy.
		PauseAudio();
		finish();
	}
    
    /**
     * Non-cancelable dialog: return only closes it, while exit closes it and finishes the
     * activity.
     */
    private void showExitDialog()
    {
    	final Dialog dialog=new Dialog(this);
    	dialog.setCancelable(false);
    	dialog.setContentView(R.layout.exit_dialog);
    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	Button  but_exit      =(Button)dialog.findViewById(R.id.ExitDialog_Exit_btn);
    	Button  but_return    =(Button)dialog.findViewById(R.id.ExitDialog_return_btn);
    	
    	but_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			  dialog.cancel();
			  dialog.dismiss();
			}
		});
    	but_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				dialog.dismiss();
				finish();
				
			}
		});
    	dialog.show();
    }
    
    /**
     * Never and rate both store dont_show in dataManager's rate tag, and later stores show. Rate
     * also opens the store details page for this app's package through a market URI.
     */
    public void Rate_app_Dialog()
    {
    	final Dialog dialog=new Dialog(this);
    	dialog.setCancelable(false);
    	dialog.setContentView(R.layout.rate_app_dialog);
    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    	Button  but_rate      =(Button)dialog.findViewById(R.id.RateDilog_rate_btn);
    	Button  but_never     =(Button)dialog.findViewById(R.id.RateDialog_Never_btn);
    	Button  but_later     =(Button)dialog.findViewById(R.id.RateDialog_Later_btn);
    	
    	but_never.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dataManager.setRateAppTag("dont_show");
				dialog.cancel();
				dialog.dismiss();
			}
		});
    	but_later.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dataManager.setRateAppTag("show");
				dialog.cancel();
				dialog.dismiss();
			}
		});
    	but_rate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
				dialog.dismiss();
				dataManager.setRateAppTag("dont_show");
				Intent rateintent = new Intent(Intent.ACTION_VIEW);
	    		rateintent.setData(Uri.parse("market://details?id="+getPackageName()));
	    		startActivity(rateintent);
			}
		});
    	dialog.show();
    }
    
    private   void UpdateProgress()
    {
		mHandler.postDelayed(updataprogtask, 1000);
	}
    
 

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
	{
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) 
	{
	   // Stops the ticks while the thumb is dragged, so the runnable does not move it back under
	   // the finger.
	   mHandler.removeCallbacks(updataprogtask);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
		mHandler.removeCallbacks(updataprogtask);
		// Progress is in milliseconds because each tick sets the max to the duration, so it maps
		// directly to seekTo; ticks then resume.
		mp.seekTo(seekBar.getProgress());
		UpdateProgress();  
	   
	}

	@Override
	public void onClick(View v) {
		// Each of the three buttons first closes the dropdown menu.
		if(v==prev_btn)
		{
			menuContainer.hideMenu();
			PlayPrevAudio();
		}else if(v==play_btn)
		{
			menuContainer.hideMenu();
			// Counts presses so PlayPos is reset to the start only on the first press after this
			// screen is created, when that press starts playback with nothing loaded.
			first_time_pressed++;
			// The play press always works on the surah at surahPos and rebuilds audiofiles from
			// its folder, even when only resuming.
			Surah surah=surahlist.get(surahPos);
			String Media_path = (Environment.getExternalStorageDirectory().getAbsolutePath()
	                + "/.AlQuranIS/" +surah.getSurahID()
	                +"/"+qariinfo.getQariName()+"/").replaceAll(" ", "");
            System.out.println("This is media path=" + Media_path);
			File   dir=new File(Media_path);
			creatAudioPath(dir);
			// When the audio is not present the button offers the download if nothing is loaded,
			// else it resumes the loaded track.
			if(isAduioPresent(surah))
			{
				if(first_time_pressed==1 && PLAYER_STATUS==0)
				{
				  if(surah.getSurahID()==1)//al-fateha
				  {
				  	PlayPos=1;
				  }
				  else
				  {
				     PlayPos=0;
				  }
				}
			// State 0 starts PlayPos fresh, PLAYER_PLAYING pauses, and PLAYER_PAUSE resumes.
			switch(PLAYER_STATUS)
			{
			  case 0:
			  {
				// PlayAudio sets PLAYER_PLAYING once the file has started.
				PlayAudio(PlayPos);
			  }break;
			  
			  case PLAYER_PLAYING:
			  {
				   PauseAudio();
				   // When ads are not removed, pausing shows the interstitial if it has finished
				   // loading.
				   if(!dataManager.isAdsRemoved())
					{
					     if (interstitialAd.isLoaded()) 
					     {
				       	    interstitialAd.show();
					     }
				    }
			    PLAYER_STATUS=PLAYER_PAUSE;
			  }break;
			 
			  default:
			  {
				    PlayPauseAudio();
				    // Resuming requests a new interstitial so that one can be ready for the next
				    // pause.
				    if(!dataManager.isAdsRemoved())
					{
				        AdRequest adRequest2 = new AdRequest.Builder().build();
				        interstitialAd.loadAd(adRequest2);
					}
					    
				 PLAYER_STATUS=PLAYER_PLAYING;
			  }
			}
			   
			}else if(PLAYER_STATUS==0)
			{
				showDownloadingdialog(surah);
			}else
			{
				
				PlayPauseAudio();
				PLAYER_STATUS=PLAYER_PLAYING;
			}
		}else if(v==next_btn)
		{
			menuContainer.hideMenu();
			PlayNextAudio();
		}else if(v==DropDowncontain)
		{
			
		}
		
	}
	
	 /**
	  * Also rewrites arabiczipurl as a side effect. As a worked case, a surah with 7 ayat must
	  * have 8 files, while surah 9 with 129 ayat must have 129.
	  */
	 private boolean isAduioPresent(Surah surah)
     {
	    arabiczipurl=UrlSetting.getUrl(getApplicationContext(),UrlSetting.ARABIC_AUDIO_LINK)
				+qariinfo.getQariLink()+"/"+surah.getAudiodatalink();
	    int ayathno;
	    if(surah.getSurahID()==9){
	    	 ayathno=surah.getSurahAyath();
	    }else{
			 ayathno=surah.getSurahAyath()+1;
		 }
	     return zipDownloader.isSurahAudioPresent(arabiczipurl,surah.getSurahID(), qariinfo.getQariName(),ayathno);
		
	}
	
	public void creatAudioPath(File dir){
		// Both lists are cleared first, so files of an earlier surah never remain. listFiles gives
		// null for a missing or unreadable folder, which leaves the lists empty, and PlayAudio
		// then only logs an error.
		audionames.clear();
		audiofiles.clear();
		String mp3Pattern=".mp3";
		File[] listFile=dir.listFiles();
		if(listFile!=null)
		{
			System.out.println("in not null listfile");
			for(int i=0;i<listFile.length;i++)
			{
				if(listFile[i].isDirectory())
				{
					System.out.println("in listfile director");
					creatAudioPath(listFile[i]);
				}
				else
				{
					// Only names ending in .mp3 are kept, and endsWith makes the check
					// case-sensitive.
					if(listFile[i].getName().endsWith(mp3Pattern))
					{
							audionames.add(listFile[i].getName());
							audiofiles.add(listFile[i].getAbsolutePath());
					}
				}
			}
		}
		// Only audiofiles is sorted, with Sort_Audio, and it is the list PlayAudio indexes.
		Sort_Audio  sorting = new Sort_Audio();
        Collections.sort(audiofiles, sorting);
	}
	

	@Override
	public void onCompletion(MediaPlayer mp) {
		
		// At the last file of a surah, a following playlist surah is started through
		// play_playlist, which starts nothing if that surah's audio is missing. At the last file
		// of the last surah, playback is paused and control falls to the else branch below, which
		// resets the player, button and seekbar and sets PLAYER_STATUS to 0, so the next play
		// press starts over.
		if(PlayPos==audiofiles.size()-1)
	      {
			
			surahlistadapter.setPlayingpos(surahPos);
			   surahlistadapter.notifyDataSetChanged();
		          int last_surah_index=surahlist.size()-1;
		        if(surahPos!=last_surah_index) 
		       {
					surahPos++;
					play_playlist(surahPos);
					return;
			   }else{			   
						PauseAudio();
				 }
	      }
		
		
		// Mid-surah, for example PlayPos 3 of 8 files, the file at index 4 is played next.
		if(PlayPos<audiofiles.size()-1)
		{
			PlayPos++;
			System.out.println("in unknown chekc");
			PlayAudio(PlayPos);
			
		}
		else
		{
			mp.reset();
			play_btn.setBackgroundResource(R.drawable.play_btn_bg);
			mHandler.removeCallbacks(updataprogtask);
			PLAYER_STATUS=0;
			player_seekbar.setProgress(0);
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Callbacks are removed before release, so a pending tick never queries the released
		// player.
		mHandler.removeCallbacks(updataprogtask);
		mp.release();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Pauses the current file first. When the tapped surah's audio is present it becomes
		// surahPos and plays from its start file; otherwise the download dialog opens and surahPos
		// stays as it was.
		menuContainer.hideMenu();
		PauseAudio();
		Surah surah=surahlist.get(position);
		if(isAduioPresent(surah))
		{
		     surahPos=position;
			 surahlistadapter.setPlayingPosition(position);
			 surahlistadapter.notifyDataSetChanged();
			if(surah.getSurahID()==1)//al-fateha
    		{
    			PlayPos=1;
    		}
    		else
    		{
    			PlayPos=0;
    		}
			String Media_path = (Environment.getExternalStorageDirectory().getAbsolutePath()
	                + "/.AlQuranIS/" +surah.getSurahID()
	                +"/"+qariinfo.getQariName()+"/").replaceAll(" ", "");
            System.out.println("This is media path=" + Media_path);
			File   dir=new File(Media_path);
			creatAudioPath(dir);
			PlayAudio(PlayPos);
		    }else
		    {
		         showDownloadingdialog(surah);
		    }
}
	private void  showDownloadingdialog(final Surah surah)
    {
		 final CharSequence[] items = {"Download this Surah","Download Full Quran Kareem"};
		 // Reset so each dialog starts from the single-surah default.
		 full_download=false;
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle("Download Required");
				alertDialog.setSingleChoiceItems(items, 0,
				  new DialogInterface.OnClickListener()
				  {
					@Override
					public void onClick(DialogInterface dialog,int item)
					{
						
						if(item==0)
						{
							full_download=false;	
						}
						if(item==1)
						{
							full_download=true;
						}
					}
				  });
			alertDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id)
						{
							// The full Quran goes to CompleteQuranDownloader; a single surah goes
							// through DownloadAudio, which plays it once its download completes.
							if(full_download)
							{
								compdownloader.StartDownloading();
							}
							else if(!full_download)
							{
								DownloadAudio(surah);
							}
				}
			}).setNegativeButton("No",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) 
						{
							dialog.cancel();
							dialog.dismiss();
						}
			});
			alertDialog.show();
	}
	/**
	 * The menu's load button is relabelled Edit playlist and opens Surah_Selection with this
	 * playlist's name. Every menu action except onMoreQuranClick pauses playback first.
	 */
	private void managemydropdown()
	   {
		   
		   DropDowncontain=findViewById(R.id.dropdownContainer);
		   menuContainer=new DropDown(this,DropDowncontain);
		   menuContainer.tv_load_playlist.setText("Edit playlist");
		   menuContainer.setOnbuttonListener(new DropDown.OndropDownButtonListener() {
			
			@Override
			public void onRateUs() {
				PauseAudio();
				menuContainer.hideMenu();
				Intent rateintent = new Intent(Intent.ACTION_VIEW);
	    		rateintent.setData(Uri.parse("market://details?id="+getPackageName()));
	    		startActivity(rateintent);
			}
			
			@Override
			public void onMoreAppClick() {
				 PauseAudio();
				 menuContainer.hideMenu();
    			String MARKET = "market://search?q=\\SamplePublisher\\";
    	        Intent i = new Intent(Intent.ACTION_VIEW);
    	        i.setData(Uri.parse(MARKET));
    	        startActivity(i);
				
			}
			
			@Override
			public void onFblikeClick() {
				 PauseAudio();
				 menuContainer.hideMenu();
    	        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse
    	        		("https://www.facebook.com/samplepublisherpage"));
    	        startActivity(browserIntent);
				
			}
			
			@Override
			public void onQariSelect() {
				 PauseAudio();
				 menuContainer.hideMenu();
				qariSelectionDialog=new QariSelectionDialog(Showing_Playlist_Data.this);
			    qariSelectionDialog.setOnqarilistclicklistener(new QariSelectionDialog.OnqariListclickListener() {
					@Override
					public void onqarilistclick(QariInfo qari) 
					{
						// The chosen qari is stored before onCreate runs again, so CreateObjects
						// reads it into qariinfo and later folder paths and URLs use the new
						// qari's name.
						dataManager.storeQariInfo(qari);
						playingQariText.setText(qari.getQariName());
						surahlistadapter.notifyDataSetChanged();
						qariSelectionDialog.dismiss();
						// Calling onCreate directly rebuilds the views and replaces mp with a new
						// MediaPlayer, so the old one is released first; PLAYER_STATUS goes back
						// to 0. onResume then fills the new views with the playlist again.
						mp.release();
						onCreate(null);
						onResume();
					}
				 });
			   qariSelectionDialog.show();
			}
			@Override
			public void onCreatePlayList() {
				 PauseAudio();
				 menuContainer.hideMenu();
				// Opens Surah_Selection without extras.
				Intent intent=new Intent(Showing_Playlist_Data.this,Surah_Selection.class);
				startActivity(intent);
			}
			
			@Override
			public void onLoadPlayList() {
				 PauseAudio();
				 menuContainer.hideMenu();
				Intent intent=new Intent(Showing_Playlist_Data.this,Surah_Selection.class);
				intent.putExtra("showing_playlist_data", "showing_playlist_data");
				// Passes this playlist's name so Surah_Selection can edit it; on return, onResume
				// reloads the playlist by that same name.
				intent.putExtra("playlist_name", playlist_name);
				startActivity(intent);
			}

			@Override
			public void onMoreQuranClick() {
				Intent inte=new Intent(Showing_Playlist_Data.this,MoreQuransActivity.class);
				startActivity(inte);
			}
		});
	  }
	   /**
	    * Set in onResume from the launch intent's extras and passed on when the playlist is
	    * edited.
	    */
	   String playlist_name;
	   /**
	    * Called by onCompletion, which has already set surahPos. Unlike onItemClick, it neither
	    * pauses first nor offers a download, so a surah without audio starts nothing.
	    */
	   public void play_playlist(int surah_pos)
       {
			Surah surah=surahlist.get(surah_pos);
			if(isAduioPresent(surah))
				{
					 surahlistadapter.setPlayingPosition(surah_pos);
					 surahlistadapter.notifyDataSetChanged();
					if(surah.getSurahID()==1)//al-fateha
		    		{
		    			PlayPos=1;
		    		}
		    		else
		    		{
		    			PlayPos=0;
		    		}
					String Media_path = (Environment.getExternalStorageDirectory().getAbsolutePath()
			                + "/.AlQuranIS/" +surah.getSurahID()
			                +"/"+qariinfo.getQariName()+"/").replaceAll(" ", "");
		            System.out.println("This is media path=" + Media_path);
					File   dir=new File(Media_path);
					creatAudioPath(dir);
					PlayAudio(PlayPos);
				}
		}

}
