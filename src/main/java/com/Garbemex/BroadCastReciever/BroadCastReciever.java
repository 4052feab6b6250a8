package com.Garbemex.BroadCastReciever;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.Garbemex.AlQuranMP3.R;

/**
 * Receives the download broadcast: the surah list on the screen of the given context is redrawn,
 * so newly downloaded surahs show their speaker on, and the receiver then unregisters itself.
 */
public class BroadCastReciever {
	private Context mContext;

	public BroadCastReciever(Context context) {
		mContext = context;
	}

	public final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// mContext must be an Activity whose layout holds surahindex_listview with a
			// BaseAdapter, or the cast or lookup fails.
			ListView surahlistview = (ListView) ((Activity) mContext).findViewById(R.id.surahindex_listview);
			((BaseAdapter) surahlistview.getAdapter()).notifyDataSetChanged();
			// Handles one broadcast only; it must be registered again for the next. Unregistering
			// twice throws IllegalArgumentException.
			mContext.unregisterReceiver(this);
		}
	};
}
