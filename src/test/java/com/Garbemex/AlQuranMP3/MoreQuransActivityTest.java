/*
 * Checks the list of other Quran apps: five rows with a title and an icon, where a tap opens the
 * app's store page, or its web page when no activity can take the store intent.
 */
package com.Garbemex.AlQuranMP3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

public class MoreQuransActivityTest extends AppTest {

	@Test
	public void fiveAppsOpenTheirStorePageOrElseTheWebPage() {
		MoreQuransActivity more = start(MoreQuransActivity.class);
		ListView list = (ListView) more.findViewById(R.id.more_quran_listview);
		assertEquals(5, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("AlQuran MultiLang Translation (41 Translations)", SurahPlayerActivityTest.text(first, R.id.quran_text));
		assertEquals(R.drawable.quran_multilang,
				shadowOf(((ImageView) first.findViewById(R.id.icon_quran)).getDrawable()).getCreatedFromResId());
		// Without activity checks every intent counts as started, so row 4's store URI is recorded
		// as it is.
		list.performItemClick(null, 4, 4);
		assertEquals("market://details?id=com.Garbemex.TajweedQuranReader", nextStarted().getDataString());

		Intent web = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/details?id=com.Garbemex.AlQuranUrdu"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
		// checkActivities(true) makes startActivity fail for intents that nothing resolves. Only
		// the web intent has a resolver, so row 1's store intent fails and the activity falls back
		// to the web URI.
		shadowOf(app).checkActivities(true);
		list.performItemClick(null, 1, 1);
		assertEquals(web.getDataString(), nextStarted().getDataString());
	}
}
