/*
 * Maps a link index to an entry of the linkArray string-array resource; the constants are the
 * indexes used, and other values fail on array access.
 */
package com.Garbemex.connectionUtils;

import android.content.Context;

import com.Garbemex.AlQuranMP3.R;

public class UrlSetting {
	public static final int SURAH_INDEX_LINK = 0;
	public static final int AYAH_LINK = 1;
	public static final int ARABIC_AUDIO_LINK = 2;
	public static final int QARI_LIST_LINK = 3;
	public static final int PROMOTED_APPS_LINK = 4;

	public static String getUrl(Context context, int linkid) {
		String linkarray[] = context.getResources().getStringArray(R.array.linkArray);
		return linkarray[linkid];
	}

}
