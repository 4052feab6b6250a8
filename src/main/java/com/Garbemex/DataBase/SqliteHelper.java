/*
 * Keeps five tables in one SQLite file: the surah index, the qari list and the promoted apps as
 * the server sends them, and playlists split into a name table and a name-to-surah table. Each
 * read runs a query, copies every row into app objects and closes the cursor, so callers get plain
 * lists. Surahs are built by one shared reader, so plain and joined queries yield the same
 * objects. Writes go row by row with no transaction around them.
 */
package com.Garbemex.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.Garbemex.AppObjects.PromotedApps;
import com.Garbemex.AppObjects.QariInfo;
import com.Garbemex.AppObjects.Surah;

import java.util.ArrayList;

/**
 * Local store of what the content server sends (surah index, qaris, promoted apps) and of the
 * user's playlists.
 */
public class SqliteHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "AlQuranMP3.db";
	/**
	 * onCreate runs only when the database file does not yet exist, and onUpgrade does nothing, so
	 * a schema edit in onCreate does not reach an existing database.
	 */
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_SURAH = "surah_info";
	private static final String TABLE_QARI = "qari_info";
	private static final String TABLE_PROMOTED_APPS = "promoted_apps";
	private static final String TABLE_PLAYLIST = "playlist";
	private static final String TABLE_PLAYLIST_DATA = "playlist_data";

	public SqliteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_SURAH + " (surah_id INTEGER PRIMARY KEY, ayath INTEGER, "
				+ "name_eng TEXT, name_arabic TEXT, name_trans TEXT, audio_link TEXT)");
		// AUTOINCREMENT gives rows a rising _id in insertion order, and getQariInfo sorts by it.
		// The server's list order is therefore kept, and its first qari becomes DataManager's
		// default.
		db.execSQL("CREATE TABLE " + TABLE_QARI + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "qari_name TEXT, qari_link TEXT)");
		// No key: every addPromotedAppsData call adds rows, so loading the list twice without
		// delete_all_promoted_apps in between doubles it.
		db.execSQL("CREATE TABLE " + TABLE_PROMOTED_APPS + " (id INTEGER, image_path TEXT, "
				+ "package_name TEXT, more_apps_link TEXT)");
		// The name is the key, so add_Playlist's CONFLICT_IGNORE keeps one row per name.
		db.execSQL("CREATE TABLE " + TABLE_PLAYLIST + " (name TEXT PRIMARY KEY)");
		// No key here either, so a surah listed twice for one name is stored twice.
		db.execSQL("CREATE TABLE " + TABLE_PLAYLIST_DATA + " (playlist_name TEXT, surah_id INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/************************************************************************
	 * Surah index
	 ***********************************************************************/

	public ArrayList<Surah> getSurahInfo() {
		// Sorted by surah_id, so the index comes back in surah order whatever order it was stored
		// in.
		return readSurahs(getReadableDatabase().query(TABLE_SURAH, null, null, null, null, null, "surah_id"));
	}

	public int getCountSurahInfo() {
		// queryNumEntries returns a long, and the cast to int is exact for any count below about
		// 2.1 billion.
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_SURAH);
	}

	// A surah already stored is replaced by the new row for the same number.
	public void add_Surah_Info(ArrayList<Surah> surahlist) {
		SQLiteDatabase db = getWritableDatabase();
		for (Surah surah : surahlist) {
			ContentValues values = new ContentValues();
			values.put("surah_id", surah.getSurahID());
			values.put("ayath", surah.getSurahAyath());
			values.put("name_eng", surah.getSurahNameEng());
			values.put("name_arabic", surah.getSurahNameArabic());
			values.put("name_trans", surah.getSurahNameTrans());
			values.put("audio_link", surah.getAudiodatalink());
			db.insertWithOnConflict(TABLE_SURAH, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/**
	 * Columns are looked up by name, which lets getPlaylist_data pass the result of its s.* join.
	 * The cursor is closed here, so callers must not use it afterwards.
	 */
	private ArrayList<Surah> readSurahs(Cursor cursor) {
		ArrayList<Surah> surahlist = new ArrayList<Surah>();
		while (cursor.moveToNext()) {
			Surah surah = new Surah();
			surah.setSurahID(cursor.getInt(cursor.getColumnIndexOrThrow("surah_id")));
			surah.setSurahAyath(cursor.getInt(cursor.getColumnIndexOrThrow("ayath")));
			surah.setSurahNameEng(cursor.getString(cursor.getColumnIndexOrThrow("name_eng")));
			surah.setSurahNameArabic(cursor.getString(cursor.getColumnIndexOrThrow("name_arabic")));
			surah.setSurahNameTrans(cursor.getString(cursor.getColumnIndexOrThrow("name_trans")));
			surah.setAudiodatalink(cursor.getString(cursor.getColumnIndexOrThrow("audio_link")));
			surahlist.add(surah);
		}
		cursor.close();
		return surahlist;
	}

	/************************************************************************
	 * Qaris
	 ***********************************************************************/

	public ArrayList<QariInfo> getQariInfo() {
		Cursor cursor = getReadableDatabase().query(TABLE_QARI, null, null, null, null, null, "_id");
		ArrayList<QariInfo> qarilist = new ArrayList<QariInfo>();
		while (cursor.moveToNext()) {
			QariInfo qari = new QariInfo();
			qari.setQariName(cursor.getString(cursor.getColumnIndexOrThrow("qari_name")));
			qari.setQariLink(cursor.getString(cursor.getColumnIndexOrThrow("qari_link")));
			qarilist.add(qari);
		}
		cursor.close();
		return qarilist;
	}

	public int getCountQariInfo() {
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_QARI);
	}

	public void delete_all_Qari_Info() {
		// Removes the rows but does not reset AUTOINCREMENT, so qaris added afterwards get higher
		// _id values than any before; their relative order still follows insertion.
		getWritableDatabase().delete(TABLE_QARI, null, null);
	}

	public void add_Qari_Info(ArrayList<QariInfo> qarilist) {
		SQLiteDatabase db = getWritableDatabase();
		for (QariInfo qari : qarilist) {
			ContentValues values = new ContentValues();
			values.put("qari_name", qari.getQariName());
			values.put("qari_link", qari.getQariLink());
			db.insert(TABLE_QARI, null, values);
		}
	}

	/************************************************************************
	 * Promoted apps
	 ***********************************************************************/

	public ArrayList<PromotedApps> getPromotedAppsData() {
		// No ORDER BY, so rows come in whatever order SQLite yields them.
		Cursor cursor = getReadableDatabase().query(TABLE_PROMOTED_APPS, null, null, null, null, null, null);
		ArrayList<PromotedApps> appslist = new ArrayList<PromotedApps>();
		while (cursor.moveToNext()) {
			PromotedApps app = new PromotedApps();
			app.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
			app.setImage_path(cursor.getString(cursor.getColumnIndexOrThrow("image_path")));
			app.setPacakge_name(cursor.getString(cursor.getColumnIndexOrThrow("package_name")));
			app.setMore_apps_link(cursor.getString(cursor.getColumnIndexOrThrow("more_apps_link")));
			appslist.add(app);
		}
		cursor.close();
		return appslist;
	}

	public int getCountPromotedApps() {
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_PROMOTED_APPS);
	}

	public void delete_all_promoted_apps() {
		getWritableDatabase().delete(TABLE_PROMOTED_APPS, null, null);
	}

	public void addPromotedAppsData(ArrayList<PromotedApps> appslist) {
		SQLiteDatabase db = getWritableDatabase();
		for (PromotedApps app : appslist) {
			ContentValues values = new ContentValues();
			values.put("id", app.getId());
			values.put("image_path", app.getImage_path());
			values.put("package_name", app.getPacakge_name());
			values.put("more_apps_link", app.getMore_apps_link());
			db.insert(TABLE_PROMOTED_APPS, null, values);
		}
	}

	/************************************************************************
	 * Playlists
	 ***********************************************************************/

	public ArrayList<String> getPlaylist() {
		Cursor cursor = getReadableDatabase().query(TABLE_PLAYLIST, null, null, null, null, null, "name");
		ArrayList<String> playlist = new ArrayList<String>();
		while (cursor.moveToNext()) {
			// Column 0 is name, the table's only column.
			playlist.add(cursor.getString(0));
		}
		cursor.close();
		return playlist;
	}

	public ArrayList<Surah> getPlaylist_data(String playlist_name) {
		// Inner join with ? binding. Only ids present in surah_info come back, and a name
		// containing quotes needs no escaping. With no ORDER BY, the order is SQLite's rather than
		// the order of selection.
		return readSurahs(getReadableDatabase().rawQuery("SELECT s.* FROM " + TABLE_SURAH + " s JOIN "
				+ TABLE_PLAYLIST_DATA + " p ON s.surah_id = p.surah_id WHERE p.playlist_name = ?",
				new String[] { playlist_name }));
	}

	/**
	 * Stores the playlist under its name with the given surah numbers; a playlist of that name
	 * keeps its name and gets these surahs in place of its old ones.
	 */
	public void add_Playlist(String playlist_name, ArrayList<String> surah_ids) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues name = new ContentValues();
		name.put("name", playlist_name);
		// The name is inserted first so an edited playlist keeps its row, then its old surahs are
		// cleared before the new ones are added. Without the delete, saving again would stack old
		// and new ids.
		db.insertWithOnConflict(TABLE_PLAYLIST, null, name, SQLiteDatabase.CONFLICT_IGNORE);
		delete_playlist_data(playlist_name);
		for (String surah_id : surah_ids) {
			ContentValues values = new ContentValues();
			values.put("playlist_name", playlist_name);
			// parseInt throws NumberFormatException on a non-numeric id, and by then the old
			// surahs are already gone.
			values.put("surah_id", Integer.parseInt(surah_id));
			db.insert(TABLE_PLAYLIST_DATA, null, values);
		}
	}

	public void delete_playlist_data(String playlist_name) {
		getWritableDatabase().delete(TABLE_PLAYLIST_DATA, "playlist_name = ?", new String[] { playlist_name });
	}

	public void delete_playlist(String playlist_name) {
		// Removes only the name row; the playlist's surah rows stay until delete_playlist_data is
		// called for the same name.
		getWritableDatabase().delete(TABLE_PLAYLIST, "name = ?", new String[] { playlist_name });
	}
}
