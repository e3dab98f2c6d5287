/*
 * Plays a timed intro animation on a black canvas and then shows one full-screen picture, with the
 * timeline picked on each frame by context.gs.animation. Each timeline reads the milliseconds
 * since context.gs.startTime, draws the phase that number falls in and calls invalidate to get the
 * next frame, until its last phase draws the picture and stops asking. onSizeChanged must run
 * before the phases draw anything sized to the view: it sets the orientation flags, stretches the
 * arrows' middle strips and crops and scales the picture. Phases recycle bitmaps once they are
 * done with them, and checkedDrawBitmap decodes a recycled one again if a later frame asks for it.
 */
package com.jaldetec.chellintherain;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.List;

class CenterView extends View {
	/**
	 * Shares of the source picture's width and height used in the crop math. In the width branch
	 * the crop's right edge works out to 0.70875 + 0.165 / 2 - 0.165 / 4 = 0.75 of the width plus
	 * a quarter of the crop window.
	 */
	final float minChellWidthRatio = .165f, minChellHeightRatio = .384f;
	/**
	 * Base points of the crop center. The height branch combines 0.73 with 0.384 / 2 - 0.384 / 8,
	 * so the crop's bottom edge comes to 0.874 of the height plus an eighth of the window.
	 */
	final float chellCenterXRatio = .70875f, chellCenterYRatio = .73f;
	
	/**
	 * Source bitmaps decoded from resources. The phases recycle them as they finish, so a field
	 * can still point at a recycled bitmap; checkedDrawBitmap compares against these fields to
	 * know which one to decode again.
	 */
	Bitmap leftArrow = null;
	Bitmap rightArrow = null;
	Bitmap options = null;
	Bitmap credit = null;
	Bitmap chell = null;
	/**
	 * Starts as the same bitmap as chell; onSizeChanged and reloadChell replace it with the crop
	 * of chell scaled to exactly screenW by screenH.
	 */
	Bitmap usedChell = null;
	
	/**
	 * Three vertical strips of each arrow: a 170-wide left end, a 172-wide middle and a 170-wide
	 * right end, all 128 high. Only the middle strips are stretched to the screen, so the arrow
	 * ends keep their shape.
	 */
	Bitmap rightArrow_left = null;
	Bitmap rightArrow_center = null;
	Bitmap rightArrow_right = null;
	Bitmap leftArrow_left = null;
	Bitmap leftArrow_center = null;
	Bitmap leftArrow_right = null;
	
	/**
	 * View size in pixels, set by onSizeChanged; zero until the first size change.
	 */
	int screenW, screenH;
	/**
	 * landscape makes each timeline rotate the canvas a quarter turn about its center for the text
	 * and arrow phases; upsideDown picks +90 instead of -90 degrees.
	 */
	boolean landscape, upsideDown;
	/**
	 * arrowW is the width of a whole arrow drawn from its three strips, used to center it as
	 * screenW / 2 - arrowW / 2. chellW and chellH are set to the view size, so the picture's draw
	 * offset comes to zero.
	 */
	int arrowW, arrowH, chellW, chellH, textW, textH;
	
	/**
	 * Shared by the fading phases. Its alpha is set before each faded draw and carries over
	 * between phases, while the opaque draws pass null instead.
	 */
	Paint paint;
	/**
	 * The hosting activity; the view reads its gs timing fields and enables paging on its myPager.
	 */
	MainActivity context;
	
	/**
	 * Requires c to be a MainActivity, or the cast at the end throws ClassCastException. The strip
	 * regions need the decoded arrows to be at least 512 by 128, as createBitmap throws
	 * IllegalArgumentException for a region outside its source.
	 */
	public CenterView(Context c) {
		super(c);
		
		leftArrow = BitmapFactory.decodeResource(getResources(), R.drawable.blue_arrow);
		rightArrow = BitmapFactory.decodeResource(getResources(), R.drawable.red_arrow);
		options = BitmapFactory.decodeResource(getResources(), R.drawable.options);
		credit = BitmapFactory.decodeResource(getResources(), R.drawable.credit);
		chell = BitmapFactory.decodeResource(getResources(), R.drawable.chell_picture);
		usedChell = chell;
		
		rightArrow_left = Bitmap.createBitmap(rightArrow, 0, 0, 170, 128);
		rightArrow_center = Bitmap.createBitmap(rightArrow, 170, 0, 172, 128);
		rightArrow_right = Bitmap.createBitmap(rightArrow, 342, 0, 170, 128);
		leftArrow_left = Bitmap.createBitmap(leftArrow, 0, 0, 170, 128);
		leftArrow_center = Bitmap.createBitmap(leftArrow, 170, 0, 172, 128);
		leftArrow_right = Bitmap.createBitmap(leftArrow, 342, 0, 170, 128);
		
		// Until onSizeChanged runs, arrowW and arrowH describe the whole unstretched arrow;
		// onSizeChanged then rebuilds arrowW from the three strips and sets arrowH to the strip
		// height.
		arrowW = leftArrow.getWidth();
		arrowH = leftArrow.getHeight();
		textW = options.getWidth();
		textH = options.getHeight();
		chellW = usedChell.getWidth();
		chellH = usedChell.getHeight();
		paint = new Paint();
		
		context = (MainActivity) c;
	}
	
	/**
	 * Acts only when usedChell has been recycled: it decodes chell again and repeats the crop and
	 * scale from onSizeChanged against the current screenW and screenH. While usedChell is live it
	 * does nothing, even if chell itself was recycled.
	 */
	public void reloadChell() {
		if(usedChell.isRecycled()) {
			chell = BitmapFactory.decodeResource(getResources(), R.drawable.chell_picture);
			usedChell = chell;
			
			// A picture wider than the view, by aspect ratio, is cropped in width; otherwise it is
			// cropped in height. The casts to float keep the ratios from truncating to whole
			// numbers.
			if((float) chell.getWidth() / (float) chell.getHeight() > (float) screenW / screenH) {
				int newW = (int) ((float) screenW / (float) screenH * (chell.getHeight()));
				// For a 1000 by 702 picture on a 480 by 800 view, newW = (int)(0.6 * 702) = 421
				// and newX = (int)(750 + 105.25) - 210 = 645, so the crop starts at x 435 and
				// spans 421 pixels.
				int newX = (int) ((chellCenterXRatio) * (chell.getWidth()) + (minChellWidthRatio) * (chell.getWidth()) / 2
						+ (newW - (minChellWidthRatio) * (chell.getWidth())) / 4) - newW / 2;
				
				// Falls back to the whole picture when the window would run past either edge,
				// since createBitmap would throw for such a region; the whole picture is then
				// stretched to the view's shape by the scale below.
				if(newX + newW / 2 > chell.getWidth() || newX - newW / 2 < 0)
					usedChell = Bitmap.createBitmap(chell, 0, 0, chell.getWidth(), chell.getHeight());
				else
					usedChell = Bitmap.createBitmap(chell, newX - newW / 2, 0, newW, chell.getHeight());
			} else {
				// For a 1000 by 2000 picture on a 480 by 800 view, newH = (int)(1.6667 * 1000) =
				// 1666 and newY = (int)(1748 + 208.25) - 833 = 1123, so the crop starts at y 290
				// and spans 1666 rows.
				int newH = (int) ((float) screenH / (float)screenW * (chell.getWidth()));
				int newY = (int) ((chellCenterYRatio) * (chell.getHeight()) + (minChellHeightRatio) * (chell.getHeight()) / 2
						+ (newH - (minChellHeightRatio) * (chell.getHeight())) / 8) - newH / 2;
				
				if(newY + newH / 2 > chell.getHeight() || newY - newH / 2 < 0)
					usedChell = Bitmap.createBitmap(chell, 0, 0, chell.getWidth(), chell.getHeight());
				else
					usedChell = Bitmap.createBitmap(chell, 0, newY - newH / 2, chell.getWidth(), newH);
			}
			
			// Stretches the crop to exactly the view size, which is why onSizeChanged sets chellW
			// and chellH to the view size.
			usedChell = Bitmap.createScaledBitmap(usedChell, screenW, screenH, true);
		}
	}
	
	/**
	 * Decodes both arrows again, rebuilds all six strips and stretches the two middle strips from
	 * screenW in every orientation. On a 720-wide view the middle becomes 720 - 440 = 280; at 340
	 * or below it keeps its 172 width. arrowW is not recomputed here, so the centering keeps the
	 * width onSizeChanged set.
	 */
	public void reloadArrow() {
		leftArrow = BitmapFactory.decodeResource(getResources(), R.drawable.blue_arrow);
		rightArrow = BitmapFactory.decodeResource(getResources(), R.drawable.red_arrow);
		
		rightArrow_left = Bitmap.createBitmap(rightArrow, 0, 0, 170, 128);
		rightArrow_center = Bitmap.createBitmap(rightArrow, 170, 0, 172, 128);
		rightArrow_right = Bitmap.createBitmap(rightArrow, 342, 0, 170, 128);
		leftArrow_left = Bitmap.createBitmap(leftArrow, 0, 0, 170, 128);
		leftArrow_center = Bitmap.createBitmap(leftArrow, 170, 0, 172, 128);
		leftArrow_right = Bitmap.createBitmap(leftArrow, 342, 0, 170, 128);
		
		if(screenW > 600) {
			// The height passed is arrowH, which onSizeChanged has set to the 128-pixel strip
			// height.
			leftArrow_center = Bitmap.createScaledBitmap(leftArrow_center, screenW - 340 - 100, arrowH, true);
			rightArrow_center = Bitmap.createScaledBitmap(rightArrow_center, screenW - 340 - 100, arrowH, true);
		} else if(screenW > 340) {
			leftArrow_center = Bitmap.createScaledBitmap(leftArrow_center, screenW - 340, arrowH, true);
			rightArrow_center = Bitmap.createScaledBitmap(rightArrow_center, screenW - 340, arrowH, true);
		}
	}
	
	/**
	 * Caches the view size and orientation, stretches the arrow middles, crops and scales the
	 * picture and asks for a redraw. It must run before the timeline phases, which all position by
	 * these values.
	 */
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		screenW = w;
		screenH = h;
		
		// The picture is drawn scaled to the full view, so its draw offset screenW / 2 - chellW /
		// 2 is zero.
		chellW = w;
		chellH = h;
		
		if((getResources().getConfiguration().orientation) == Configuration.ORIENTATION_LANDSCAPE) {
			landscape = true;
			
			// The upside-down rotation flag is only set from FROYO on, where getRotation exists, and
			// only when the display rotation is ROTATION_270. In every other landscape case the
			// canvas turns by -90 degrees.
			if(Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO &&
					((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() == Surface.ROTATION_270) {
				upsideDown = true;
			} else {
				upsideDown = false;
			}
		} else
			landscape = false;
		
		
		// In landscape the canvas is turned a quarter, so the arrows lie along screenH. Past 600
		// pixels 100 more is taken off for margins: a 480-wide portrait view gets a 140 middle and
		// a 170 + 140 + 170 = 480 arrow, a 720-wide one a 280 middle and a 620 arrow. The chosen
		// side must exceed 340, as createScaledBitmap rejects a width of zero or less.
		if(screenW > 600 && !landscape || screenH > 600 && landscape) {
			if(landscape) {
				// Scales the current middle strip, which after an earlier size change is already
				// stretched; the result depends only on the target width and arrowH.
				leftArrow_center = Bitmap.createScaledBitmap(leftArrow_center, screenH - 340 - 100, arrowH, true);
				rightArrow_center = Bitmap.createScaledBitmap(rightArrow_center, screenH - 340 - 100, arrowH, true);
			} else {
				leftArrow_center = Bitmap.createScaledBitmap(leftArrow_center, screenW - 340 - 100, arrowH, true);
				rightArrow_center = Bitmap.createScaledBitmap(rightArrow_center, screenW - 340 - 100, arrowH, true);
			}
		} else if(landscape) {
			leftArrow_center = Bitmap.createScaledBitmap(leftArrow_center, screenH - 340, arrowH, true);
			rightArrow_center = Bitmap.createScaledBitmap(rightArrow_center, screenH - 340, arrowH, true);
		} else {
			leftArrow_center = Bitmap.createScaledBitmap(leftArrow_center, screenW - 340, arrowH, true);
			rightArrow_center = Bitmap.createScaledBitmap(rightArrow_center, screenW - 340, arrowH, true);
		}
		
		// Recomputed after the stretch so the phases center the arrow by its new width; arrowH
		// becomes the 128-pixel strip height.
		arrowW = leftArrow_left.getWidth() + leftArrow_center.getWidth() + leftArrow_right.getWidth();
		arrowH = leftArrow_left.getHeight();
		
		// Same crop as reloadChell, but run on each size change whether or not usedChell was
		// recycled.
		if((float) chell.getWidth() / (float) chell.getHeight() > (float) screenW / screenH) {
			int newW = (int) ((float) screenW / (float) screenH * (chell.getHeight()));
			int newX = (int) ((chellCenterXRatio) * (chell.getWidth()) + (minChellWidthRatio) * (chell.getWidth()) / 2
					+ (newW - (minChellWidthRatio) * (chell.getWidth())) / 4) - newW / 2;
			
			if(newX + newW / 2 > chell.getWidth() || newX - newW / 2 < 0)
				usedChell = Bitmap.createBitmap(chell, 0, 0, chell.getWidth(), chell.getHeight());
			else
				usedChell = Bitmap.createBitmap(chell, newX - newW / 2, 0, newW, chell.getHeight());
		} else {
			int newH = (int) ((float) screenH / (float)screenW * (chell.getWidth()));
			int newY = (int) ((chellCenterYRatio) * (chell.getHeight()) + (minChellHeightRatio) * (chell.getHeight()) / 2
					+ (newH - (minChellHeightRatio) * (chell.getHeight())) / 8) - newH / 2;
			
			if(newY + newH / 2 > chell.getHeight() || newY - newH / 2 < 0)
				usedChell = Bitmap.createBitmap(chell, 0, 0, chell.getWidth(), chell.getHeight());
			else
				usedChell = Bitmap.createBitmap(chell, 0, newY - newH / 2, chell.getWidth(), newH);
		}
		
		usedChell = Bitmap.createScaledBitmap(usedChell, screenW, screenH, true);
		invalidate();
	}
	
	/**
	 * Clears to opaque black, then runs the timeline picked by context.gs.animation; any value
	 * other than 0, 1 or 2 leaves a black frame and asks for no further frame.
	 */
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawARGB(255, 0, 0, 0);
		if(context.gs.animation == 0)
			animation0(canvas);
		else if(context.gs.animation == 1)
			animation1(canvas);
		else if(context.gs.animation == 2)
			animation2(canvas);
	}
	
	/**
	 * Timeline in milliseconds since gs.startTime: 0-2000 black, 2000-2500 texts and arrows fly in
	 * to half alpha, 2500-4500 they drift, 4500-5000 they slide off, 5000-6000 their bitmaps are
	 * recycled, 6000-8000 the picture fades in, and from 8000 it is opaque.
	 * disableStartupAnimation adds 5000, landing the first frame in the cleanup second.
	 */
	public void animation0(Canvas canvas) {
		// Elapsed time is cast to int, which holds about 24.8 days of milliseconds before wrapping
		// negative, and a negative value reads as the black phase.
		int timePassed = (int) (System.currentTimeMillis() - context.gs.startTime);
		if(context.gs.disableStartupAnimation)
			timePassed += 5000;
		// The rotation is applied before the phase switch so every text and arrow phase draws in
		// the turned frame; each early return restores it first, keeping save and restore paired.
		if(landscape) {
			canvas.save();
			if(upsideDown)
				canvas.rotate(90, (float) screenW / 2, (float) screenH / 2);
			else
				canvas.rotate(-90, (float) screenW / 2, (float) screenH / 2);
		}
		// invalidate on the black screen keeps frames coming, since nothing else schedules the
		// next one.
		if(timePassed < 2000) { //Black screen
			invalidate();
			if(landscape)
				canvas.restore();
			return;
		} else if(timePassed < 2500) { //Text fade in
			timePassed -= 2000;
			
			// Alpha climbs from 0 toward 125 over the half second; at 250 ms it is (int)(0.5 *
			// 125) = 62.
			paint.setAlpha((int) ((float) timePassed / 500 * 125));
			// The fly-in offset (500 - t) / t * 100 shrinks as t grows: 400 at 100 ms, 100 at 250
			// ms and about 0.2 at 499 ms. It is float division, so at t = 0 it is infinite rather
			// than throwing. options comes in from above, credit from below.
			checkedDrawBitmap(canvas, options, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
					- 250 - (((float) (500.0 - timePassed) / timePassed) * 100), paint);
			checkedDrawBitmap(canvas, credit, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
					+ 250 + (((float) (500.0 - timePassed) / timePassed) * 100), paint);
			// The red arrow sits on the center line and approaches from the left toward 50 left of
			// center; the blue one sits one arrow height above and approaches from the right
			// toward 50 right of center. Each arrow is its three strips laid end to end.
			checkedDrawBitmap(canvas, rightArrow_left, (float) screenW / 2 - (float) arrowW / 2 - 50
					- (((float) (500.0 - timePassed) / timePassed) * 100), (float) screenH / 2, paint);
			checkedDrawBitmap(canvas, rightArrow_center, (float) screenW / 2 - (float) arrowW / 2 - 50
					+ rightArrow_left.getWidth() - (((float) (500.0 - timePassed) / timePassed) * 100), (float) screenH / 2,
					paint);
			checkedDrawBitmap(canvas, rightArrow_right, (float) screenW / 2 - (float) arrowW / 2 - 50
					+ rightArrow_left.getWidth() + rightArrow_center.getWidth()
					- (((float) (500.0 - timePassed) / timePassed) * 100), (float) screenH / 2, paint);
			checkedDrawBitmap(canvas, leftArrow_left, (float) screenW / 2 - (float) arrowW / 2 + 50
					+ (((float) (500.0 - timePassed) / timePassed) * 100), (float) screenH / 2 - arrowH, paint);
			checkedDrawBitmap(canvas, leftArrow_center, (float) screenW / 2 - (float) arrowW / 2 + 50 + leftArrow_left.getWidth()
					+ (((float) (500.0 - timePassed) / timePassed) * 100), (float) screenH / 2 - arrowH, paint);
			checkedDrawBitmap(canvas, leftArrow_right, (float) screenW / 2 - (float) arrowW / 2 + 50
					+ leftArrow_left.getWidth() + leftArrow_center.getWidth()
					+ (((float) (500.0 - timePassed) / timePassed) * 100), (float) screenH / 2 - arrowH, paint);
		} else if(timePassed < 4500) { //Text sit and rain/fade in
			timePassed -= 2000;
			
			// t now runs 500 to 2500. For the first half second alpha climbs from 125 toward 250
			// while every piece moves (t - 500) / 20 pixels, at most 25; the texts close in and
			// the arrows slide toward and past each other.
			if(timePassed < 1000) { //Text still falling faster
				paint.setAlpha((int) ((float) (timePassed - 500) / 500 * 125) + 125);
				checkedDrawBitmap(canvas, options, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
						- 250 + (float) (timePassed - 500) / 20, paint);
				checkedDrawBitmap(canvas, credit, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
						+ 250 - (float) (timePassed - 500) / 20, paint);
				checkedDrawBitmap(canvas, rightArrow_left, (float) screenW / 2 - (float) arrowW / 2 - 50
						+ (float) (timePassed - 500) / 20, (float) screenH / 2, paint);
				checkedDrawBitmap(canvas, rightArrow_center, (float) screenW / 2 - (float) arrowW / 2 - 50
						+ rightArrow_left.getWidth() + (float) (timePassed - 500) / 20, (float) screenH / 2, paint);
				checkedDrawBitmap(canvas, rightArrow_right, (float) screenW / 2 - (float) arrowW / 2 - 50
						+ rightArrow_left.getWidth() + rightArrow_center.getWidth() + (float) (timePassed - 500) / 20,
						(float) screenH / 2, paint);
				checkedDrawBitmap(canvas, leftArrow_left, (float) screenW / 2 - (float) arrowW / 2 + 50
						- (float) (timePassed - 500) / 20, (float) screenH / 2 - arrowH, paint);
				checkedDrawBitmap(canvas, leftArrow_center, (float) screenW / 2 - (float) arrowW / 2 + 50
						+ leftArrow_left.getWidth() - (float) (timePassed - 500) / 20, (float) screenH / 2 - arrowH, paint);
				checkedDrawBitmap(canvas, leftArrow_right, (float) screenW / 2 - (float) arrowW / 2 + 50
						+ leftArrow_left.getWidth() + leftArrow_center.getWidth() - (float) (timePassed - 500) / 20,
						(float) screenH / 2 - arrowH, paint);
			} else {
				// The drift carries on with null paint, so the pieces draw opaque. At t = 2500 it
				// has reached 100: options rests 150 above center, credit 150 below, red 50 right
				// and blue 50 left, where the slide-off phase picks up.
				checkedDrawBitmap(canvas, options, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
						- 250 + (float) (timePassed - 500) / 20, null);
				checkedDrawBitmap(canvas, credit, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
						+ 250 - (float) (timePassed - 500) / 20, null);
				checkedDrawBitmap(canvas, rightArrow_left, (float) screenW / 2 - (float) arrowW / 2 - 50
						+ (float) (timePassed - 500) / 20, (float) screenH / 2, null);
				checkedDrawBitmap(canvas, rightArrow_center, (float) screenW / 2 - (float) arrowW / 2 - 50
						+ rightArrow_left.getWidth() + (float) (timePassed - 500) / 20, (float) screenH / 2, null);
				checkedDrawBitmap(canvas, rightArrow_right, (float) screenW / 2 - (float) arrowW / 2 - 50
						+ rightArrow_left.getWidth() + rightArrow_center.getWidth() + (float) (timePassed - 500) / 20,
						(float) screenH / 2, null);
				checkedDrawBitmap(canvas, leftArrow_left, (float) screenW / 2 - (float) arrowW / 2 + 50
						- (float) (timePassed - 500) / 20, (float) screenH / 2 - arrowH, null);
				checkedDrawBitmap(canvas, leftArrow_center, (float) screenW / 2 - (float) arrowW / 2 + 50
						+ leftArrow_left.getWidth() - (float) (timePassed - 500) / 20, (float) screenH / 2 - arrowH, null);
				checkedDrawBitmap(canvas, leftArrow_right, (float) screenW / 2 - (float) arrowW / 2 + 50
						+ leftArrow_left.getWidth() + leftArrow_center.getWidth() - (float) (timePassed - 500) / 20,
						(float) screenH / 2 - arrowH, null);
			}
		} else if(timePassed < 5000) { //Text fade out
			timePassed -= 2000;
			
			// t runs 2500 to 3000 and the offset (t - 2500) / (3000 - t) * 100 is 0 at 2500, 100
			// at 2750 and grows without bound toward 3000, so the pieces speed off screen; with
			// null paint they leave by moving, not by fading.
			checkedDrawBitmap(
					canvas,
					options,
					(float) screenW / 2
							- (float) textW
							/ 2
							+ (((float) timePassed - 2500) / ((float) (3000.0 - timePassed))) * 100,
					(float) screenH / 2 - (float) textH / 2 - 150, null);
			checkedDrawBitmap(
					canvas,
					credit,
					(float) screenW / 2
							- (float) textW
							/ 2
							- (((float) timePassed - 2500) / ((float) (3000.0 - timePassed))) * 100,
					(float) screenH / 2 - (float) textH / 2 + 150, null);
			checkedDrawBitmap(
					canvas,
					rightArrow_left,
					(float) screenW / 2
							- (float) arrowW
							/ 2
							+ 50
							+ (((float) timePassed - 2500) / ((float) (3000.0 - timePassed))) * 100, (float) screenH / 2,
					null);
			checkedDrawBitmap(
					canvas,
					rightArrow_center,
					(float) screenW / 2 - (float) arrowW / 2 + 50 + rightArrow_left.getWidth()
							+ (((float) timePassed - 2500) / ((float) (3000.0 - timePassed))) * 100, (float) screenH / 2,
					null);
			checkedDrawBitmap(
					canvas,
					rightArrow_right,
					(float) screenW / 2 - (float) arrowW / 2 + 50 + rightArrow_left.getWidth() + rightArrow_center.getWidth()
							+ (((float) timePassed - 2500) / ((float) (3000.0 - timePassed))) * 100, (float) screenH / 2,
					null);
			checkedDrawBitmap(
					canvas,
					leftArrow_left,
					(float) screenW / 2
							- (float) arrowW
							/ 2
							- 50
							- (((float) timePassed - 2500) / ((float) (3000.0 - timePassed))) * 100, (float) screenH / 2
							- arrowH, null);
			checkedDrawBitmap(
					canvas,
					leftArrow_center,
					(float) screenW / 2 - (float) arrowW / 2 - 50 + leftArrow_left.getWidth()
							- (((float) timePassed - 2500) / ((float) (3000.0 - timePassed))) * 100, (float) screenH / 2
							- arrowH, null);
			checkedDrawBitmap(
					canvas,
					leftArrow_right,
					(float) screenW / 2 - (float) arrowW / 2 - 50 + leftArrow_left.getWidth() + leftArrow_center.getWidth()
							- (((float) timePassed - 2500) / ((float) (3000.0 - timePassed))) * 100, (float) screenH / 2
							- arrowH, null);
		} else if(timePassed < 6000) { //Delay and bitmap cleanup
			// Recycled on every frame of this second; any later draw of these bitmaps goes through
			// checkedDrawBitmap's reload path. The picture bitmaps are kept for the phases that
			// follow.
			leftArrow.recycle();
			rightArrow.recycle();
			options.recycle();
			credit.recycle();

			leftArrow_left.recycle();
			leftArrow_center.recycle();
			leftArrow_right.recycle();
			rightArrow_left.recycle();
			rightArrow_center.recycle();
			rightArrow_right.recycle();

			invalidate();
			// Paging is enabled only in portrait; in landscape this branch restores the rotation
			// instead.
			if(landscape)
				canvas.restore();
			else
				context.myPager.setPagingEnabled(true);
			return;
		} else if(timePassed >= 8000) { //Chell image ground
			if(landscape)
				canvas.restore();
			else
				context.myPager.setPagingEnabled(true);
			checkedDrawBitmap(canvas, usedChell, (float) screenW / 2 - (float) chellW / 2,
					(float) screenH / 2 - (float) chellH / 2, null);
			chell.recycle();
			return;
		} else { //Chell image fade in
			if(landscape)
				canvas.restore();
			timePassed -= 6000;
			paint.setAlpha((int) ((float) timePassed / 2000 * 255));
			
			checkedDrawBitmap(canvas, usedChell, (float) screenW / 2 - (float) chellW / 2,
					(float) screenH / 2 - (float) chellH / 2, paint);
			invalidate();
			return;
		}
			
		
		// The timed text and arrow phases fall through to here: request the next frame and undo
		// the rotation.
		invalidate();
		if(landscape)
			canvas.restore();
	}
	
	/**
	 * Like animation 0 up to 3500 ms; then the arrows slide off alone from 3500 to 4000 while the
	 * texts drift on, their bitmaps are recycled to 4500, the texts fade out from 4500 to 5500,
	 * the text bitmaps are recycled up to 6000, and the picture fades in from 6000 to 8000.
	 * disableStartupAnimation adds 5500, landing in the text cleanup.
	 */
	public void animation1(Canvas canvas) {
		int timePassed = (int) (System.currentTimeMillis() - context.gs.startTime);
		if(context.gs.disableStartupAnimation)
			timePassed += 5500;
		if(landscape) {
			canvas.save();
			if(upsideDown)
				canvas.rotate(90, (float) screenW / 2, (float) screenH / 2);
			else
				canvas.rotate(-90, (float) screenW / 2, (float) screenH / 2);
		}
		if(timePassed < 2000) { //Black screen
			invalidate();
			if(landscape)
				canvas.restore();
			return;
		} else if(timePassed < 2500) { //Text fade in
			timePassed -= 2000;
			
			paint.setAlpha((int) ((float) timePassed / 500 * 125));
			checkedDrawBitmap(canvas, options, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
					- 250 - (((float) (500.0 - timePassed) / timePassed) * 100), paint);
			checkedDrawBitmap(canvas, credit, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
					+ 250 + (((float) (500.0 - timePassed) / timePassed) * 100), paint);
			checkedDrawBitmap(canvas, leftArrow_left, (float) screenW / 2 - (float) arrowW / 2 + 50
					+ (((float) (500.0 - timePassed) / timePassed) * 100), (float) screenH / 2 - arrowH, paint);
			checkedDrawBitmap(canvas, leftArrow_center, (float) screenW / 2 - (float) arrowW / 2 + 50 + leftArrow_left.getWidth()
					+ (((float) (500.0 - timePassed) / timePassed) * 100), (float) screenH / 2 - arrowH, paint);
			checkedDrawBitmap(canvas, leftArrow_right, (float) screenW / 2 - (float) arrowW / 2 + 50
					+ leftArrow_left.getWidth() + leftArrow_center.getWidth()
					+ (((float) (500.0 - timePassed) / timePassed) * 100), (float) screenH / 2 - arrowH, paint);
			checkedDrawBitmap(canvas, rightArrow_left, (float) screenW / 2 - (float) arrowW / 2 - 50
					- (((float) (500.0 - timePassed) / timePassed) * 100), (float) screenH / 2, paint);
			checkedDrawBitmap(canvas, rightArrow_center, (float) screenW / 2 - (float) arrowW / 2 - 50
					+ rightArrow_left.getWidth() - (((float) (500.0 - timePassed) / timePassed) * 100), (float) screenH / 2,
					paint);
			checkedDrawBitmap(canvas, rightArrow_right, (float) screenW / 2 - (float) arrowW / 2 - 50
					+ rightArrow_left.getWidth() + rightArrow_center.getWidth()
					- (((float) (500.0 - timePassed) / timePassed) * 100), (float) screenH / 2, paint);
		} else if(timePassed < 4500) { //Text sit and rain/fade in and arrows drop down and fade out
			timePassed -= 2000;
			
			if(timePassed < 1000) { //Text still falling faster
				paint.setAlpha((int) ((float) (timePassed - 500) / 500 * 125) + 125);
				checkedDrawBitmap(canvas, options, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
						- 250 + (float) (timePassed - 500) / 20, paint);
				checkedDrawBitmap(canvas, credit, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
						+ 250 - (float) (timePassed - 500) / 20, paint);
				checkedDrawBitmap(canvas, leftArrow_left, (float) screenW / 2 - (float) arrowW / 2 + 50
						- (float) (timePassed - 500) / 20, (float) screenH / 2 - arrowH, paint);
				checkedDrawBitmap(canvas, leftArrow_center, (float) screenW / 2 - (float) arrowW / 2 + 50
						+ leftArrow_left.getWidth() - (float) (timePassed - 500) / 20, (float) screenH / 2 - arrowH, paint);
				checkedDrawBitmap(canvas, leftArrow_right, (float) screenW / 2 - (float) arrowW / 2 + 50
						+ leftArrow_left.getWidth() + leftArrow_center.getWidth() - (float) (timePassed - 500) / 20,
						(float) screenH / 2 - arrowH, paint);
				checkedDrawBitmap(canvas, rightArrow_left, (float) screenW / 2 - (float) arrowW / 2 - 50
						+ (float) (timePassed - 500) / 20, (float) screenH / 2, paint);
				checkedDrawBitmap(canvas, rightArrow_center, (float) screenW / 2 - (float) arrowW / 2 - 50
						+ rightArrow_left.getWidth() + (float) (timePassed - 500) / 20, (float) screenH / 2, paint);
				checkedDrawBitmap(canvas, rightArrow_right, (float) screenW / 2 - (float) arrowW / 2 - 50
						+ rightArrow_left.getWidth() + rightArrow_center.getWidth() + (float) (timePassed - 500) / 20,
						(float) screenH / 2, paint);
			} else if(timePassed < 1500) {
				checkedDrawBitmap(canvas, options, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
						- 250 + (float) (timePassed - 500) / 20, null);
				checkedDrawBitmap(canvas, credit, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
						+ 250 - (float) (timePassed - 500) / 20, null);
				checkedDrawBitmap(canvas, leftArrow_left, (float) screenW / 2 - (float) arrowW / 2 + 50
						- (float) (timePassed - 500) / 20, (float) screenH / 2 - arrowH, null);
				checkedDrawBitmap(canvas, leftArrow_center, (float) screenW / 2 - (float) arrowW / 2 + 50
						+ leftArrow_left.getWidth() - (float) (timePassed - 500) / 20, (float) screenH / 2 - arrowH, null);
				checkedDrawBitmap(canvas, leftArrow_right, (float) screenW / 2 - (float) arrowW / 2 + 50
						+ leftArrow_left.getWidth() + leftArrow_center.getWidth() - (float) (timePassed - 500) / 20,
						(float) screenH / 2 - arrowH, null);
				checkedDrawBitmap(canvas, rightArrow_left, (float) screenW / 2 - (float) arrowW / 2 - 50
						+ (float) (timePassed - 500) / 20, (float) screenH / 2, null);
				checkedDrawBitmap(canvas, rightArrow_center, (float) screenW / 2 - (float) arrowW / 2 - 50
						+ rightArrow_left.getWidth() + (float) (timePassed - 500) / 20, (float) screenH / 2, null);
				checkedDrawBitmap(canvas, rightArrow_right, (float) screenW / 2 - (float) arrowW / 2 - 50
						+ rightArrow_left.getWidth() + rightArrow_center.getWidth() + (float) (timePassed - 500) / 20,
						(float) screenH / 2, null);
			} else if(timePassed < 2000) {
				checkedDrawBitmap(canvas, options, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
						- 250 + (float) (timePassed - 500) / 20, null);
				checkedDrawBitmap(canvas, credit, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
						+ 250 - (float) (timePassed - 500) / 20, null);
				// The arrows leave with offset (t - 1500) / (2000 - t) * 100: 0 at 1500, 100 at
				// 1750 and unbounded toward 2000. The ±50 is dropped from their positions because
				// both start this part centered.
				checkedDrawBitmap(
						canvas,
						leftArrow_left,
						(float) screenW / 2
								- (float) arrowW
								/ 2
								- (((float) timePassed - 1500) / ((float) (2000.0 - timePassed))) * 100,
								(float) screenH / 2 - arrowH, null);
				checkedDrawBitmap(
						canvas,
						leftArrow_center,
						(float) screenW / 2 - (float) arrowW / 2 + leftArrow_left.getWidth()
								- (((float) timePassed - 1500) / ((float) (2000.0 - timePassed))) * 100,
								(float) screenH / 2 - arrowH, null);
				checkedDrawBitmap(
						canvas,
						leftArrow_right,
						(float) screenW / 2 - (float) arrowW / 2 + leftArrow_left.getWidth() + leftArrow_center.getWidth()
								- (((float) timePassed - 1500) / ((float) (2000.0 - timePassed))) * 100,
								(float) screenH / 2 - arrowH, null);
				checkedDrawBitmap(
						canvas,
						rightArrow_left,
						(float) screenW / 2
								- (float) arrowW
								/ 2
								+ (((float) timePassed - 1500) / ((float) (2000.0 - timePassed))) * 100, (float) screenH / 2,
								null);
				checkedDrawBitmap(
						canvas,
						rightArrow_center,
						(float) screenW / 2 - (float) arrowW / 2 + rightArrow_left.getWidth()
								+ (((float) timePassed - 1500) / ((float) (2000.0 - timePassed))) * 100, (float) screenH / 2,
								null);
				checkedDrawBitmap(
						canvas,
						rightArrow_right,
						(float) screenW / 2 - (float) arrowW / 2 + rightArrow_left.getWidth() + rightArrow_center.getWidth()
								+ (((float) timePassed - 1500) / ((float) (2000.0 - timePassed))) * 100, (float) screenH / 2,
								null);
			} else {
				checkedDrawBitmap(canvas, options, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
						- 250 + (float) (timePassed - 500) / 20, null);
				checkedDrawBitmap(canvas, credit, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
						+ 250 - (float) (timePassed - 500) / 20, null);
				// From 2000 to 2500 only the texts draw, and the arrow bitmaps are recycled on
				// each frame.
				leftArrow.recycle();
				rightArrow.recycle();
				leftArrow_left.recycle();
				leftArrow_center.recycle();
				leftArrow_right.recycle();
				rightArrow_left.recycle();
				rightArrow_center.recycle();
				rightArrow_right.recycle();
			}
		} else if(timePassed < 5500) { //Text fade out
			timePassed -= 4500;
			// t runs 0 to 1000 and alpha falls from 255 to 0, 127 at 500 ms. The texts start at
			// ±150, where the drift left them, and close in by another 50.
			paint.setAlpha((int) (255.0 - (float) timePassed / 1000.0 * 255));
			
			checkedDrawBitmap(canvas, options, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
					- 150 + (float) timePassed / 20, paint);
			checkedDrawBitmap(canvas, credit, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
					+ 150 - (float) timePassed / 20, paint);
		} else if(timePassed < 6000) { //Delay and bitmap cleanup
			// Only the texts remain to recycle, since the arrows went in the drift phase.
			options.recycle();
			credit.recycle();

			invalidate();
			if(landscape)
				canvas.restore();
			else
				context.myPager.setPagingEnabled(true);
			return;
		} else if(timePassed >= 8000) { //Chell image ground
			if(landscape)
				canvas.restore();
			else
				context.myPager.setPagingEnabled(true);
			checkedDrawBitmap(canvas, usedChell, (float) screenW / 2 - (float) chellW / 2,
					(float) screenH / 2 - (float) chellH / 2, null);
			chell.recycle();
			return;
		} else { //Chell image fade in
			if(landscape)
				canvas.restore();
			timePassed -= 6000;
			paint.setAlpha((int) ((float) timePassed / 2000 * 255));
			
			checkedDrawBitmap(canvas, usedChell, (float) screenW / 2 - (float) chellW / 2,
					(float) screenH / 2 - (float) chellH / 2, paint);
			invalidate();
			return;
		}
			
		
		invalidate();
		if(landscape)
			canvas.restore();
	}
	
	/**
	 * Brings the pieces in one at a time: blue arrow at 1000, red at 1500, credit at 2000, options
	 * at 2500. Then blue leaves left after 4000, red right after 4500, credit left after 5000 and
	 * options right after 5500, each recycled once gone; the picture fades in from 7000 to 9000.
	 * disableStartupAnimation adds 6000, landing in the options cleanup second.
	 */
	public void animation2(Canvas canvas) {
		int timePassed = (int) (System.currentTimeMillis() - context.gs.startTime);
		if(context.gs.disableStartupAnimation)
			timePassed += 6000;
		if(landscape) {
			canvas.save();
			if(upsideDown)
				canvas.rotate(90, (float) screenW / 2, (float) screenH / 2);
			else
				canvas.rotate(-90, (float) screenW / 2, (float) screenH / 2);
		}
		if(timePassed < 1000) { //Black screen
			invalidate();
			if(landscape)
				canvas.restore();
			return;
		} else if(timePassed < 1500) { //Left arrow fade in
			timePassed -= 1000;
			// Each piece fades on its own Paint here, so pieces at different alphas can share a
			// frame; a fresh Paint is built each frame.
			Paint leftP = new Paint();
			leftP.setAlpha((int) ((float) timePassed / 500 * 125));
			
			checkedDrawBitmap(canvas, leftArrow_left, (float) screenW / 2 - (float) arrowW / 2 + 50
					+ (((float) (500.0 - timePassed) / timePassed) * 100), (float) screenH / 2 - arrowH, leftP);
			checkedDrawBitmap(canvas, leftArrow_center, (float) screenW / 2 - (float) arrowW / 2 + 50 + leftArrow_left.getWidth()
					+ (((float) (500.0 - timePassed) / timePassed) * 100), (float) screenH / 2 - arrowH, leftP);
			checkedDrawBitmap(canvas, leftArrow_right, (float) screenW / 2 - (float) arrowW / 2 + 50
					+ leftArrow_left.getWidth() + leftArrow_center.getWidth()
					+ (((float) (500.0 - timePassed) / timePassed) * 100), (float) screenH / 2 - arrowH, leftP);
		} else if(timePassed < 2000) {
			timePassed -= 1500;
			Paint leftP = new Paint();
			// Blue goes from half to nearly full alpha, 125 to 250, and drifts from +50 to +25,
			// while red starts its own 0 to 125 fade and flies in from the left.
			leftP.setAlpha((int) ((float) timePassed / 500 * 125) + 125);
			Paint rightP = new Paint();
			rightP.setAlpha((int) ((float) timePassed / 500 * 125));
			
			checkedDrawBitmap(canvas, leftArrow_left, (float) screenW / 2 - (float) arrowW / 2 + 50 - (float) timePassed / 20,
					(float) screenH / 2 - arrowH, leftP);
			checkedDrawBitmap(canvas, leftArrow_center, (float) screenW / 2 - (float) arrowW / 2 + 50 + leftArrow_left.getWidth()
					- (float) timePassed / 20, (float) screenH / 2 - arrowH, leftP);
			checkedDrawBitmap(canvas, leftArrow_right, (float) screenW / 2 - (float) arrowW / 2 + 50 + leftArrow_left.getWidth()
					+ leftArrow_center.getWidth() - (float) timePassed / 20, (float) screenH / 2 - arrowH, leftP);
			checkedDrawBitmap(canvas, rightArrow_left, (float) screenW / 2 - (float) arrowW / 2 - 50
					- (((float) (500.0 - timePassed) / timePassed) * 100), (float) screenH / 2, rightP);
			checkedDrawBitmap(canvas, rightArrow_center, (float) screenW / 2 - (float) arrowW / 2 - 50
					+ rightArrow_left.getWidth() - (((float) (500.0 - timePassed) / timePassed) * 100), (float) screenH / 2,
					rightP);
			checkedDrawBitmap(canvas, rightArrow_right, (float) screenW / 2 - (float) arrowW / 2 - 50
					+ rightArrow_left.getWidth() + rightArrow_center.getWidth()
					- (((float) (500.0 - timePassed) / timePassed) * 100), (float) screenH / 2, rightP);
		} else if(timePassed <2500) { //Credit fade in
			timePassed -= 2000;
			Paint rightP = new Paint();
			rightP.setAlpha((int) ((float) timePassed / 500 * 125) + 125);
			Paint creditP = new Paint();
			creditP.setAlpha((int) ((float) timePassed / 500 * 125));
			
			// Credit flies in from below with the same shrinking offset the arrows used; blue is
			// now opaque and drifts from +25 to 0, and red drifts from -50 to -25 while finishing
			// its fade.
			checkedDrawBitmap(canvas, credit, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
					+ 250 + (((float) (500.0 - timePassed) / timePassed) * 100), creditP);
			checkedDrawBitmap(canvas, leftArrow_left, (float) screenW / 2 - (float) arrowW / 2 + 25 - (float) timePassed / 20,
					(float) screenH / 2 - arrowH, null);
			checkedDrawBitmap(canvas, leftArrow_center, (float) screenW / 2 - (float) arrowW / 2 + 25 + leftArrow_left.getWidth()
					- (float) timePassed / 20, (float) screenH / 2 - arrowH, null);
			checkedDrawBitmap(canvas, leftArrow_right, (float) screenW / 2 - (float) arrowW / 2 + 25 + leftArrow_left.getWidth()
					+ leftArrow_center.getWidth() - (float) timePassed / 20, (float) screenH / 2 - arrowH, null);
			checkedDrawBitmap(canvas, rightArrow_left, (float) screenW / 2 - (float) arrowW / 2 - 50 + (float) timePassed / 20,
					(float) screenH / 2, rightP);
			checkedDrawBitmap(canvas, rightArrow_center, (float) screenW / 2 - (float) arrowW / 2 - 50 + rightArrow_left.getWidth()
					+ (float) timePassed / 20, (float) screenH / 2, rightP);
			checkedDrawBitmap(canvas, rightArrow_right, (float) screenW / 2 - (float) arrowW / 2 - 50 + rightArrow_left.getWidth()
					+ rightArrow_center.getWidth() + (float) timePassed / 20, (float) screenH / 2, rightP);
		} else if(timePassed < 3000) {
			timePassed -= 2500;
			Paint creditP = new Paint();
			creditP.setAlpha((int) ((float) timePassed / 500 * 125) + 125);
			Paint optionsP = new Paint();
			optionsP.setAlpha((int) ((float) timePassed / 500 * 125));
			
			// Credit finishes its fade and settles from +250 to +225 while options flies in from
			// above; blue goes from 0 to -25 and red from -25 to 0, now opaque.
			checkedDrawBitmap(canvas, credit, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
					+ 250 - (float) timePassed / 20, creditP);
			checkedDrawBitmap(canvas, options, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
					- 250 - (((float) (500.0 - timePassed) / timePassed) * 100), optionsP);
			checkedDrawBitmap(canvas, leftArrow_left, (float) screenW / 2 - (float) arrowW / 2 - (float) timePassed / 20,
					(float) screenH / 2 - arrowH, null);
			checkedDrawBitmap(canvas, leftArrow_center, (float) screenW / 2 - (float) arrowW / 2 + leftArrow_left.getWidth()
					- (float) timePassed / 20, (float) screenH / 2 - arrowH, null);
			checkedDrawBitmap(canvas, leftArrow_right, (float) screenW / 2 - (float) arrowW / 2 + leftArrow_left.getWidth()
					+ leftArrow_center.getWidth() - (float) timePassed / 20, (float) screenH / 2 - arrowH, null);
			checkedDrawBitmap(canvas, rightArrow_left, (float) screenW / 2 - (float) arrowW / 2 - 25 + (float) timePassed / 20,
					(float) screenH / 2, null);
			checkedDrawBitmap(canvas, rightArrow_center, (float) screenW / 2 - (float) arrowW / 2 - 25 + rightArrow_left.getWidth()
					+ (float) timePassed / 20, (float) screenH / 2, null);
			checkedDrawBitmap(canvas, rightArrow_right, (float) screenW / 2 - (float) arrowW / 2 - 25 + rightArrow_left.getWidth()
					+ rightArrow_center.getWidth() + (float) timePassed / 20, (float) screenH / 2, null);
		} else if(timePassed < 4000) { //Options and credits fall together and arrow ready to emerge
			// t runs 0 to 1000: options finishes its fade in the first half second, then draws
			// opaque. At t = 1000 options is at -200, credit at +175, blue at -75 and red at +50.
			timePassed -= 3000;
			
			if(timePassed < 500) {
				Paint optionsP = new Paint();
				optionsP.setAlpha((int) ((float) timePassed / 500 * 125) + 125);
				checkedDrawBitmap(canvas, options, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
					- 250 + (float) timePassed / 20, optionsP);
			} else {
				checkedDrawBitmap(canvas, options, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
					- 250 + (float) timePassed / 20, null);
			}
			checkedDrawBitmap(canvas, credit, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
					+ 225 - (float) timePassed / 20, null);
			checkedDrawBitmap(canvas, leftArrow_left, (float) screenW / 2 - (float) arrowW / 2 - 25 - (float) timePassed / 20,
					(float) screenH / 2 - arrowH, null);
			checkedDrawBitmap(canvas, leftArrow_center, (float) screenW / 2 - (float) arrowW / 2 - 25 + leftArrow_left.getWidth()
					- (float) timePassed / 20, (float) screenH / 2 - arrowH, null);
			checkedDrawBitmap(canvas, leftArrow_right, (float) screenW / 2 - (float) arrowW / 2 - 25 + leftArrow_left.getWidth()
					+ leftArrow_center.getWidth() - (float) timePassed / 20, (float) screenH / 2 - arrowH, null);
			checkedDrawBitmap(canvas, rightArrow_left, (float) screenW / 2 - (float) arrowW / 2 + (float) timePassed / 20,
					(float) screenH / 2, null);
			checkedDrawBitmap(canvas, rightArrow_center, (float) screenW / 2 - (float) arrowW / 2 + rightArrow_left.getWidth()
					+ (float) timePassed / 20, (float) screenH / 2, null);
			checkedDrawBitmap(canvas, rightArrow_right, (float) screenW / 2 - (float) arrowW / 2 + rightArrow_left.getWidth()
					+ rightArrow_center.getWidth() + (float) timePassed / 20, (float) screenH / 2, null);
		} else if(timePassed < 4500) {
			timePassed -= 4000;
			
			checkedDrawBitmap(canvas, credit, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
					+ 175 - (float) timePassed / 20, null);
			checkedDrawBitmap(canvas, options, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
					- 200 + (float) timePassed / 20, null);
			// Blue leaves left with offset t / (500 - t) * 100: 0 at t = 0, 100 at 250 and
			// unbounded toward 500. The texts keep closing in by t / 20 and red drifts from +50 to
			// +75.
			checkedDrawBitmap(canvas, leftArrow_left, (float) screenW / 2 - (float) arrowW / 2 - 75
					- ((float) (timePassed) / ((float) (500.0 - timePassed)) * 100), (float) screenH / 2 - arrowH, null);
			checkedDrawBitmap(canvas, leftArrow_center, (float) screenW / 2 - (float) arrowW / 2 - 75 + leftArrow_left.getWidth()
					- ((float) (timePassed) / ((float) (500.0 - timePassed)) * 100), (float) screenH / 2 - arrowH, null);
			checkedDrawBitmap(canvas, leftArrow_right, (float) screenW / 2 - (float) arrowW / 2 - 75 + leftArrow_left.getWidth()
					+ leftArrow_center.getWidth() - ((float) (timePassed) / ((float) (500.0 - timePassed)) * 100),
					(float) screenH / 2 - arrowH, null);
			checkedDrawBitmap(canvas, rightArrow_left, (float) screenW / 2 - (float) arrowW / 2 + 50 + (float) timePassed / 20,
					(float) screenH / 2, null);
			checkedDrawBitmap(canvas, rightArrow_center, (float) screenW / 2 - (float) arrowW / 2 + 50 + rightArrow_left.getWidth()
					+ (float) timePassed / 20, (float) screenH / 2, null);
			checkedDrawBitmap(canvas, rightArrow_right, (float) screenW / 2 - (float) arrowW / 2 + 50 + rightArrow_left.getWidth()
					+ rightArrow_center.getWidth() + (float) timePassed / 20, (float) screenH / 2, null);
		} else if(timePassed < 5000) { //Right arrow moving right to fade out
			timePassed -= 4500;
			
			checkedDrawBitmap(canvas, credit, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
					+ 150 - (float) timePassed / 20, null);
			checkedDrawBitmap(canvas, options, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
					- 175 + (float) timePassed / 20, null);
			checkedDrawBitmap(canvas, rightArrow_left, (float) screenW / 2 - (float) arrowW / 2 + 75
					+ ((float) (timePassed) / ((float) (500.0 - timePassed)) * 100), (float) screenH / 2, null);
			checkedDrawBitmap(canvas, rightArrow_center, (float) screenW / 2 - (float) arrowW / 2 + 75 + rightArrow_left.getWidth()
					+ ((float) (timePassed) / ((float) (500.0 - timePassed)) * 100), (float) screenH / 2, null);
			checkedDrawBitmap(canvas, rightArrow_right, (float) screenW / 2 - (float) arrowW / 2 + 75 + rightArrow_left.getWidth()
					+ rightArrow_center.getWidth() + ((float) (timePassed) / ((float) (500.0 - timePassed)) * 100),
					(float) screenH / 2, null);
			// Blue has left, so its bitmaps are recycled on every frame of this half second while
			// red slides off to the right from +75.
			leftArrow.recycle();
			leftArrow_left.recycle();
			leftArrow_center.recycle();
			leftArrow_right.recycle();
		} else if(timePassed < 5500) {
			timePassed -= 5000;
			
			// Credit leaves left from y +125, where its drift stopped, and options drifts on to
			// -125. Red's bitmaps are recycled on each frame.
			checkedDrawBitmap(canvas, credit, (float) screenW / 2 - (float) textW / 2
					- ((float) (timePassed) / ((float) (500.0 - timePassed)) * 100), (float) screenH / 2 - (float) textH / 2
					+ 125, null);
			checkedDrawBitmap(canvas, options, (float) screenW / 2 - (float) textW / 2, (float) screenH / 2 - (float) textH / 2
					- 150 + (float) timePassed / 20, null);
			rightArrow.recycle();
			rightArrow_left.recycle();
			rightArrow_center.recycle();
			rightArrow_right.recycle();
		} else if(timePassed < 6000) { //Options moves out to the right
			timePassed -= 5500;
			
			// options leaves right from y -125; credit's bitmap is recycled on each frame.
			checkedDrawBitmap(canvas, options, (float) screenW / 2 - (float) textW / 2
					+ ((float) (timePassed) / ((float) (500.0 - timePassed)) * 100), (float) screenH / 2 - (float) textH / 2
					- 125, null);
			credit.recycle();
		} else if(timePassed < 7000) { //Delay and options cleanup
			// One second of delay with only options left to recycle; paging is enabled only in
			// portrait.
			options.recycle();

			invalidate();
			if(landscape)
				canvas.restore();
			else
				context.myPager.setPagingEnabled(true);
			return;
		} else if(timePassed >= 9000) { //Chell image ground
			if(landscape)
				canvas.restore();
			else
				context.myPager.setPagingEnabled(true);
			checkedDrawBitmap(canvas, usedChell, (float) screenW / 2 - (float) chellW / 2,
					(float) screenH / 2 - (float) chellH / 2, null);
			chell.recycle();
			return;
		} else { //Chell image fade in
			if(landscape)
				canvas.restore();
			timePassed -= 7000;
			paint.setAlpha((int) ((float) timePassed / 2000 * 255));
			
			checkedDrawBitmap(canvas, usedChell, (float) screenW / 2 - (float) chellW / 2,
					(float) screenH / 2 - (float) chellH / 2, paint);
			invalidate();
			return;
		}
		
		
		// The timed phases fall through to here: request the next frame and undo the rotation.
		invalidate();
		if(landscape)
			canvas.restore();
	}
	
	/**
	 * Draws the bitmap only if it is still live. A recycled bitmap is never drawn. Instead, the
	 * matching field is decoded again so a later frame can draw it, and for a slice all arrow
	 * slices are rebuilt and the new slice is drawn in its place. The comparisons use reference
	 * identity against the current fields, so a bitmap that is no longer held in a field matches
	 * nothing.
	 */
	public void checkedDrawBitmap(Canvas canvas, Bitmap mBitmap, float x, float y, Paint mPaint) {
		// A live bitmap draws at once with the caller's paint, which may be null for full opacity.
		if(!mBitmap.isRecycled())
			canvas.drawBitmap(mBitmap, x, y, mPaint);
		else {
			//Restore parent reference
			if(mBitmap == leftArrow) {
				leftArrow = BitmapFactory.decodeResource(getResources(), R.drawable.blue_arrow);
			}
			else if(mBitmap == rightArrow) {
				rightArrow = BitmapFactory.decodeResource(getResources(), R.drawable.red_arrow);
			}
			else if(mBitmap == options) {
				options = BitmapFactory.decodeResource(getResources(), R.drawable.options);
			}
			else if(mBitmap == credit) {
				credit = BitmapFactory.decodeResource(getResources(), R.drawable.credit);
			}
			else if(mBitmap == chell) {
				chell = BitmapFactory.decodeResource(getResources(), R.drawable.chell_picture);
			}
			else if(mBitmap == usedChell) {
				// usedChell is recycled here, so reloadChell passes its check, decodes chell again
				// and redoes the crop and scale; the picture is not drawn this frame because it is
				// not an arrow strip.
				reloadChell();
			}
			
			//Restore child reference
			int slice = arrowSlices().indexOf(mBitmap);
			if(slice >= 0) {
				reloadArrow();
				mBitmap = arrowSlices().get(slice);
				canvas.drawBitmap(mBitmap, x, y, mPaint);
			}
		}
	}
	
	/** The six arrow slices in a fixed order, so a slice can be found again after reloadArrow. */
	private List<Bitmap> arrowSlices() {
		// Arrays.asList wraps the values the fields hold at this call, so each call sees the
		// latest reassignment; the list is fixed size and cannot grow.
		return Arrays.asList(leftArrow_left, leftArrow_center, leftArrow_right,
				rightArrow_left, rightArrow_center, rightArrow_right);
	}
	
	/**
	 * Recycles all twelve bitmaps but keeps the references, so afterwards any draw routed through
	 * checkedDrawBitmap finds them recycled and decodes them again.
	 */
	public void deallocate() {
		leftArrow.recycle();
		rightArrow.recycle();
		options.recycle();
		credit.recycle();
		chell.recycle();
		usedChell.recycle();

		leftArrow_left.recycle();
		leftArrow_center.recycle();
		leftArrow_right.recycle();
		rightArrow_left.recycle();
		rightArrow_center.recycle();
		rightArrow_right.recycle();
	}
}
