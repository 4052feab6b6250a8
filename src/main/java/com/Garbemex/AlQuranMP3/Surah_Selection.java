/*
 * Builds a checklist of every surah in the local store and saves the checked ones as a named
 * playlist. onCreate fills the adapter from SqliteHelper.getSurahInfo and, when editing, marks the
 * playlist's surahs in the adapter's selected_surahs before the list is shown. onClick checks the
 * name and the selection, then hands both to add_Playlist.
 */
package com.Garbemex.AlQuranMP3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.Garbemex.Adapters.Surah_Selection_Adapter;
import com.Garbemex.AppObjects.Surah;
import com.Garbemex.Custom_Toaster.Toaster;
import com.Garbemex.DataBase.SqliteHelper;

/**
 * Playlist editor: every stored surah with a checkbox, the playlist's name and a save button.
 * Opened from Showing_Playlist_Data with the extra "showing_playlist_data", it edits the playlist
 * named by the extra "playlist_name".
 */
public class Surah_Selection extends Activity implements View.OnClickListener {
	private SqliteHelper db;
	private Surah_Selection_Adapter selectionAdapter;
	private EditText playlist_name_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surah_selection);
		db = new SqliteHelper(this);
		playlist_name_edit = (EditText) findViewById(R.id.playlist_name_edittext);
		selectionAdapter = new Surah_Selection_Adapter(this, db.getSurahInfo());
		Bundle extra = getIntent().getExtras();
		if (extra != null && extra.containsKey("showing_playlist_data")) {
			String playlist_name = extra.getString("playlist_name");
			playlist_name_edit.setText(playlist_name);
			// Ids go in as strings because add_Playlist parses each one back with
			// Integer.parseInt. A playlist surah that is missing from the surah table is not
			// returned by the join, so it stays unchecked.
			for (Surah surah : db.getPlaylist_data(playlist_name))
				selectionAdapter.selected_surahs.add("" + surah.getSurahID());
		}
		((ListView) findViewById(R.id.selection_listview)).setAdapter(selectionAdapter);
		((Button) findViewById(R.id.save_playlist_btn)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String playlist_name = playlist_name_edit.getText().toString().trim();
		if (playlist_name.isEmpty()) {
			new Toaster(this).Custom_Toast("Please enter a playlist name");
		} else if (selectionAdapter.selected_surahs.isEmpty()) {
			new Toaster(this).Custom_Toast("Please select at least one surah");
		} else {
			// A changed name saves a second playlist, and the playlist that was opened keeps its
			// old surahs.
			db.add_Playlist(playlist_name, selectionAdapter.selected_surahs);
			new Toaster(this).Custom_Toast("Playlist " + playlist_name + " saved");
			finish();
		}
	}
}
