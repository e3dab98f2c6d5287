/*
 * Checks what the startup animation draws, frame by frame. Host.play runs the looper and draws the
 * window every 50 ms, and the last frame's pixels are tested for an all-black screen or for the
 * picture. The clock adds up across calls, so each play continues where the last one stopped. The
 * tests also check when the pager's paging is switched on.
 */
package com.jaldetec.chellintherain;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CenterViewTest {

	/** A point inside the placeholder picture's circle once it is cropped to the screen. */
	static boolean showsPicture(Bitmap frame) {
		return frame.getPixel(475, 935) == Color.rgb(0x9F, 0xB8, 0xD0);
	}

	static boolean allBlack(Bitmap frame) {
		// Samples every eighth pixel in each direction, so this is a grid check, not a full scan.
		for (int y = 0; y < frame.getHeight(); y += 8)
			for (int x = 0; x < frame.getWidth(); x += 8)
				if (frame.getPixel(x, y) != Color.BLACK)
					return false;
		return true;
	}

	@Test
	public void aSequencePlaysOverBlackThenThePictureFadesInAndPagingTurnsOn() {
		MainActivity activity = Host.launch().get();
		assertTrue(allBlack(Host.play(activity, 900)));
		// By about 3 s in all, the sequence has drawn something over the black, and paging is
		// still off.
		assertFalse(allBlack(Host.play(activity, 2100)));
		assertFalse(activity.myPager.isPagingEnabled());
		// At about 10 s in all, the picture must show and paging must be on.
		Bitmap end = Host.play(activity, 7000);
		assertTrue(showsPicture(end));
		assertTrue(activity.myPager.isPagingEnabled());
	}

	@Test
	public void disableStartupSkipsToThePicture() {
		Host.prefs().edit().putBoolean("disableStartupAnimation", true).commit();
		MainActivity activity = Host.launch().get();
		// With the startup animation disabled, about 4 s is enough to reach the picture.
		assertTrue(showsPicture(Host.play(activity, 4100)));
		assertTrue(activity.myPager.isPagingEnabled());
	}

	@Test
	public void freedBitmapsAreDecodedAgainWhenTheAnimationDrawsThem() {
		MainActivity activity = Host.launch().get();
		// Frees the view's bitmaps on purpose; drawing must decode them again rather than fail.
		activity.adapter.cv.deallocate();
		assertTrue(showsPicture(Host.play(activity, 9000)));
	}
}
