/*
 * Shows a fixed list of five related Quran apps and opens the store page of whichever one is
 * tapped. onCreate builds the list view and its click listener first, then fills five MoreQurans
 * entries in a set order and binds them through a MoreQuranAdapter. The click listener maps
 * positions 0 to 4 to package ids, so the add order in SettingMoreQuranData must match those
 * positions.
 */
package com.Garbemex.AlQuranMP3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Garbemex.Adapters.MoreQuranAdapter;
import com.Garbemex.AppObjects.MoreQurans;

import java.util.ArrayList;

public class MoreQuransActivity extends Activity
{
	ListView lv;
	private ArrayList<MoreQurans> list_more_qurans;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_qurans);
		// CreateObjects must run first, because the other two methods use lv and list_more_qurans,
		// which stay null until it runs.
		CreateObjects();
		ManagingList();
		SettingMoreQuranData();
	}



	public void CreateObjects()
	{
		list_more_qurans=new ArrayList<MoreQurans>();
		lv=(ListView) findViewById(R.id.more_quran_listview);
	}


	public void ManagingList()
	{
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3)
			{
				// Only the position picks the package, and a position above 4 does nothing. Adding
				// or reordering entries means changing both this chain and the list built below.
				if (pos == 0)
				{
					ShowApponPlayStore("com.Garbemex.AlQuranMultiLangs");
				}
				else if (pos == 1)
				{
					ShowApponPlayStore("com.Garbemex.AlQuranUrdu");
				}
				else if (pos == 2)
				{
					ShowApponPlayStore("com.Garbemex.AlQuranEng");
				}
				else if (pos == 3)
				{
					ShowApponPlayStore("com.Garbemex.AlQuranReaderIP");
				}
				else if (pos == 4)
				{
					ShowApponPlayStore("com.Garbemex.TajweedQuranReader");
				}
			}
		});
	}

	public void SettingMoreQuranData()
	{
		MoreQurans more_quran = new MoreQurans();
		more_quran.setName("AlQuran MultiLang Translation (41 Translations)");
		more_quran.setImage(R.drawable.quran_multilang);
		MoreQurans more_quran1 = new MoreQurans();
		more_quran1.setName("AlQuran with Urdu Translation Audio");
		more_quran1.setImage(R.drawable.quran_urdu);
		MoreQurans more_quran2 = new MoreQurans();
		more_quran2.setName("AlQuran with English Translation Audio");
		more_quran2.setImage(R.drawable.quran_english);
		MoreQurans more_quran3 = new MoreQurans();
		more_quran3.setName("AlQuran Reader (13 Lines)");
		more_quran3.setImage(R.drawable.quran_reader);
		MoreQurans more_quran4 = new MoreQurans();
		more_quran4.setName("Mushaf Tajweed Quran Reader");
		more_quran4.setImage(R.drawable.quran_tajweed);

		// The add order sets the positions: the entry added first opens the first package in the
		// click chain, and the entry added fifth opens the last.
		list_more_qurans.add(more_quran);
		list_more_qurans.add(more_quran1);
		list_more_qurans.add(more_quran2);
		list_more_qurans.add(more_quran3);
		list_more_qurans.add(more_quran4);
		MoreQuranAdapter adapter = new MoreQuranAdapter(MoreQuransActivity.this,
				list_more_qurans);
		lv.setAdapter(adapter);
	}

	/**
	 * The market: scheme is tried first. If no activity handles it, the caught
	 * ActivityNotFoundException switches to the web details page for the same package id.
	 */
	public void ShowApponPlayStore(String package_name)
	{
		Uri uri = Uri.parse("market://details?id=" + package_name);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

		try {
			startActivity(goToMarket); 
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ package_name)));
		}
	}
}
