package com.jaldetec.chellintherain;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: launches MainActivity under Robolectric as Android does, lets the
 * startup animation run to its end, then writes a screenshot of each page into target/ and prints
 * their paths. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		MainActivity activity = Host.launch().get();
		// 10 s covers the whole startup animation.
		Host.play(activity, 10000);
		String[] names = {"options", "picture", "credits"};
		// names is indexed by page number, so names[page] fits any order.
		for (int page : new int[] {1, 0, 2}) {
			activity.myPager.setCurrentItem(page, false);
			// 50 ms is one drawing pass after the page switch.
			Bitmap screenshot = Host.play(activity, 50);
			// The target directory must already exist, or opening the file fails.
			File file = new File("target", "page" + page + "-" + names[page] + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: " + file.getAbsolutePath());
		}
	}
}
