/*
 * Base for Robolectric tests. Each test starts with a fresh SqliteHelper on the test application
 * and a running content server, and the shadows are set so media players report a length and
 * images must be valid. Subclasses seed the database, lay audio files where ZipDownloader would
 * put them and start activities. They then drive the main looper with waitFor or idleFor, since
 * background work posts its results there.
 */
package com.Garbemex.AlQuranMP3;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.Garbemex.AppdataUtils.DataManager;
import com.Garbemex.DataBase.SqliteHelper;
import com.Garbemex.stubs.ContentServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * What every test of the app needs: the content-server stand-in, a device's main looper, and
 * the media info and image decoding of a device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Application app;
	protected SqliteHelper db;
	/**
	 * Every MediaPlayer created during a test, in creation order, as collected by the create
	 * listener set in startDevice.
	 */
	protected List<android.media.MediaPlayer> players = new ArrayList<>();
	protected HttpServer server;

	@Before
	public void startDevice() throws IOException {
		app = RuntimeEnvironment.getApplication();
		db = new SqliteHelper(app);
		server = ContentServer.start();
		// Each source reports a 1000 ms duration and no preparation delay, so prepare completes at
		// once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		// A device decodes no bitmap from a missing file.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
	}

	protected void stopServerNow() {
		// Setting server to null makes the @After stop skip it; restartServer sets it again.
		server.stop(0);
		server = null;
	}

	protected void restartServer() throws IOException {
		server = ContentServer.start();
	}

	/** Runs the main looper, as a device does, until the condition holds. */
	protected void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The 20 s deadline is checked before each 20 ms sleep. Idling the looper runs callbacks
		// that worker threads have posted, such as ZipDownloader's.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected void idleFor(long millis) {
		// Advances the looper's clock by millis and runs the delayed tasks that fall due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Stores the stand-in server's lists, as the splash screen stores them. */
	protected void seed() throws IOException {
		DataManager dataManager = new DataManager(app);
		db.add_Surah_Info(dataManager.parseSurahJson(data("surah_index.json")));
		db.add_Qari_Info(dataManager.parseQariJson(data("qari_list.json")));
		db.addPromotedAppsData(dataManager.parsePromotedAppsData(data("promoted_apps.json")));
	}

	protected String data(String name) throws IOException {
		// The path is relative to the working directory of the test run.
		return new String(Files.readAllBytes(Paths.get("stubs/data", name)), StandardCharsets.UTF_8);
	}

	protected File audioDir(int surahId, String qari) {
		// Same path as ZipDownloader.getAudioDir, with spaces stripped from the whole path, so
		// files land where the players look.
		return new File((Environment.getExternalStorageDirectory().getAbsolutePath() + "/.AlQuranIS/"
				+ surahId + "/" + qari + "/").replaceAll(" ", ""));
	}

	/** Puts a downloaded surah's files, 0.mp3 to last.mp3, where the players read them. */
	protected void audio(int surahId, String qari, int last) throws IOException {
		File dir = audioDir(surahId, qari);
		dir.mkdirs();
		// Surah 9 has no 0.mp3. So audio(1, q, 7) writes eight files, 0 to 7, while audio(9, q, 7)
		// writes seven; each file holds one byte.
		for (int ayah = surahId == 9 ? 1 : 0; ayah <= last; ayah++)
			Files.write(new File(dir, ayah + ".mp3").toPath(), new byte[] { 1 });
	}

	protected <T extends Activity> T start(Class<T> activity) {
		return Robolectric.buildActivity(activity).setup().get();
	}

	protected Intent nextStarted() {
		// Pops the intent, so a second call returns the next one, or null if there is none.
		return shadowOf(app).getNextStartedActivity();
	}

	protected View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected String lastNotification() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 0 is the id NotificationBroadCast posts under; a missing text gives the string
		// "null".
		return String.valueOf(shadowOf(manager).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT));
	}
}
