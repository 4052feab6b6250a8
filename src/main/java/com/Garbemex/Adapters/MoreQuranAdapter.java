/*
 * Supplies rows for a list of MoreQurans entries, each row showing the entry's name and image
 * resource. getView inflates row_more_quran only when the list has no view to recycle. It caches
 * the row's child views in a ViewHolder stored as the row's tag. Text and icon are rebound on
 * every call, so a reused row never keeps an earlier entry's content.
 */
package com.Garbemex.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garbemex.AlQuranMP3.R;
import com.Garbemex.AppObjects.MoreQurans;
import com.Garbemex.AppdataUtils.DataManager;

import java.util.ArrayList;

public class MoreQuranAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<MoreQurans> list_more_qurans;
	private Typeface tf;
	private DataManager dataManager;
	private LayoutInflater mInflater;

	public MoreQuranAdapter(Context context, ArrayList<MoreQurans> list) {
		mContext = context;
		list_more_qurans = list;
		mInflater = LayoutInflater.from(mContext);
		// Loaded once per adapter from the app assets rather than once per row; the asset must
		// exist or createFromAsset throws.
		tf = Typeface.createFromAsset(mContext.getAssets(),
				"me_quran_volt_newmet.ttf");
	}

	@Override
	public int getCount() {
		return list_more_qurans.size();

	}

	@Override
	public MoreQurans getItem(int position) {
		return list_more_qurans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an id names the same entry only while the list
		// order stays unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder localViewHolder;
		MoreQurans more_quran = getItem(position);
		if (convertView == null) {
			localViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.row_more_quran, null);
			localViewHolder.rowbg = (LinearLayout) convertView
					.findViewById(R.id.more_quran_row_bg);
			localViewHolder.text = (TextView) convertView
					.findViewById(R.id.quran_text);
			localViewHolder.icon = (ImageView) convertView
					.findViewById(R.id.icon_quran);
			convertView.setTag(localViewHolder);
		} else {
			localViewHolder = (ViewHolder) convertView.getTag();
		}
		localViewHolder.text.setText(more_quran.getName());
		localViewHolder.icon.setImageResource(more_quran.getImage());
		return convertView;
	}

	/**
	 * Holds the row's child views so that recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		LinearLayout rowbg;
		TextView text;
		ImageView icon;
	}
}
