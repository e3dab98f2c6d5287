package com.jaldetec.chellintherain;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start, not a test: launches MainActivity under Robolectric as Android does, lets the
 * startup animation run to its end, then writes a screenshot of each page into target/ and prints
 * their paths. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Host.tellDurations();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// Android draws a frame whenever CenterView invalidates itself; the host does it here.
		for (int ms = 0; ms <= 10000; ms += 50) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			screen.draw(new Canvas(bitmap));
		}
		String[] names = {"options", "picture", "credits"};
		for (int page : new int[] {1, 0, 2}) {
			activity.myPager.setCurrentItem(page, false);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			screen.draw(new Canvas(bitmap));
			File file = new File("target", "page" + page + "-" + names[page] + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: " + file.getAbsolutePath());
		}
	}
}
