/*
 * The device's part, for starting the app here: Robolectric hosts it. This starts the
 * content-server stand-in, launches SplashActivity as a user does, runs the main looper and the
 * activities that get started, as a device would, and prints what the screen then shows.
 */
package com.Garbemex.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Garbemex.AlQuranMP3.R;
import com.Garbemex.AlQuranMP3.SplashActivity;
import com.Garbemex.AlQuranMP3.SurahPlayerActivity;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Launcher.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		HttpServer server = ContentServer.start();
		// A device's MediaPlayer reads each file's length; Robolectric's is told it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		long end = System.currentTimeMillis() + 20000;
		while (!(screen instanceof SurahPlayerActivity) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// The runtime permission request goes to the system, which has no screen here.
			if (next != null && next.getComponent() != null)
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
		}
		server.stop(0);
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		System.out.println(((TextView) screen.findViewById(R.id.player_qariname_text)).getText() + "    "
				+ ((TextView) screen.findViewById(R.id.player_traks_textview)).getText());
		ListView list = (ListView) screen.findViewById(R.id.surahindex_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			ImageView speaker = (ImageView) row.findViewById(R.id.speaker_img);
			System.out.println(texts(row) + "   speaker " + (shadowOf(speaker.getDrawable())
					.getCreatedFromResId() == R.drawable.speaker_on_icon ? "on" : "off"));
		}
	}

	private static String texts(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText() + "  ";
		String texts = "";
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts += texts(((ViewGroup) view).getChildAt(i));
		return texts;
	}
}
