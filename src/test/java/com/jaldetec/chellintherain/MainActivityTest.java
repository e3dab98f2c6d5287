package com.jaldetec.chellintherain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launchOpensOnThePictureAndPlaysBothTracksAtTheSavedVolumes() {
		RuntimeEnvironment.getApplication().getSharedPreferences("Chell in the Rain", 0).edit()
				.putInt("songVolume", 40).putInt("rainVolume", 70).putInt("autoTimeout", GS.AT_TIME_STOP).commit();
		MainActivity activity = Host.launch().get();

		assertEquals(1, activity.myPager.getCurrentItem());
		assertTrue(activity.gs.songMP.isPlaying());
		assertTrue(activity.gs.rainMP.isPlaying());
		assertEquals(0.4f, shadowOf(activity.gs.songMP).getLeftVolume(), 1e-6);
		assertEquals(0.7f, shadowOf(activity.gs.rainMP).getLeftVolume(), 1e-6);
		// The time-stop checker runs each second and rewrites the remaining time.
		TextView remaining = activity.findViewById(R.id.timeRemainingText);
		remaining.setText("");
		Host.idle(1000);
		assertTrue(remaining.getText().toString().startsWith("~("));
	}
}
