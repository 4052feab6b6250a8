/*
 * Binds Surah objects to the rows of a surah list. The row at the playing position gets a
 * highlight colour, rows alternate backgrounds, and each row shows a speaker-on or speaker-off
 * icon. The icon depends on whether the current qari's audio for that surah is on the device. The
 * playing position is held in the adapter and set by callers, and rows pick it up the next time
 * the list redraws them. The audio check asks DataManager for the selected qari on every bind,
 * then hands a built URL, the surah number, the qari name and the expected file count to
 * ZipDownloader.
 */
package com.Garbemex.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garbemex.AlQuranMP3.R;
import com.Garbemex.AppObjects.QariInfo;
import com.Garbemex.AppObjects.Surah;
import com.Garbemex.AppdataUtils.DataManager;
import com.Garbemex.zipdownloaderUtils.ZipDownloader;

import java.util.ArrayList;

public class SurahListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Surah> surahList;
	private Typeface tf;
	private DataManager dataManager;
	private LayoutInflater mInflater;
	/**
	 * -1 matches no row, since positions start at 0, so nothing is highlighted until a caller sets
	 * a position.
	 */
	private int playingpos = -1;
	private ZipDownloader zipDownloader;

public SurahListAdapter(Context context, ArrayList<Surah> list) {
		mContext = context;
		surahList = list;
		mInflater = LayoutInflater.from(mContext);
		zipDownloader = new ZipDownloader(mContext);
		dataManager = new DataManager(mContext);
		tf = Typeface.createFromAsset(mContext.getAssets(),
				"me_quran_volt_newmet.ttf");
	}

	/*
	 * To check if audio corresponding to the surah is present
	 */
	private boolean isAudioPresent(Surah surah) {
		// The qari is read again on each call, so a change of the selected qari shows in the icons
		// at the next redraw.
		QariInfo qariinfo = dataManager.getQariInfo();
		String zipurl = "http://downloads.example/MyQalam/alquranaudios/"
				+ qariinfo.getQariLink() + "/" + surah.getAudiodatalink();
		// Expected number of audio files: for a surah whose getSurahAyath returns 7 this is 8, the
		// extra one being the Bismillah file, while for surah 9 it equals the ayah count.
		int totalayah;
		if (surah.getSurahID() == 9){
			// Surah 9 has no Bismillah, so only its own ayahs are counted.
			totalayah = surah.getSurahAyath();
		}else {
			//Including Bismillah as an Ayah for all other surahs
			// hence bismillah is counted and added as separate audio file	
			totalayah = surah.getSurahAyath() + 1;
		}
		// The answer comes entirely from ZipDownloader; this method only assembles its arguments.
		return zipDownloader.isSurahAudioPresent(zipurl, surah.getSurahID(),
				qariinfo.getQariName(), totalayah);
	}

	public int getPlayingpos() {
		return playingpos;
	}

	public void setPlayingpos(int playingpos) {
		this.playingpos = playingpos;
	}

	@Override
	public int getCount() {
		return surahList.size();

	}

	@Override
	public Surah getItem(int position) {
		return surahList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder localViewHolder;
		Surah localSurah = getItem(position);
		if (convertView == null) {
			localViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.surahlist_row, null);
			localViewHolder.rowbg = (LinearLayout) convertView
					.findViewById(R.id.listrow_bg);
			localViewHolder.surahengname = (TextView) convertView
					.findViewById(R.id.row_surahnameeng);
			localViewHolder.audioIcon = (ImageView) convertView
					.findViewById(R.id.speaker_img);
			localViewHolder.surahinfo = (TextView) convertView
					.findViewById(R.id.row_surahinfo);
			localViewHolder.suraharabic = (TextView) convertView
					.findViewById(R.id.row_surahnamearabic);
			convertView.setTag(localViewHolder);
		} else {
			localViewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set every colour because a recycled row may arrive still coloured from the
		// row it showed before.
		if (playingpos == position) {
			localViewHolder.suraharabic.setTextColor(Color.parseColor("#096268"));
			localViewHolder.surahengname.setTextColor(Color.parseColor("#096268"));
			localViewHolder.surahinfo.setTextColor(Color.parseColor("#096268"));
		}else{
			localViewHolder.suraharabic.setTextColor(Color.BLACK);
			localViewHolder.surahengname.setTextColor(Color.BLACK);
			localViewHolder.surahinfo.setTextColor(Color.BLACK);
		}
		/*
		 * To show whether audio corresponding to the surah is present or not.
		 */
		if (isAudioPresent(localSurah)) {
			localViewHolder.audioIcon
					.setImageResource(R.drawable.speaker_on_icon);
		}else{
			localViewHolder.audioIcon
					.setImageResource(R.drawable.speaker_off_icon);
		}
		// Keeps the second space-separated word of the English name, so a name such as "Surah
		// Al-Fatiha" with ID 1 reads "1. Al-Fatiha"; a name with no space makes index 1 out of
		// range and throws ArrayIndexOutOfBoundsException.
		String customized_surah_name = localSurah.getSurahNameEng().split(" ")[1];
		localViewHolder.surahengname.setText(localSurah.getSurahID() + ". "
				+ customized_surah_name);
		localViewHolder.surahinfo.setText(localSurah.getSurahAyath() + ", "
				+ localSurah.getSurahNameTrans());
		localViewHolder.suraharabic.setTypeface(tf);
		localViewHolder.suraharabic.setText(localSurah.getSurahNameArabic());

		// Even positions get light grey and odd ones white, e.g. positions 0 and 2 grey and 1
		// white; both branches are needed for the same recycling reason as the text colours.
		if (position % 2 == 0) {
			localViewHolder.rowbg
					.setBackgroundColor(Color.parseColor("#EFEFEF"));
		} else {
			localViewHolder.rowbg
					.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		return convertView;
	}

	/**
	 * Writes the same field as setPlayingpos.
	 */
	public void setPlayingPosition(int position) {
		this.playingpos = position;
	}
	private class ViewHolder {
		LinearLayout rowbg;
		TextView surahengname, surahinfo, suraharabic;
		ImageView audioIcon;
	}
}
