/*
 * Drives the pager with built touch streams and checks where a swipe lands before and after paging
 * is switched on. It also checks that a tiny move is not taken as a drag. The app opens on page 1;
 * a leftward swipe reaches 2 and rightward swipes go back toward 0.
 */
package com.jaldetec.chellintherain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomViewPagerTest {

	static MotionEvent event(long down, int action, float x) {
		// All events share one down time and y = 600, so a stream reads as one gesture moving only
		// along x.
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, 600, 0);
	}

	/** A finger dragged across the pager from x to x + dx in 100 ms. */
	static void swipe(MainActivity activity, float x, float dx) {
		long down = SystemClock.uptimeMillis();
		activity.myPager.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, x));
		// Ten moves spread over 100 ms give the pager a speed as well as a distance.
		for (int i = 1; i <= 10; i++) {
			Host.idle(10);
			activity.myPager.dispatchTouchEvent(event(down, MotionEvent.ACTION_MOVE, x + dx * i / 10));
		}
		activity.myPager.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, x + dx));
		// Lets any settling scroll finish before the page is read.
		Host.play(activity, 500);
	}

	@Test
	public void swipesReachOptionsAndCreditsOnlyOncePagingIsOn() {
		MainActivity activity = Host.launch().get();
		swipe(activity, 600, -500);
		// Before the startup animation ends, paging is off, so the swipe leaves the pager on page
		// 1.
		assertEquals(1, activity.myPager.getCurrentItem());

		Host.play(activity, 8000);
		swipe(activity, 600, -500);
		assertEquals(2, activity.myPager.getCurrentItem());
		swipe(activity, 100, 500);
		// Two rightward swipes step from credits through the picture to options.
		swipe(activity, 100, 500);
		assertEquals(0, activity.myPager.getCurrentItem());
	}

	@Test
	public void aMoveUnder10PixelsIsLeftToTheClick() {
		MainActivity activity = Host.launch().get();
		Host.play(activity, 8000);
		long down = SystemClock.uptimeMillis();
		activity.myPager.onTouchEvent(event(down, MotionEvent.ACTION_DOWN, 300));
		// A 9-pixel move stays under the 10-pixel threshold, so onTouchEvent must not consume it.
		assertFalse(activity.myPager.onTouchEvent(event(down, MotionEvent.ACTION_MOVE, 309)));
	}
}
