package com.jaldetec.chellintherain;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/**
 * The host's part, for the start and the tests: Robolectric's media player stand-in reads no
 * audio, so it is told each track's duration. The song runs 4:45 (the 4.75 minutes a loop that
 * the estimates use); the rain runs about twice as long, past the 512 s that GS seeks it to.
 */
class Host {
	static final int SONG_MS = 285000, RAIN_MS = 570000;

	static void tellDurations() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
				"android.resource://com.jaldetec.chellintherain/" + R.raw.exile_vilify), new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
				"android.resource://com.jaldetec.chellintherain/" + R.raw.rainy_mood), new ShadowMediaPlayer.MediaInfo(RAIN_MS, 0));
	}

	/** Starts MainActivity as Android does: created, started, resumed and shown. */
	static ActivityController<MainActivity> launch() {
		tellDurations();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}
}
