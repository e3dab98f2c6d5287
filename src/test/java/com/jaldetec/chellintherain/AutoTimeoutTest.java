/*
 * Drives the Auto-Timeout options through MainActivity under Robolectric. It checks which controls
 * each mode shows, how the loop-count buttons step, the remaining-time estimate and when the app
 * closes. Each test launches through Host and acts with clicks, touches or picker values. It then
 * advances the main looper's clock with Host.idle so that timers and track completions fire, and
 * reads settings back from the shared preferences. Estimates rest on Host's song length of 4.75
 * minutes a loop.
 */
package com.jaldetec.chellintherain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AutoTimeoutTest {

	/**
	 * Returns View.VISIBLE, INVISIBLE or GONE for the view with that id in the activity's layout.
	 */
	static int visibility(MainActivity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void modeButtonsShowOnlyTheirControlsAndTheChoiceIsShownWhenOptionsAreRebuilt() {
		MainActivity activity = Host.launch().get();
		Host.click(activity, R.id.autoTimeoutRadioLoopCount);
		assertEquals(View.VISIBLE, visibility(activity, R.id.loopCountPlus));
		assertEquals(View.VISIBLE, visibility(activity, R.id.loopCountText));
		assertEquals(View.INVISIBLE, visibility(activity, R.id.timeStopTimePicker));
		// The default count is 10, since one plus tap gives 11. 10 loops times 4.75 minutes is
		// 47.5 minutes, shown in whole minutes as "0h47m".
		assertEquals("~(0h47m)", Host.text(activity, R.id.timeRemainingText));

		Host.click(activity, R.id.autoTimeoutRadioTimeStop);
		assertEquals(View.VISIBLE, visibility(activity, R.id.timeStopTimePicker));
		assertEquals(View.INVISIBLE, visibility(activity, R.id.loopCountMinus));
		assertEquals(View.VISIBLE, visibility(activity, R.id.timeRemainingText));
		assertEquals(GS.AT_TIME_STOP, Host.prefs().getInt("autoTimeout", -1));

		// Credits drop the options page; going back rebuilds it from the saved choice.
		activity.myPager.setCurrentItem(2, false);
		// Lets the pager's page change settle on the main looper before the next move or lookup.
		Host.idle(10);
		activity.myPager.setCurrentItem(0, false);
		Host.idle(10);
		RadioGroup group = activity.findViewById(R.id.autoTimeoutRadioGroup);
		// The rebuilt group must be checked from the saved choice, not from a layout default.
		assertEquals(R.id.autoTimeoutRadioTimeStop, group.getCheckedRadioButtonId());
		assertEquals(View.VISIBLE, visibility(activity, R.id.timeStopTimePicker));
		assertEquals(View.INVISIBLE, visibility(activity, R.id.loopCountPlus));

		Host.click(activity, R.id.autoTimeoutRadioNone);
		assertEquals(View.INVISIBLE, visibility(activity, R.id.timeStopTimePicker));
		assertEquals(View.INVISIBLE, visibility(activity, R.id.loopCountText));
		assertEquals(View.INVISIBLE, visibility(activity, R.id.timeRemainingText));
	}

	@Test
	public void plusAndMinusStepByOneOnATapAndStayWithin0And9999() {
		MainActivity activity = Host.launch().get();
		Host.click(activity, R.id.autoTimeoutRadioLoopCount);
		View plus = activity.findViewById(R.id.loopCountPlus), minus = activity.findViewById(R.id.loopCountMinus);
		Host.tap(plus);
		assertEquals("11", Host.text(activity, R.id.loopCountText));
		// 11 loops times 4.75 minutes is 52.25 minutes, shown as "0h52m".
		assertEquals("~(0h52m)", Host.text(activity, R.id.timeRemainingText));
		Host.tap(minus);
		Host.tap(minus);
		assertEquals(9, Host.prefs().getInt("loopCount", -1));

		// From 9, a three-second hold must reach the floor of 0; the extra tap then checks that
		// the count stays there.
		Host.press(minus, 3000);
		assertEquals("0", Host.text(activity, R.id.loopCountText));
		Host.tap(minus);
		assertEquals(0, activity.gs.loopCount);
		// A minute-long hold must reach the ceiling. 9999 loops times 4.75 minutes is over 47000
		// minutes, past a day, so the estimate shows "1d+".
		Host.press(plus, 60000);
		assertEquals("9999", Host.text(activity, R.id.loopCountText));
		assertEquals("~(1d+)", Host.text(activity, R.id.timeRemainingText));
		Host.tap(plus);
		assertEquals(9999, activity.gs.loopCount);
	}

	@Test
	public void holdingPlusGrowsTheStepWithTheHoldTime() {
		MainActivity activity = Host.launch().get();
		Host.click(activity, R.id.autoTimeoutRadioLoopCount);
		View plus = activity.findViewById(R.id.loopCountPlus);
		Host.touch(plus, MotionEvent.ACTION_DOWN);
		int[] heldUntil = {400, 1000, 3000, 5000, 8000, 12000, 16000};
		int[] step = {0, 1, 2, 4, 8, 16, 32};
		for (int i = 0; i < heldUntil.length; i++) {
			// Advances the clock to heldUntil[i] ms of holding. After the first pass, the previous
			// pass's 100 ms window is already spent, so it is subtracted: for i = 2 this idles
			// 3000 − (1000 + 100) = 1900 ms.
			Host.idle(heldUntil[i] - (i == 0 ? 0 : heldUntil[i - 1] + 100));
			int before = activity.gs.loopCount;
			Host.idle(100);
			// Measures the growth over the 100 ms window at each hold time: none at 400 ms, then 1
			// at 1 s, doubling up to 32 at 16 s.
			assertEquals("step at " + heldUntil[i] + " ms", step[i], activity.gs.loopCount - before);
		}
		Host.touch(plus, MotionEvent.ACTION_UP);
		int released = activity.gs.loopCount;
		Host.idle(1000);
		// Once the button is released, the count must stop changing.
		assertEquals(released, activity.gs.loopCount);
	}

	@Test
	public void eachEndOfTheSongCountsDownAndAtZeroTheAppCloses() {
		Host.prefs().edit().putInt("autoTimeout", GS.AT_LOOP_COUNT).putInt("loopCount", 1).commit();
		MainActivity activity = Host.launch().get();
		// One song length plus a margin. The first end takes the count from 1 to 0, but the app
		// stays open.
		Host.idle(Host.SONG_MS + 100);
		assertEquals("0", Host.text(activity, R.id.loopCountText));
		assertEquals(0, Host.prefs().getInt("loopCount", -1));
		assertFalse(activity.isFinishing());
		// The next end, with the count already at 0, closes the activity, and both players must be
		// stopped.
		Host.idle(Host.SONG_MS + 100);
		assertTrue(activity.isFinishing());
		assertFalse(activity.gs.songMP.isPlaying() || activity.gs.rainMP.isPlaying());
	}

	@Test
	public void withSynchronizeOnlyTheSongsEndsCountDown() {
		Host.prefs().edit().putInt("autoTimeout", GS.AT_LOOP_COUNT).putInt("loopCount", 5).putBoolean("synchronize", true).commit();
		MainActivity activity = Host.launch().get();
		// Two song ends take 5 to 3. The rain's own end at 570000 ms also falls inside this 570100
		// ms window, so counting it would give 2.
		Host.idle(2 * Host.SONG_MS + 100);
		assertEquals(3, activity.gs.loopCount);
	}

	/** Sets the stop time on the picker, minutes from the real clock's minute; none near a minute's end. */
	static void stopAt(MainActivity activity, int minutesFromNow) throws InterruptedException {
		// Waits while the seconds are 57 or more, so the minute set below matches the minute the
		// activity reads next. Otherwise a rollover could shift the estimate or the stop time by a
		// minute.
		while (Calendar.getInstance().get(Calendar.SECOND) >= 57)
			Thread.sleep(500);
		Calendar at = Calendar.getInstance();
		at.add(Calendar.MINUTE, minutesFromNow);
		TimePicker picker = activity.findViewById(R.id.timeStopTimePicker);
		picker.setHour(at.get(Calendar.HOUR_OF_DAY));
		picker.setMinute(at.get(Calendar.MINUTE));
	}

	@Test
	public void timeStopEstimateWrapsPastMidnightAndIsZeroAtTheSameMinute() throws Exception {
		MainActivity activity = Host.launch().get();
		Host.click(activity, R.id.autoTimeoutRadioTimeStop);
		// A stop time one minute in the past wraps to the same time tomorrow: 24 h minus 1 minute
		// is "23h59m".
		stopAt(activity, -1);
		assertEquals("~(23h59m)", Host.text(activity, R.id.timeRemainingText));
		stopAt(activity, 90);
		assertEquals("~(1h30m)", Host.text(activity, R.id.timeRemainingText));
		stopAt(activity, 0);
		// A stop time equal to the current minute gives a zero estimate, not a full day.
		assertEquals("~(0h0m)", Host.text(activity, R.id.timeRemainingText));
	}

	@Test
	public void timeStopClosesAtOnceWhenTheSongIsNotPlaying() throws Exception {
		MainActivity activity = Host.launch().get();
		Host.click(activity, R.id.autoTimeoutRadioTimeStop);
		Host.click(activity, R.id.pauseSong);
		// With the song paused, reaching the stop time closes the app on the checker's next
		// one-second run.
		stopAt(activity, 0);
		Host.idle(1000);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void timeStopWithTheSongPlayingWarnsAndClosesWhenTheSongEnds() throws Exception {
		MainActivity activity = Host.launch().get();
		Host.click(activity, R.id.autoTimeoutRadioTimeStop);
		stopAt(activity, 0);
		// With the song playing, the checker only warns with a toast and waits for the song's end.
		Host.idle(1000);
		assertFalse(activity.isFinishing());
		assertEquals("Auto-Timeout Warning: App will close once Exile Vilify finishes.", ShadowToast.getTextOfLatestToast());
		Host.idle(Host.SONG_MS);
		assertTrue(activity.isFinishing());
		// The rain, which loops by itself, must have stopped too.
		assertFalse(activity.gs.rainMP.isPlaying());
	}

	@Test
	public void afterARotationTheTimeStopClosesTheNewActivity() throws Exception {
		ActivityController<MainActivity> controller = Host.launch();
		Host.click(controller.get(), R.id.autoTimeoutRadioTimeStop);
		// Recreating replaces the activity as a rotation does; the saved time-stop mode must act
		// on the replacement.
		controller.recreate();
		MainActivity rotated = controller.get();
		Host.click(rotated, R.id.pauseSong);
		stopAt(rotated, 0);
		Host.idle(1000);
		assertTrue(rotated.isFinishing());
	}
}
