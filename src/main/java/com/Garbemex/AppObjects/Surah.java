/*
 * Plain holder with no logic, filled either from the server's JSON by DataManager.parseSurahJson
 * or from the surah_info table by SqliteHelper.readSurahs. surahID is that table's primary key, so
 * storing a surah whose number is already stored replaces the earlier row; Sort_Surah also orders
 * by it.
 */
package com.Garbemex.AppObjects;

/**
 * One surah of the index: its number, ayat count, names and the name of its audio zip on the
 * content server.
 */
public class Surah {
	/**
	 * Also the id that playlists store, and the folder name under .AlQuranIS where ZipDownloader
	 * unpacks the surah's audio.
	 */
	private int surahID;
	private int surahAyath;
	private String surahNameEng;
	private String surahNameArabic;
	private String surahNameTrans;
	private String audiodatalink;

	public int getSurahID() {
		return surahID;
	}

	public void setSurahID(int surahID) {
		this.surahID = surahID;
	}

	public int getSurahAyath() {
		return surahAyath;
	}

	public void setSurahAyath(int surahAyath) {
		this.surahAyath = surahAyath;
	}

	public String getSurahNameEng() {
		return surahNameEng;
	}

	public void setSurahNameEng(String surahNameEng) {
		this.surahNameEng = surahNameEng;
	}

	public String getSurahNameArabic() {
		return surahNameArabic;
	}

	public void setSurahNameArabic(String surahNameArabic) {
		this.surahNameArabic = surahNameArabic;
	}

	public String getSurahNameTrans() {
		return surahNameTrans;
	}

	public void setSurahNameTrans(String surahNameTrans) {
		this.surahNameTrans = surahNameTrans;
	}

	public String getAudiodatalink() {
		return audiodatalink;
	}

	public void setAudiodatalink(String audiodatalink) {
		this.audiodatalink = audiodatalink;
	}
}
