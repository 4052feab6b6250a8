/*
 * Checks the main player screen: the surah list and its rows, playback of downloaded audio with
 * its controls and seek bar, and choosing a qari. It also covers the drop-down menu's links, the
 * rate dialog across starts, and the exit dialog with its promoted app. The static helpers read
 * views by id and are shared with the download and playlist tests. Audio is laid out per qari with
 * audio(), before or during a test, and the player finds it when a row is tapped.
 */
package com.Garbemex.AlQuranMP3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Garbemex.AppdataUtils.DataManager;
import com.google.android.gms.ads.AdView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SurahPlayerActivityTest extends AppTest {
	private static final String QARI = "Mishary Rashid Alafasy";

	static ListView list(Activity activity) {
		// The playlist screen uses the same list id, so this helper works there too.
		return (ListView) activity.findViewById(R.id.surahindex_listview);
	}

	static String text(Activity activity, int id) {
		// Searches from the decor view, so any view in the window is found.
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static int speaker(View row) {
		// Returns the drawable's resource id, so icons compare as R.drawable ids.
		return shadowOf(((ImageView) row.findViewById(R.id.speaker_img)).getDrawable()).getCreatedFromResId();
	}

	static int background(Activity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void theListShowsEachSurahWithItsDownloadedAudio() throws Exception {
		seed();
		audio(114, QARI, 6);
		SurahPlayerActivity player = start(SurahPlayerActivity.class);
		assertEquals(QARI, text(player, R.id.player_qariname_text));
		// Before anything plays, the track text shows the first surah at 0 of 7.
		assertEquals("Ayat   0/7    |  ", text(player, R.id.player_traks_textview));
		View first = row(list(player), 0);
		// The row drops "Surah " from the stored English name and prefixes the number, so "Surah
		// Al-Fatiha" becomes "1. Al-Fatiha".
		assertEquals("1. Al-Fatiha", text(first, R.id.row_surahnameeng));
		// The info line is the ayat count followed by the translated name.
		assertEquals("7, The Opening", text(first, R.id.row_surahinfo));
		assertEquals("الفاتحة", text(first, R.id.row_surahnamearabic));
		assertNotEquals(Typeface.DEFAULT, ((TextView) first.findViewById(R.id.row_surahnamearabic)).getTypeface());
		// The speaker icon is off for a surah without audio and on for 114, whose six files were
		// laid out.
		assertEquals(R.drawable.speaker_off_icon, speaker(first));
		assertEquals(R.drawable.speaker_on_icon, speaker(row(list(player), 4)));
		// Row backgrounds alternate between grey and white.
		assertEquals(0xFFEFEFEF, ((ColorDrawable) first.getBackground()).getColor());
		assertEquals(0xFFFFFFFF, ((ColorDrawable) row(list(player), 1).getBackground()).getColor());
		assertTrue(player.findViewById(R.id.adview) instanceof AdView);
	}

	@Test
	public void aDownloadedSurahPlaysFileAfterFileUnderThePlayerControls() throws Exception {
		seed();
		audio(1, QARI, 7);
		audio(114, QARI, 6);
		SurahPlayerActivity player = start(SurahPlayerActivity.class);
		// Row 4 is surah 114, which starts playing at once from file 0.
		list(player).performItemClick(null, 4, 4);
		MediaPlayer mp = players.get(players.size() - 1);
		assertTrue(mp.isPlaying());
		assertEquals("Ayat   0/6    |  ", text(player, R.id.player_traks_textview));
		// The play button shows pause while playing and play_btn while paused.
		assertEquals(R.drawable.pause, background(player, R.id.player_play_btn));
		click(player, R.id.player_next_btn);
		click(player, R.id.player_play_btn);
		assertFalse(mp.isPlaying());
		assertEquals(R.drawable.play_btn, background(player, R.id.player_play_btn));
		click(player, R.id.player_play_btn);
		assertTrue(mp.isPlaying());
		assertFalse(new DataManager(app).isAdsRemoved());
		click(player, R.id.player_next_btn);
		assertEquals("Ayat   2/6    |  ", text(player, R.id.player_traks_textview));

		list(player).performItemClick(null, 0, 0);
		// Tapping another row switches surah; Fatiha starts at 1 and its row is highlighted.
		assertEquals("Ayat   1/7    |  ", text(player, R.id.player_traks_textview));
		assertEquals(0xFF096268, ((TextView) row(list(player), 0).findViewById(R.id.row_surahnameeng)).getCurrentTextColor());
		// A second of idle time lets the current file end, so play moves on to the next file.
		idleFor(1000);
		assertEquals("Ayat   2/7    |  ", text(player, R.id.player_traks_textview));
		click(player, R.id.player_next_btn);
		assertEquals("Ayat   3/7    |  ", text(player, R.id.player_traks_textview));
		click(player, R.id.player_prev_btn);
		assertEquals("Ayat   2/7    |  ", text(player, R.id.player_traks_textview));

		SeekBar seekbar = (SeekBar) player.findViewById(R.id.player_seekbar);
		// The seek bar runs from 0 to 1000; releasing it at 400 makes the player seek, and the
		// test expects position 400.
		assertEquals(1000, seekbar.getMax());
		seekbar.setProgress(400);
		player.onStopTrackingTouch(seekbar);
		idleFor(0);
		assertEquals(400, mp.getCurrentPosition());

		// Five next presses reach 7/7; when that file ends, playback stops and the button shows
		// play_btn_bg rather than play_btn.
		for (int i = 0; i < 5; i++)
			click(player, R.id.player_next_btn);
		assertEquals("Ayat   7/7    |  ", text(player, R.id.player_traks_textview));
		idleFor(1000);
		assertFalse(mp.isPlaying());
		assertEquals(R.drawable.play_btn_bg, background(player, R.id.player_play_btn));

		// Audio laid out after start is found when its row is tapped.
		audio(9, QARI, 129);
		list(player).performItemClick(null, 1, 1);
		assertEquals("Ayat   1/129    |  ", text(player, R.id.player_traks_textview));
	}

	@Test
	public void choosingAQariStoresItAndShowsHisDownloads() throws Exception {
		seed();
		audio(112, "Abdul Basit", 4);
		SurahPlayerActivity player = start(SurahPlayerActivity.class);
		assertEquals(R.drawable.speaker_off_icon, speaker(row(list(player), 2)));
		click(player, R.id.topbar_more_btn);
		click(player, R.id.dropdown_qari_btn);
		ListView qaris = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_dialog);
		assertEquals(3, qaris.getAdapter().getCount());
		// The choice is stored and the rows are redrawn for the new qari, so 112 now shows the
		// speaker-on icon.
		qaris.performItemClick(null, 1, 1);
		assertEquals("Abdul Basit", new DataManager(app).getQariInfo().getQariName());
		assertEquals("Abdul Basit", text(player, R.id.player_qariname_text));
		assertEquals(R.drawable.speaker_on_icon, speaker(row(list(player), 2)));
	}

	@Test
	public void theMenuOpensItsPages() throws Exception {
		seed();
		SurahPlayerActivity player = start(SurahPlayerActivity.class);
		int[] buttons = { R.id.dropdown_Rate_us_btn, R.id.dropdown_moreapp_btn, R.id.dropdown_Like_us_btn,
				R.id.dropdown_more_quran_btn };
		String[] pages = { "market://details?id=com.Garbemex.AlQuranMP3", "market://search?q=\\SamplePublisher\\",
				"https://www.facebook.com/samplepublisher", "MoreQuransActivity" };
		for (int i = 0; i < buttons.length; i++) {
			click(player, R.id.topbar_more_btn);
			assertEquals(View.VISIBLE, player.findViewById(R.id.dropdownContainer).getVisibility());
			click(player, buttons[i]);
			Intent page = nextStarted();
			// The first three pages compare by URI, the last by the activity's short class name
			// without its leading dot.
			assertEquals(pages[i], i < 3 ? page.getDataString() : page.getComponent().getShortClassName().substring(1));
		}
	}

	@Test
	public void theRateDialogShowsFromTheSecondStartAndLaterKeepsIt() throws Exception {
		seed();
		start(SurahPlayerActivity.class);
		// No rate dialog appears on the first start.
		assertNull(ShadowDialog.getLatestDialog());
		start(SurahPlayerActivity.class);
		Dialog rate = ShadowDialog.getLatestDialog();
		// Later hides the dialog, but it comes back on the next start.
		rate.findViewById(R.id.RateDialog_Later_btn).performClick();
		assertFalse(rate.isShowing());
		start(SurahPlayerActivity.class);
		rate = ShadowDialog.getLatestDialog();
		assertTrue(rate.isShowing());
		// Never ends the dialog: the fourth start adds no new one, so the latest dialog is the
		// same object.
		rate.findViewById(R.id.RateDialog_Never_btn).performClick();
		start(SurahPlayerActivity.class);
		assertSame(rate, ShadowDialog.getLatestDialog());
	}

	@Test
	public void rateOpensTheStorePageAndEndsTheRateDialog() throws Exception {
		seed();
		start(SurahPlayerActivity.class);
		start(SurahPlayerActivity.class);
		Dialog rate = ShadowDialog.getLatestDialog();
		// Rating also ends the dialog for later starts.
		rate.findViewById(R.id.RateDilog_rate_btn).performClick();
		assertEquals("market://details?id=com.Garbemex.AlQuranMP3", nextStarted().getDataString());
		start(SurahPlayerActivity.class);
		assertSame(rate, ShadowDialog.getLatestDialog());
	}

	@Test
	public void backShowsThePromotedAppOnTheExitDialog() throws Exception {
		seed();
		SurahPlayerActivity player = start(SurahPlayerActivity.class);
		File cached = new File(player.getCacheDir(), "image.jpg");
		// The promoted app's image appears in the cache after start; back deletes that file and
		// shows the image in the exit dialog.
		waitFor(cached::exists);
		player.onBackPressed();
		assertFalse(cached.exists());
		Dialog exit = ShadowDialog.getLatestDialog();
		ImageView image = (ImageView) exit.findViewById(R.id.img_downloaded);
		assertEquals(96, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		image.performClick();
		String page = nextStarted().getDataString();
		// Either of two promoted apps may be the one shown.
		assertTrue(page, page.equals("market://details?id=com.example.quranreader")
				|| page.equals("market://details?id=com.example.prayertimes"));
		exit.findViewById(R.id.More_apps).performClick();
		assertEquals("market://search?q=\\Example Publisher\\", nextStarted().getDataString());
		// Return closes the dialog without finishing the player.
		exit.findViewById(R.id.ExitDialog_return_btn).performClick();
		assertFalse(exit.isShowing());
		assertFalse(player.isFinishing());

		player.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.ExitDialog_Exit_btn).performClick();
		assertTrue(player.isFinishing());
	}
}
