/*
 * Drives the download flow from the player's surah list. Tapping a row without audio opens the
 * "Download Required" dialog, which offers this surah (item 0, preselected) or the full Quran
 * (item 1). Yes starts a download that shows a progress dialog and ends with a notification. The
 * tests poll with waitFor because downloads finish after the click returns, then check file counts
 * per surah folder, row icons, colours and the notification text. Rows 0 to 4 are surahs 1, 9,
 * 112, 113 and 114 of the seeded index.
 */
package com.Garbemex.AlQuranMP3;

import static com.Garbemex.AlQuranMP3.SurahPlayerActivityTest.list;
import static com.Garbemex.AlQuranMP3.SurahPlayerActivityTest.speaker;
import static com.Garbemex.AlQuranMP3.SurahPlayerActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class DownloadTest extends AppTest {
	/**
	 * The first seeded qari; downloads fill this qari's folders while no other qari is chosen.
	 */
	private static final String QARI = "Mishary Rashid Alafasy";

	/** Opens the player, taps the surah's row and answers Yes to the download dialog with that choice. */
	private SurahPlayerActivity download(int position, int choice) throws Exception {
		SurahPlayerActivity player = start(SurahPlayerActivity.class);
		answer(player, position, choice, DialogInterface.BUTTON_POSITIVE);
		return player;
	}

	/** Taps the surah's row and presses the button of the download dialog; choice 0 stands checked. */
	private void answer(SurahPlayerActivity player, int position, int choice, int button) {
		// The list index is passed as both position and id.
		list(player).performItemClick(null, position, position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Download Required", shadowOf(dialog).getTitle());
		if (choice != 0)
			shadowOf(dialog).clickOnItem(choice);
		// idleFor(0) runs posted work, so the button's action has taken effect before the caller
		// asserts.
		dialog.getButton(button).performClick();
		idleFor(0);
	}

	@Test
	public void oneSurahDownloadsThenPlays() throws Exception {
		seed();
		SurahPlayerActivity player = start(SurahPlayerActivity.class);
		// Choosing the full Quran and then cancelling starts nothing, and the reopened dialog
		// again has item 0 checked.
		answer(player, 2, 1, DialogInterface.BUTTON_NEGATIVE);
		answer(player, 2, 0, DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Only the tapped surah is fetched: 112 gets five files and Fatiha's folder is never made.
		assertEquals(5, audioDir(112, QARI).list().length);
		assertFalse(audioDir(1, QARI).exists());
		// Once done, the row shows the speaker-on icon, playback starts and the row name takes the
		// highlight colour.
		assertEquals(R.drawable.speaker_on_icon, speaker(row(list(player), 2)));
		assertTrue(players.get(players.size() - 1).isPlaying());
		assertEquals(0xFF096268, ((TextView) row(list(player), 2).findViewById(R.id.row_surahnameeng)).getCurrentTextColor());
		assertEquals("Surah Al-Ikhlas downloaded Successfully", lastNotification());

		audio(1, QARI, 6); // a download that stopped one file short
		// Six files in Fatiha's folder do not count as downloaded, so tapping row 0 asks again and
		// the download brings the folder to eight files.
		answer(player, 0, 0, DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(8, audioDir(1, QARI).list().length);
		// Fatiha's playback is shown from ayah 1 rather than 0.
		assertEquals("Ayat   1/7    |  ", text(player, R.id.player_traks_textview));
	}

	@Test
	public void theFullQuranDownloadsEverySurahStillMissing() throws Exception {
		seed();
		// Surah 113, prefilled with five files, counts as present: it keeps five files and the
		// notification reports four new surahs, not five.
		audio(113, QARI, 5);
		SurahPlayerActivity player = download(0, 1);
		waitFor(() -> audioDir(114, QARI).exists() && !ShadowDialog.getLatestDialog().isShowing());
		// Expected file counts, paired by index with the surah ids on the next line and with list
		// rows 0 to 4.
		int[] files = { 8, 129, 5, 6, 7 };
		int[] ids = { 1, 9, 112, 113, 114 };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(files[i], audioDir(ids[i], QARI).list().length);
			assertEquals(R.drawable.speaker_on_icon, speaker(row(list(player), i)));
		}
		assertEquals("4 New Surah's Downloaded", lastNotification());
	}

	@Test
	public void aFailedDownloadTellsTheUser() throws Exception {
		seed();
		// With the server stopped, both the single and the full download end in a "Connection
		// Error!" dialog and a notification naming the surah.
		stopServerNow();
		download(4, 0);
		waitFor(this::connectionErrorShown);
		assertEquals("Surah An-Nas Intrupted arabic audio while downloading", lastNotification());
		SurahPlayerActivity player = download(0, 1);
		waitFor(this::connectionErrorShown);
		assertEquals("Surah Al-Fatiha Intrupted while downloading", lastNotification());
		// After the restart the full download reports all five surahs, so the failed attempts left
		// none counted as downloaded.
		restartServer();
		answer(player, 0, 1, DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> audioDir(114, QARI).exists() && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("5 New Surah's Downloaded", lastNotification());
	}

	/**
	 * True only while the latest alert dialog is showing with the error title.
	 */
	private boolean connectionErrorShown() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog.isShowing() && "Connection Error!".equals(shadowOf(dialog).getTitle());
	}
}
