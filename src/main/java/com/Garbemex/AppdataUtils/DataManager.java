/*
 * Turns the server's JSON arrays into Surah, QariInfo and PromotedApps lists, reads stored qaris
 * back through SqliteHelper, and keeps small settings in the private preferences file named by
 * PREFS_NAME. The parsers only build lists; storing them is left to the caller, as AppTest.seed
 * does with the add methods of SqliteHelper. The chosen qari is kept as two preference strings
 * rather than as a table row, and getQariInfo falls back to the table when none has been chosen.
 */
package com.Garbemex.AppdataUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.Garbemex.AppObjects.PromotedApps;
import com.Garbemex.AppObjects.QariInfo;
import com.Garbemex.AppObjects.Surah;
import com.Garbemex.DataBase.SqliteHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the content server's JSON and keeps the user's settings: the chosen qari, the rate
 * dialog's tag and whether the app was started before.
 */
public class DataManager {
	private static final String PREFS_NAME = "AlQuranMP3";
	private SqliteHelper db;
	private SharedPreferences prefs;

	public DataManager(Context context) {
		db = new SqliteHelper(context);
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/************************************************************************
	 * The server's lists: each is a JSON array of objects
	 ***********************************************************************/

	public ArrayList<Surah> parseSurahJson(String datajson) {
		// On a JSONException the loop stops and whatever was built so far is returned. Unparsable
		// text gives an empty list, and if the third object lacks a key, the first two surahs are
		// kept and the rest are dropped.
		ArrayList<Surah> surahlist = new ArrayList<Surah>();
		try {
			JSONArray array = new JSONArray(datajson);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Surah surah = new Surah();
				surah.setSurahID(object.getInt("id"));
				surah.setSurahAyath(object.getInt("ayat"));
				surah.setSurahNameEng(object.getString("name_eng"));
				surah.setSurahNameArabic(object.getString("name_arabic"));
				surah.setSurahNameTrans(object.getString("name_trans"));
				surah.setAudiodatalink(object.getString("audio"));
				surahlist.add(surah);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return surahlist;
	}

	public ArrayList<QariInfo> parseQariJson(String datajson) {
		ArrayList<QariInfo> qarilist = new ArrayList<QariInfo>();
		try {
			JSONArray array = new JSONArray(datajson);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				QariInfo qari = new QariInfo();
				qari.setQariName(object.getString("name"));
				qari.setQariLink(object.getString("link"));
				qarilist.add(qari);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return qarilist;
	}

	public ArrayList<PromotedApps> parsePromotedAppsData(String datajson) {
		ArrayList<PromotedApps> appslist = new ArrayList<PromotedApps>();
		try {
			JSONArray array = new JSONArray(datajson);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				PromotedApps app = new PromotedApps();
				app.setId(object.getInt("id"));
				app.setImage_path(object.getString("image"));
				app.setPacakge_name(object.getString("package"));
				app.setMore_apps_link(object.getString("more_apps"));
				appslist.add(app);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return appslist;
	}

	/************************************************************************
	 * Qaris
	 ***********************************************************************/

	public ArrayList<QariInfo> getQariList() {
		return db.getQariInfo();
	}

	public void storeQariInfo(QariInfo qariInfo) {
		// commit writes synchronously, so a read made straight afterwards sees both keys. Name and
		// link go in one edit, so they are written together.
		prefs.edit().putString("qari_name", qariInfo.getQariName())
				.putString("qari_link", qariInfo.getQariLink()).commit();
	}

	/**
	 * The chosen qari; before any choice, the first stored one.
	 */
	public QariInfo getQariInfo() {
		// Only the name key is tested. If no qari has been chosen and the qari table is empty,
		// get(0) throws IndexOutOfBoundsException, so the table must be filled first. The fallback
		// is the row with the lowest _id, which is the first qari inserted.
		if (!prefs.contains("qari_name")) {
			return getQariList().get(0);
		}
		QariInfo qariInfo = new QariInfo();
		qariInfo.setQariName(prefs.getString("qari_name", ""));
		qariInfo.setQariLink(prefs.getString("qari_link", ""));
		return qariInfo;
	}

	/************************************************************************
	 * Rate dialog, first start and ads
	 ***********************************************************************/

	public String getRateAppTag() {
		// Defaults to "show" until setRateAppTag stores another value.
		return prefs.getString("rate_app_tag", "show");
	}

	public void setRateAppTag(String tag) {
		prefs.edit().putString("rate_app_tag", tag).commit();
	}

	public String getisFirstTime() {
		// Defaults to "first_time" until setisFirstTime stores another value.
		return prefs.getString("is_first_time", "first_time");
	}

	public void setisFirstTime(String tag) {
		prefs.edit().putString("is_first_time", tag).commit();
	}

	// Only a purchase of the "remove_ads" item would set this; the app sells none.
	public boolean isAdsRemoved() {
		return prefs.getBoolean("remove_ads", false);
	}
}
