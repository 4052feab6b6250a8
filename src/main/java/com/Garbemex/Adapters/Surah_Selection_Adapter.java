/*
 * Backs a list in which each surah row has a checkbox for picking surahs. The picked surahs'
 * numbers are kept as strings in the public selected_surahs list, which callers read once the user
 * is done. Each bind sets the checkbox's tag to the row position and its checked state from that
 * list. A click listener then reads the position back from the tag, looks up the surah and adds or
 * removes its number. Keeping the selection in the list rather than in the views lets recycled
 * rows show the right state.
 */
package com.Garbemex.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Garbemex.AlQuranMP3.R;
import com.Garbemex.AppObjects.QariInfo;
import com.Garbemex.AppObjects.Surah;
import com.Garbemex.AppdataUtils.DataManager;
import com.Garbemex.zipdownloaderUtils.ZipDownloader;

import java.util.ArrayList;

public class Surah_Selection_Adapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Surah> surahList;
	private DataManager dataManager;
	private LayoutInflater mInflater;
	private int playingpos = -1;
	private ZipDownloader zipDownloader;
	/**
	 * Shared field, overwritten on every getView call; the click listener does not read it and
	 * takes the position from the clicked view's tag instead.
	 */
	ViewHolder localViewHolder = null;
	public ArrayList<String> selected_surahs ;



public Surah_Selection_Adapter(Context context, ArrayList<Surah> list) {
		mContext = context;
		surahList = list;
		mInflater = LayoutInflater.from(mContext);
		zipDownloader = new ZipDownloader(mContext);
		dataManager = new DataManager(mContext);
		
		// The numbers of the checked surahs, as strings; the checkboxes add and remove them.
		selected_surahs=new ArrayList<>();
		
	}

	/*
	 * To check if audio corresponding to the surah is present
	 */
	private boolean isAudioPresent(Surah surah) {
		QariInfo qariinfo = dataManager.getQariInfo();
		String zipurl = "http://downloads.example/MyQalam/alquranaudios/"
				+ qariinfo.getQariLink() + "/" + surah.getAudiodatalink();
		int totalayah;
		if (surah.getSurahID() == 9){
			// Surah 9 has no Bismillah, so only its own ayahs are counted.
			totalayah = surah.getSurahAyath();
		}else {
			//Including Bismillah as an Ayah for all other surahs
			// hence bismillah is counted and added as separate audio file	
			totalayah = surah.getSurahAyath() + 1;
		}
		return zipDownloader.isSurahAudioPresent(zipurl, surah.getSurahID(),
				qariinfo.getQariName(), totalayah);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final Surah localSurah = getItem(position);
		
		
		
		
		if (convertView == null) {
			
			
			
			localViewHolder = new ViewHolder();
			
			convertView = mInflater.inflate(R.layout.surah_selection_row, null);
			localViewHolder.rowbg = (LinearLayout) convertView.findViewById(R.id.selection_list_bg);
			localViewHolder.surahengname = (TextView) convertView.findViewById(R.id.selection_surah_name);
			localViewHolder.chk_select_surah = (CheckBox)convertView.findViewById(R.id.checkBox1);
			convertView.setTag(localViewHolder);
		}
		else {
			localViewHolder = (ViewHolder) convertView.getTag();
		}
		// Tagged and checked on every bind, so a recycled row's checkbox stands for this surah.
		localViewHolder.chk_select_surah.setTag(position);
		// Membership is tested on the string form, so numbers must be added in the same "" + id
		// form the click listener uses.
		localViewHolder.chk_select_surah.setChecked(selected_surahs.contains("" + localSurah.getSurahID()));
		
		if (isAudioPresent(localSurah))
		{
		}
		
		
		
		// Second space-separated word of the English name, prefixed by the surah number; a name
		// without a space throws ArrayIndexOutOfBoundsException.
		String customized_surah_name = localSurah.getSurahNameEng().split(" ")[1];
		localViewHolder.surahengname.setText(localSurah.getSurahID() + ". "	+ customized_surah_name);
			
		// Alternating backgrounds by position, even rows grey and odd rows white, set in both
		// branches because rows are recycled.
		if (position % 2 == 0)
		{
			localViewHolder.rowbg.setBackgroundColor(Color.parseColor("#EFEFEF"));
		} 
		else
		{
			localViewHolder.rowbg.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		
		
		
		// A new listener replaces the old one on each bind. Because it is a click listener and not
		// a checked-change listener, the setChecked call above does not fire it.
		localViewHolder.chk_select_surah.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	CheckBox check  = (CheckBox)v;
		    	// The tag was stored as an Integer, and toString then parseInt recovers it, e.g.
		    	// tag 4 gives position 4 and then getItem(4).
		    	int position = Integer.parseInt(check.getTag().toString());
		    	Toast.makeText(mContext, ""+position, Toast.LENGTH_SHORT).show();
		    	String surah_id = "" + getItem(position).getSurahID();
		    	// isChecked already holds the new state when onClick runs, so a tick adds the
		    	// number and an untick removes one equal string; remove does nothing if the number
		    	// is absent.
		    	if (check.isChecked())
		    		selected_surahs.add(surah_id);
		    	else
		    		selected_surahs.remove(surah_id);
		    }
		});
		
		
		return convertView;
	}

	
	
	public void setPlayingPosition(int position) 
	{
		this.playingpos = position;
	}
	
	
	
	/**
	 * Caches the row's background layout, name label and checkbox for reuse.
	 */
	private class ViewHolder 
	{
		LinearLayout rowbg;
		TextView surahengname;
		CheckBox chk_select_surah;
	}
}
