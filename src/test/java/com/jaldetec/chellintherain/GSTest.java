/*
 * Checks how GS keeps the rain in step with the song when Synchronize is on, and that the rain
 * loops by itself when it is off. It uses Host's track lengths: 570000 ms of rain against 285000
 * ms of song.
 */
package com.jaldetec.chellintherain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GSTest {

	@Test
	public void withSynchronizeTheRainsTwoCompletionsBringTheSongBackInStep() {
		MainActivity activity = Host.launch().get();
		GS gs = activity.gs;
		Host.click(activity, R.id.syncCheckbox);
		Host.idle(Host.RAIN_MS + 100);
		// Past the rain's first end, rainFinished is set and the rain keeps playing from 512000 ms
		// on.
		assertTrue(gs.rainFinished);
		assertTrue(gs.rainMP.isPlaying());
		assertTrue(gs.rainMP.getCurrentPosition() >= 512000);

		// 570100 + 58000 = 628100 ms, just past the rain's second end at 628000. There both tracks
		// must restart together at the same position.
		Host.idle(Host.RAIN_MS - 512000);
		assertFalse(gs.rainFinished);
		assertTrue(gs.rainMP.isPlaying() && gs.songMP.isPlaying());
		assertTrue(gs.rainMP.getCurrentPosition() < 1000);
		assertEquals(gs.rainMP.getCurrentPosition(), gs.songMP.getCurrentPosition());
	}

	@Test
	public void withoutSynchronizeTheRainLoopsByItself() {
		MainActivity activity = Host.launch().get();
		Host.idle(Host.RAIN_MS + 1000);
		assertTrue(activity.gs.rainMP.isPlaying());
		// About 1000 ms after its end, the rain is back near the start without the flag set.
		assertTrue(activity.gs.rainMP.getCurrentPosition() < 2000);
		assertFalse(activity.gs.rainFinished);
	}
}
