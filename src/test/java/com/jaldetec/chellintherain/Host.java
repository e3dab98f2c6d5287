package com.jaldetec.chellintherain;

import android.graphics.Bitmap;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/**
 * The host's part, for the start and the tests. Robolectric's media player stand-in reads no
 * audio, so it is told each track's duration: the song runs 4:45 (the 4.75 minutes a loop that the
 * estimates use), the rain about twice as long, past the 512 s that GS seeks it to.
 */
class Host {
	/**
	 * 285000 ms is 4:45. 570000 ms is 9:30, which is longer than the 512 s seek point.
	 */
	static final int SONG_MS = 285000, RAIN_MS = 570000;

	static void tellDurations() {
		// ShadowMediaPlayer looks media info up by data source. This string has to equal the one
		// the players are given, or they get no duration.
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

	static SharedPreferences prefs() {
		// The file name must be the app's own preferences file. Mode 0 is MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("Chell in the Rain", 0);
	}

	static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
		// Lets work posted by the click run before the test reads the result.
		idle(10);
	}

	/** A finger on the view: down, held for ms on the main looper's clock, then up. */
	static void press(View view, long ms) {
		touch(view, MotionEvent.ACTION_DOWN);
		idle(ms);
		touch(view, MotionEvent.ACTION_UP);
	}

	static void tap(View view) {
		press(view, 50);
	}

	static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// (5, 5) lies inside the view, so it accepts the touch.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
	}

	static void idle(long ms) {
		// Advances the looper clock by ms and runs every task that falls due, including repeats
		// scheduled from them.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/**
	 * Runs the main looper for ms on its clock, drawing the window every 50 ms as Android does while CenterView
	 * invalidates itself; returns the last frame.
	 */
	static Bitmap play(MainActivity activity, long ms) {
		View screen = activity.getWindow().getDecorView();
		Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// The clock moves only through idle. The loop runs ms rounded up to a multiple of 50, and
		// the same bitmap is redrawn each pass.
		for (long end = SystemClock.uptimeMillis() + ms; SystemClock.uptimeMillis() < end;) {
			idle(50);
			screen.draw(new Canvas(frame));
		}
		return frame;
	}
}
