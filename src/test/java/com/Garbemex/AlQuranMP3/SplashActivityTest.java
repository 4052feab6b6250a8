/*
 * Exercises the splash screen's startup paths. Online, it requests storage permission, stores the
 * surah, qari and promoted-app lists, and opens the player after a two-second delay. Offline, it
 * opens the player if data is already stored, and otherwise offers Retry and Exit. A failed
 * request shows an error dialog whose Retry carries on with the fetch. Connectivity is switched
 * through the ConnectivityManager shadow, and server failures come from stopping the server or
 * from handlers that drop the request.
 */
package com.Garbemex.AlQuranMP3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpExchange;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashActivityTest extends AppTest {

	/**
	 * The original active network, kept so that going back online can restore it after it was
	 * replaced with null.
	 */
	private NetworkInfo network;

	private void setOnline(boolean online) {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Read only on the first call, while the manager still holds the real network.
		if (network == null)
			network = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(online ? network : null);
	}

	@Test
	public void onlineStartAsksPermissionsStoresTheServerListsAndOpensThePlayer() throws Exception {
		SplashActivity splash = start(SplashActivity.class);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
		// The permission request is recorded as a started activity; consuming it here leaves only
		// what the splash itself starts.
		nextStarted(); // the permission request
		waitFor(() -> db.getCountSurahInfo() == 5);
		assertEquals(3, db.getCountQariInfo());
		assertEquals(3, db.getCountPromotedApps());
		// Nothing is started before the two-second delay, even with every list stored.
		assertNull(nextStarted());
		idleFor(2000);
		assertEquals(SurahPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void offlineWithStoredDataOpensThePlayer() throws Exception {
		seed();
		setOnline(false);
		SplashActivity splash = start(SplashActivity.class);
		nextStarted();
		idleFor(2000);
		assertEquals(SurahPlayerActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void offlineWithNothingStoredOffersRetryAndExit() throws Exception {
		setOnline(false);
		SplashActivity splash = start(SplashActivity.class);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connection Error", shadowOf(dialog).getTitle());
		assertEquals("You need internet first time plzzz ReConnect", shadowOf(dialog).getMessage());

		// Retry while still offline shows a new dialog rather than the old one and keeps the
		// splash open.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(0);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(dialog, again);
		assertTrue(again.isShowing());
		assertFalse(splash.isFinishing());
		again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(0);
		// Exit finishes the splash.
		assertTrue(splash.isFinishing());
	}

	@Test
	public void serverDownShowsTheRequestsErrorDialog() throws Exception {
		stopServerNow();
		start(SplashActivity.class);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Problem with Internet Connection please Retry...",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The failed request leaves nothing stored.
		assertEquals(0, db.getCountSurahInfo());
	}

	@Test
	public void aFailedListRequestOffersRetryWhichGoesOn() throws Exception {
		String[] lists = { "/qari_list", "/surah_index" };
		for (String list : lists)
			server.createContext(list, HttpExchange::close);
		start(SplashActivity.class);
		AlertDialog dialog = null;
		for (String list : lists) {
			AlertDialog answered = dialog;
			// A ProgressDialog is also an AlertDialog, so the wait skips it as well as the dialog
			// just answered.
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != answered
					&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
			dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Problem with Internet Connection please Retry...", shadowOf(dialog).getMessage());
			// Once the failing handler is removed, the retried request is expected to succeed; the
			// array lists the paths in the order the splash requests them.
			server.removeContext(list);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		waitFor(() -> db.getCountSurahInfo() == 5);
		idleFor(2000);
		Intent next;
		do
			next = nextStarted(); // the permission requests first
		while (next.getComponent() == null);
		assertEquals(SurahPlayerActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void facebookButtonOpensThePage() {
		SplashActivity splash = start(SplashActivity.class);
		// Consumes the permission request, so the next intent is the button's.
		nextStarted();
		click(splash, R.id.splash_fb_btn);
		assertEquals("https://www.facebook.com/example.publisher", nextStarted().getDataString());
	}
}
