/*
 * Checks the data layer against the lists served at the app's configured URLs and against the
 * app's database. It parses the surah index, the qari list and the promoted apps from live service
 * calls. It also covers the stored qari choice, playlist storage and the sort order of audio
 * files. Tests that need stored rows call seed() first, and the shared db then reads back what
 * DataManager and its parsers wrote.
 */
package com.Garbemex.AlQuranMP3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.Garbemex.AppObjects.PromotedApps;
import com.Garbemex.AppObjects.QariInfo;
import com.Garbemex.AppObjects.Surah;
import com.Garbemex.AppdataUtils.DataManager;
import com.Garbemex.Sort.Sort_Audio;
import com.Garbemex.connectionUtils.ServiceHandler;
import com.Garbemex.connectionUtils.UrlSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class DataLayerTest extends AppTest {

	@Test
	public void theServersListsParse() {
		DataManager dataManager = new DataManager(app);
		ServiceHandler service = new ServiceHandler(app);
		// Each list comes from a POST to its configured URL, so these assertions pin both the
		// served JSON and the parser's field mapping; the index holds five surahs.
		ArrayList<Surah> surahs = dataManager.parseSurahJson(
				service.makeServiceCall(UrlSetting.getUrl(app, UrlSetting.SURAH_INDEX_LINK), ServiceHandler.POST));
		assertEquals(5, surahs.size());
		Surah fatiha = surahs.get(0);
		assertEquals(1, fatiha.getSurahID());
		assertEquals(7, fatiha.getSurahAyath());
		assertEquals("Surah Al-Fatiha", fatiha.getSurahNameEng());
		assertEquals("الفاتحة", fatiha.getSurahNameArabic());
		assertEquals("The Opening", fatiha.getSurahNameTrans());
		// The audio link is stored as the bare archive name, not a full URL.
		assertEquals("001.zip", fatiha.getAudiodatalink());

		ArrayList<QariInfo> qaris = dataManager.parseQariJson(
				service.makeServiceCall(UrlSetting.getUrl(app, UrlSetting.QARI_LIST_LINK), ServiceHandler.POST));
		// Index 1 is the entry the other tests pick when they switch reciter, so the served list
		// order matters to them too.
		assertEquals("Abdul Basit", qaris.get(1).getQariName());
		assertEquals("abdulbasit", qaris.get(1).getQariLink());

		ArrayList<PromotedApps> apps = dataManager.parsePromotedAppsData(
				service.makeServiceCall(UrlSetting.getUrl(app, UrlSetting.PROMOTED_APPS_LINK), ServiceHandler.POST));
		assertEquals(3, apps.get(2).getId());
		assertEquals("app3.png", apps.get(2).getImage_path());
		assertEquals("com.example.skipped", apps.get(2).getPacakge_name());
	}

	@Test
	public void theQariIsTheFirstStoredUntilOneIsChosen() throws Exception {
		// Until a choice is stored, getQariInfo returns the first qari of the seeded list.
		seed();
		DataManager dataManager = new DataManager(app);
		assertEquals("Mishary Rashid Alafasy", dataManager.getQariInfo().getQariName());
		dataManager.storeQariInfo(dataManager.getQariList().get(1));
		// Fresh DataManager instances read the choice back, so storeQariInfo keeps it beyond the
		// instance that stored it.
		assertEquals("Abdul Basit", new DataManager(app).getQariInfo().getQariName());
		assertEquals("abdulbasit", new DataManager(app).getQariInfo().getQariLink());
	}

	@Test
	public void aPlaylistIsStoredReadAndDeletedWithItsSurahs() throws Exception {
		seed();
		db.add_Playlist("Night", new ArrayList<>(Arrays.asList("114", "1")));
		db.add_Playlist("Morning", new ArrayList<>(Arrays.asList("9")));
		// Names come back in alphabetical order, not insertion order: Night was added before
		// Morning.
		assertEquals(Arrays.asList("Morning", "Night"), db.getPlaylist());
		List<Integer> ids = new ArrayList<>();
		for (Surah surah : db.getPlaylist_data("Night"))
			ids.add(surah.getSurahID());
		// The order of getPlaylist_data is not relied on, so the ids are sorted before comparing.
		Collections.sort(ids);
		assertEquals(Arrays.asList(1, 114), ids);

		// Adding under an existing name replaces that playlist's surahs: Night goes from 1 and 114
		// to 112 alone.
		db.add_Playlist("Night", new ArrayList<>(Arrays.asList("112")));
		assertEquals(112, db.getPlaylist_data("Night").get(0).getSurahID());
		assertEquals(1, db.getPlaylist_data("Night").size());

		// Surah rows and the name row are removed by separate calls, and Morning keeps its one
		// surah after both.
		db.delete_playlist_data("Night");
		db.delete_playlist("Night");
		assertEquals(Arrays.asList("Morning"), db.getPlaylist());
		assertTrue(db.getPlaylist_data("Night").isEmpty());
		assertEquals(1, db.getPlaylist_data("Morning").size());
	}

	@Test
	public void storingTheIndexAgainKeepsOneRowASurah() throws Exception {
		seed();
		// Seeding a second time must not duplicate rows, so the count stays at the index's five.
		seed();
		assertEquals(5, db.getCountSurahInfo());
	}

	@Test
	public void audioFilesSortByTheNumberInTheirNamesBismillahFirst() {
		List<String> files = new ArrayList<>(Arrays.asList("/a/1/x/10.mp3", "/a/1/x/9.mp3", "/a/1/x/1.mp3",
				"/a/1/x/0.mp3", "/a/1/x/2.mp3"));
		// Sort_Audio compares the numbers in the file names. A plain string sort would put 10.mp3
		// before 2.mp3 and 9.mp3, while here 0 comes first and 10 comes last.
		Collections.sort(files, new Sort_Audio());
		assertEquals(Arrays.asList("/a/1/x/0.mp3", "/a/1/x/1.mp3", "/a/1/x/2.mp3", "/a/1/x/9.mp3", "/a/1/x/10.mp3"),
				files);
	}
}
