/*
 * Covers playlists end to end. They are created in Surah_Selection from the player's menu, listed
 * and deleted from the load dialog, and played in Showing_Playlist_Data, which also edits them,
 * downloads their audio and switches qari. Playlists are stored either through db.add_Playlist or
 * the selection screen, and assertions read them back with getPlaylist and getPlaylist_data.
 * Robolectric does not launch activities started by a click, so each test builds the next one from
 * the intent that nextStarted returns.
 */
package com.Garbemex.AlQuranMP3;

import static com.Garbemex.AlQuranMP3.SurahPlayerActivityTest.list;
import static com.Garbemex.AlQuranMP3.SurahPlayerActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Garbemex.AppObjects.Surah;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PlaylistTest extends AppTest {
	private static final String QARI = "Mishary Rashid Alafasy";

	private Surah_Selection selection(Intent intent) {
		// setup runs create, start and resume, so the list is filled when this returns.
		return Robolectric.buildActivity(Surah_Selection.class, intent).setup().get();
	}

	private ListView selectionList(Activity selection) {
		return (ListView) selection.findViewById(R.id.selection_listview);
	}

	private void check(View row) {
		// Clicking the checkbox toggles it, so a second call on a checked surah unchecks it.
		row.findViewById(R.id.checkBox1).performClick();
	}

	private void save(Activity selection, String name) {
		((EditText) selection.findViewById(R.id.playlist_name_edittext)).setText(name);
		// The activity validates both the name and the selection before storing.
		click(selection, R.id.save_playlist_btn);
	}

	private List<Integer> surahs(String playlist) {
		List<Integer> ids = new ArrayList<>();
		for (Surah surah : db.getPlaylist_data(playlist))
			ids.add(surah.getSurahID());
		// The order of getPlaylist_data is not relied on, so the ids are sorted.
		ids.sort(null);
		return ids;
	}

	private ListView loadPlaylistDialog(Activity player) {
		click(player, R.id.topbar_more_btn);
		click(player, R.id.dropdown_load_playlist_btn);
		// Returns null when no dialog has been shown at all, which is how the no-playlist case is
		// detected.
		return ShadowDialog.getLatestDialog() == null ? null
				: (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_dialog);
	}

	private ActivityController<Showing_Playlist_Data> showPlaylist(String name) {
		return Robolectric.buildActivity(Showing_Playlist_Data.class,
				new Intent(app, Showing_Playlist_Data.class).putExtra("playlist_name", name)).setup();
	}

	/**
	 * Static and handed the test so other classes can share it; it writes straight to the database
	 * without going through the UI.
	 */
	private static void addPlaylist(AppTest test, String name, String... surahs) {
		test.db.add_Playlist(name, new ArrayList<>(Arrays.asList(surahs)));
	}

	@Test
	public void aPlaylistIsCreatedFromThePlayersMenu() throws Exception {
		seed();
		SurahPlayerActivity player = start(SurahPlayerActivity.class);
		click(player, R.id.topbar_more_btn);
		click(player, R.id.dropdown_create_playlist_btn);
		Surah_Selection selection = selection(nextStarted());
		// Rows 4 and 0 are surahs 114 and 1, which come back sorted as 1 and 114.
		check(row(selectionList(selection), 4));
		check(row(selectionList(selection), 0));
		save(selection, "Night");
		// A valid save finishes the selection screen.
		assertTrue(selection.isFinishing());
		assertEquals(Arrays.asList("Night"), db.getPlaylist());
		assertEquals(Arrays.asList(1, 114), surahs("Night"));
	}

	@Test
	public void savingWithoutANameOrASurahStoresNothing() throws Exception {
		seed();
		Surah_Selection selection = start(Surah_Selection.class);
		// The name is checked before the selection: with neither a name nor a surah, the name
		// toast is the one shown.
		save(selection, "");
		assertEquals("Please enter a playlist name", ShadowToast.getTextOfLatestToast());
		save(selection, "Night");
		assertEquals("Please select at least one surah", ShadowToast.getTextOfLatestToast());
		assertFalse(selection.isFinishing());
		assertTrue(db.getPlaylist().isEmpty());
	}

	@Test
	public void aRecycledRowChecksItsOwnSurah() throws Exception {
		seed();
		Surah_Selection selection = start(Surah_Selection.class);
		ListView list = selectionList(selection);
		View row = row(list, 0);
		check(row);
		// getView reuses row 0's view for position 1, as the list does when scrolling; the box
		// must show position 1's own state, unchecked.
		View recycled = list.getAdapter().getView(1, row, list);
		assertFalse(((CheckBox) recycled.findViewById(R.id.checkBox1)).isChecked());
		check(recycled);
		save(selection, "Night");
		// The result 1 and 9 shows that checking the recycled view marked surah 9 and left surah 1
		// checked.
		assertEquals(Arrays.asList(1, 9), surahs("Night"));
	}

	@Test
	public void aLoadedPlaylistPlaysItsSurahsInNumberOrder() throws Exception {
		seed();
		audio(113, QARI, 5);
		audio(114, QARI, 6);
		audio(9, QARI, 129);
		// Stored as 114, 9, 113, but listed by surah number as 9, 113, 114.
		addPlaylist(this, "Night", "114", "9", "113");
		SurahPlayerActivity player = start(SurahPlayerActivity.class);
		loadPlaylistDialog(player).performItemClick(null, 0, 0);
		Showing_Playlist_Data playlist = Robolectric.buildActivity(Showing_Playlist_Data.class, nextStarted()).setup().get();
		assertEquals("9. At-Tawbah", text(row(list(playlist), 0), R.id.row_surahnameeng));
		assertEquals("114. An-Nas", text(row(list(playlist), 2), R.id.row_surahnameeng));
		list(playlist).performItemClick(null, 0, 0);
		// At-Tawbah starts at 1, while the 113 row below starts at 0.
		assertEquals("Ayat   1/129    |  ", text(playlist, R.id.player_traks_textview));
		list(playlist).performItemClick(null, 1, 1);
		assertEquals("Ayat   0/5    |  ", text(playlist, R.id.player_traks_textview));
		click(playlist, R.id.player_next_btn);
		// The two play presses pause and then resume, so the next press moves from 1 to 2.
		click(playlist, R.id.player_play_btn);
		click(playlist, R.id.player_play_btn);
		click(playlist, R.id.player_next_btn);
		assertEquals("Ayat   2/5    |  ", text(playlist, R.id.player_traks_textview));
		// Four one-second idles play out the rest of 113, then play moves on to the next row, 114,
		// which becomes highlighted.
		for (int file = 2; file < 6; file++)
			idleFor(1000);
		assertEquals("Ayat   0/6    |  ", text(playlist, R.id.player_traks_textview));
		assertEquals(0xFF096268, ((TextView) row(list(playlist), 2).findViewById(R.id.row_surahnameeng)).getCurrentTextColor());
	}

	@Test
	public void loadingWithNoPlaylistSaysSo() throws Exception {
		seed();
		assertNull(loadPlaylistDialog(start(SurahPlayerActivity.class)));
		assertEquals("Sorry ! No playlist found !!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPlaylistSurahWithoutAudioDownloadsThenPlays() throws Exception {
		seed();
		// Neither surah has audio, so play asks for a download.
		addPlaylist(this, "Night", "1", "112");
		Showing_Playlist_Data playlist = showPlaylist("Night").get();
		click(playlist, R.id.player_play_btn);
		assertEquals("Download Required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		list(playlist).performItemClick(null, 1, 1);
		// Choosing the full Quran (item 1) and cancelling starts nothing; the reopened dialog has
		// the single-surah choice again, and Yes downloads only that surah.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		list(playlist).performItemClick(null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(0);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(5, audioDir(112, QARI).list().length);
		// Surah 9 is not in the playlist, so its missing folder shows that the full Quran was not
		// fetched.
		assertFalse(audioDir(9, QARI).exists());
		assertTrue(players.get(players.size() - 1).isPlaying());
		assertEquals(0xFF096268, ((TextView) row(list(playlist), 1).findViewById(R.id.row_surahnameeng)).getCurrentTextColor());
	}

	@Test
	public void deleteAsksThenRemovesThatPlaylistAndItsSurahs() throws Exception {
		seed();
		addPlaylist(this, "Morning", "1");
		addPlaylist(this, "Night", "9");
		ListView playlists = loadPlaylistDialog(start(SurahPlayerActivity.class));
		// The load dialog lists Morning then Night; reusing row 0's view for position 1 checks
		// that delete acts on the row's current playlist.
		View recycled = playlists.getAdapter().getView(1, row(playlists, 0), playlists);
		recycled.findViewById(R.id.custom_idialog_list_delete).performClick();
		// Delete first asks for confirmation, and nothing is removed until Yes.
		assertEquals(2, db.getPlaylist().size());
		ShadowDialog.getLatestDialog().findViewById(R.id.deleteDialog_yes_btn).performClick();
		assertEquals(Arrays.asList("Morning"), db.getPlaylist());
		assertTrue(surahs("Night").isEmpty());
		assertEquals(Arrays.asList(1), surahs("Morning"));
	}

	@Test
	public void editingAPlaylistShowsItsNewSurahsOnReturn() throws Exception {
		seed();
		audio(114, QARI, 6);
		addPlaylist(this, "Night", "114");
		ActivityController<Showing_Playlist_Data> controller = showPlaylist("Night");
		Showing_Playlist_Data playlist = controller.get();
		list(playlist).performItemClick(null, 0, 0);
		// While a playlist surah plays, the menu's load entry reads Edit playlist and opens
		// Surah_Selection for this playlist.
		assertEquals("Edit playlist", text(playlist, R.id.dropdown_load_playlist_textview));
		click(playlist, R.id.topbar_more_btn);
		click(playlist, R.id.dropdown_load_playlist_btn);
		Surah_Selection selection = selection(nextStarted());
		// The playlist's surahs come pre-checked: row 4 is 114.
		assertTrue(((CheckBox) row(selectionList(selection), 4).findViewById(R.id.checkBox1)).isChecked());
		check(row(selectionList(selection), 0));
		save(selection, "Night");
		// The list reloads on resume, so pause and resume show the edited playlist.
		controller.pause().resume();
		assertEquals(2, list(playlist).getAdapter().getCount());
		assertEquals("1. Al-Fatiha", text(row(list(playlist), 0), R.id.row_surahnameeng));
		// The track text still shows the surah that was playing.
		assertEquals("Ayat   0/6    |  ", text(playlist, R.id.player_traks_textview));

		list(playlist).performItemClick(null, 1, 1);
		click(playlist, R.id.topbar_more_btn);
		click(playlist, R.id.dropdown_load_playlist_btn);
		selection = selection(nextStarted());
		// Clicking Fatiha's checked box unchecks it, leaving 114 alone in the playlist.
		check(row(selectionList(selection), 0));
		save(selection, "Night");
		controller.pause().resume();
		assertEquals(1, list(playlist).getAdapter().getCount());
		assertEquals("Ayat   0/6    |  ", text(playlist, R.id.player_traks_textview));
	}

	@Test
	public void choosingAQariRebuildsThePlaylistForHim() throws Exception {
		seed();
		// Only the second qari has audio for 112, so play works only after the switch.
		audio(112, "Abdul Basit", 4);
		addPlaylist(this, "Night", "112");
		Showing_Playlist_Data playlist = showPlaylist("Night").get();
		click(playlist, R.id.topbar_more_btn);
		click(playlist, R.id.dropdown_qari_btn);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_dialog)).performItemClick(null, 1, 1);
		assertEquals("Abdul Basit", text(playlist, R.id.player_qariname_text));
		click(playlist, R.id.player_play_btn);
		assertTrue(players.get(players.size() - 1).isPlaying());
		assertEquals("Ayat   0/4    |  ", text(playlist, R.id.player_traks_textview));
	}
}
