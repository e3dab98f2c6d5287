/*
 * Runs MainActivity under Robolectric and checks its main behaviour. It covers the page and
 * players at launch, the volume seek bars, reset and pause with and without Synchronize, the
 * checkboxes, the help and Bugs dialogs, the credit links, saving and reloading every setting, and
 * keeping GS across a recreate. Each test launches through Host and presses views or calls
 * listeners. It then advances the main looper with Host.idle or Host.play and reads widget state,
 * player state through Robolectric shadows, or the shared preferences.
 */
package com.jaldetec.chellintherain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launchOpensOnThePictureAndPlaysBothTracksAtTheSavedVolumes() {
		Host.prefs().edit().putInt("songVolume", 40).putInt("rainVolume", 70).putInt("autoTimeout", GS.AT_TIME_STOP).commit();
		MainActivity activity = Host.launch().get();

		// Page 1 is the picture, between options at 0 and credits at 2.
		assertEquals(1, activity.myPager.getCurrentItem());
		assertTrue(activity.gs.songMP.isPlaying());
		assertTrue(activity.gs.rainMP.isPlaying());
		// Saved volumes are percentages, so 40 becomes a player volume of 0.4.
		assertEquals(0.4f, shadowOf(activity.gs.songMP).getLeftVolume(), 1e-6);
		assertEquals(0.7f, shadowOf(activity.gs.rainMP).getLeftVolume(), 1e-6);
		// The time-stop checker runs each second and rewrites the remaining time.
		TextView remaining = activity.findViewById(R.id.timeRemainingText);
		// Clearing the text first shows that the next second's check writes it again.
		remaining.setText("");
		Host.idle(1000);
		assertTrue(remaining.getText().toString().startsWith("~("));
	}

	@Test
	public void seekBarsSetTheVolumeAndLabelAndSaveWhenTheDragEnds() {
		MainActivity activity = Host.launch().get();
		for (int[] ids : new int[][] {{R.id.songVolumeSeekbar, R.id.songVolumeText}, {R.id.rainVolumeSeekbar, R.id.rainVolumeText}}) {
			SeekBar bar = activity.findViewById(ids[0]);
			SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
			// Calls the listener directly in the order a drag gives: start, one change, stop. The
			// setting is saved on stop.
			drag.onStartTrackingTouch(bar);
			drag.onProgressChanged(bar, 30, true);
			drag.onStopTrackingTouch(bar);
		}
		assertEquals("Song Volume: 30%", Host.text(activity, R.id.songVolumeText));
		assertEquals("Rain Volume: 30%", Host.text(activity, R.id.rainVolumeText));
		assertEquals(0.3f, shadowOf(activity.gs.songMP).getLeftVolume(), 1e-6);
		// The song is checked on the left channel and the rain on the right, so both channels
		// follow the bar.
		assertEquals(0.3f, shadowOf(activity.gs.rainMP).getRightVolume(), 1e-6);
		assertEquals(30, Host.prefs().getInt("songVolume", -1));
		assertEquals(30, Host.prefs().getInt("rainVolume", -1));
	}

	@Test
	public void resetRewindsItsPlayerAndWithSynchronizeBoth() {
		MainActivity activity = Host.launch().get();
		Host.idle(5000);
		Host.click(activity, R.id.resetSong);
		assertTrue(activity.gs.songMP.getCurrentPosition() < 1000);
		// Without Synchronize, reset touches only its own player; the rain is still at least 5 s
		// in.
		assertTrue(activity.gs.rainMP.getCurrentPosition() >= 5000);
		Host.click(activity, R.id.resetRain);
		assertTrue(activity.gs.rainMP.getCurrentPosition() < 1000);

		Host.click(activity, R.id.syncCheckbox);
		Host.idle(5000);
		assertEquals("Reset Both", Host.text(activity, R.id.resetSong));
		Host.click(activity, R.id.resetSong);
		assertTrue(activity.gs.songMP.getCurrentPosition() < 1000);
		assertTrue(activity.gs.rainMP.getCurrentPosition() < 1000);
	}

	@Test
	public void pauseTogglesItsPlayerAndLabelAndWithSynchronizeBoth() {
		MainActivity activity = Host.launch().get();
		Host.click(activity, R.id.pauseSong);
		assertFalse(activity.gs.songMP.isPlaying());
		assertTrue(activity.gs.rainMP.isPlaying());
		assertEquals("Unpause Song", Host.text(activity, R.id.pauseSong));
		Host.click(activity, R.id.pauseRain);
		assertFalse(activity.gs.rainMP.isPlaying());
		assertEquals("Unpause Rain", Host.text(activity, R.id.pauseRain));
		Host.click(activity, R.id.pauseSong);
		Host.click(activity, R.id.pauseRain);
		assertTrue(activity.gs.songMP.isPlaying());
		assertTrue(activity.gs.rainMP.isPlaying());
		assertEquals("Pause Song", Host.text(activity, R.id.pauseSong));
		assertEquals("Pause Rain", Host.text(activity, R.id.pauseRain));

		// With Synchronize on, the song's pause button serves both players, and both labels
		// change.
		Host.click(activity, R.id.syncCheckbox);
		Host.click(activity, R.id.pauseSong);
		assertFalse(activity.gs.songMP.isPlaying());
		assertFalse(activity.gs.rainMP.isPlaying());
		assertEquals("Unpause Both", Host.text(activity, R.id.pauseSong));
		assertEquals("Unpause Both", Host.text(activity, R.id.pauseRain));
		Host.click(activity, R.id.pauseSong);
		assertTrue(activity.gs.songMP.isPlaying());
		assertTrue(activity.gs.rainMP.isPlaying());
		assertEquals("Pause Both", Host.text(activity, R.id.pauseRain));
	}

	@Test
	public void persistOnCloseKeepsTheMusicPlayingWhenTheAppIsLeft() {
		ActivityController<MainActivity> controller = Host.launch();
		MainActivity activity = controller.get();
		Host.click(activity, R.id.persistCheckbox);
		// Leaving the app runs pause then stop; with Persist on, the players keep going.
		controller.pause().stop();
		assertTrue(activity.gs.songMP.isPlaying());
		assertTrue(activity.gs.rainMP.isPlaying());
		controller.start().resume();

		Host.click(activity, R.id.persistCheckbox);
		// With Persist off, stopping pauses both players, and resuming must start them again.
		controller.pause().stop();
		assertFalse(activity.gs.songMP.isPlaying());
		assertFalse(activity.gs.rainMP.isPlaying());
		controller.start().resume();
		assertTrue(activity.gs.songMP.isPlaying());
		assertTrue(activity.gs.rainMP.isPlaying());
	}

	@Test
	public void insomniaSetsAndClearsKeepScreenOnAlsoOnTheNextStart() {
		MainActivity activity = Host.launch().get();
		Host.click(activity, R.id.insomniaCheckbox);
		assertTrue(keepsScreenOn(activity));
		// A second launch reads the saved flag, so it also starts with the screen kept on.
		assertTrue(keepsScreenOn(Host.launch().get()));
		// Clearing the setting acts on the first activity's window.
		Host.click(activity, R.id.insomniaCheckbox);
		assertFalse(keepsScreenOn(activity));
	}

	static boolean keepsScreenOn(MainActivity activity) {
		// Tests the keep-screen-on bit in the window's layout flags.
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	@Test
	public void synchronizeRestartsBothTogetherAndRearrangesTheButtons() {
		MainActivity activity = Host.launch().get();
		Host.click(activity, R.id.pauseRain);
		// The rain is paused and 5 s pass, so turning Synchronize on must restart both tracks from
		// 0 and set the rain playing.
		Host.idle(5000);
		Host.click(activity, R.id.syncCheckbox);
		assertTrue(activity.gs.songMP.getCurrentPosition() < 1000);
		assertTrue(activity.gs.rainMP.getCurrentPosition() < 1000);
		assertTrue(activity.gs.rainMP.isPlaying());
		// Under Synchronize the rain does not loop by itself; GS restarts it on completion, as
		// GSTest checks.
		assertFalse(activity.gs.rainMP.isLooping());
		assertEquals("Pause Both", Host.text(activity, R.id.pauseSong));
		assertEquals("Reset Both", Host.text(activity, R.id.resetSong));
		// The rain's buttons are hidden, and the song's buttons move to the centre to stand for
		// both.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.resetRain).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.pauseRain).getVisibility());
		assertTrue(centred(activity, R.id.resetSong));
		assertTrue(centred(activity, R.id.pauseSong));

		Host.click(activity, R.id.syncCheckbox);
		assertTrue(activity.gs.rainMP.isLooping());
		assertEquals("Pause Song", Host.text(activity, R.id.pauseSong));
		assertEquals("Reset Rain", Host.text(activity, R.id.resetRain));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pauseRain).getVisibility());
		assertFalse(centred(activity, R.id.resetSong));
		assertFalse(centred(activity, R.id.pauseSong));
	}

	static boolean centred(MainActivity activity, int id) {
		int[] rules = ((RelativeLayout.LayoutParams) activity.findViewById(id).getLayoutParams()).getRules();
		// A nonzero entry from getRules marks a rule as set. Centred means centre-horizontal is
		// set and align-parent-left is not.
		return rules[RelativeLayout.CENTER_HORIZONTAL] != 0 && rules[RelativeLayout.ALIGN_PARENT_LEFT] == 0;
	}

	@Test
	public void questionIconsOpenTheirHelpDialogsWithBack() {
		MainActivity activity = Host.launch().get();
		// Icons and titles are matched by index, so the two arrays must keep the same length and
		// order.
		int[] icons = {R.id.persistQuestion, R.id.disableStartupQuestion, R.id.insomniaQuestion, R.id.syncQuestion, R.id.autoTimeoutQuestion};
		String[] titles = {"Persist on Close", "Disable Startup", "Insomnia", "Synchronize", "Auto-Timeout"};
		for (int i = 0; i < icons.length; i++) {
			Host.click(activity, icons[i]);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals(titles[i], shadowOf(dialog).getTitle());
			// Only the neutral button is checked; it is labelled "Back" and must close the dialog.
			Button back = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
			assertEquals("Back", back.getText().toString());
			back.performClick();
			Host.idle(10);
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void menuKeyOpensBugsOnlyOncePagingIsOn() {
		MainActivity activity = Host.launch().get();
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// Before the startup animation ends, paging is off and the menu key shows nothing. No
		// dialog has been shown yet, so the latest one is null.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Host.play(activity, 8000);
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals("Bugs", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void creditsShowTheirLinesWithClickableLinks() {
		MainActivity activity = Host.launch().get();
		for (int id : new int[] {R.id.songTitleLink, R.id.bandTitleLink, R.id.rainTitleLink, R.id.originalTitleLink, R.id.contactMeLink}) {
			TextView credit = activity.findViewById(id);
			assertTrue(credit.isShown());
			assertFalse(credit.getText().toString().isEmpty());
			assertTrue(credit.getMovementMethod() instanceof LinkMovementMethod);
		}
		// Reads the link spans in the first 100 characters of the contact line and checks the
		// first span's target.
		URLSpan[] links = ((Spanned) ((TextView) activity.findViewById(R.id.contactMeLink)).getText()).getSpans(0, 100, URLSpan.class);
		assertEquals("mailto:developer@mail.example", links[0].getURL());
	}

	@Test
	public void everySettingIsReadBackOnTheNextLaunch() {
		MainActivity activity = Host.launch().get();
		// Each click flips a setting away from its default, and the radio button selects the
		// loop-count mode.
		for (int id : new int[] {R.id.persistCheckbox, R.id.disableStartupCheckbox, R.id.insomniaCheckbox, R.id.syncCheckbox,
				R.id.autoTimeoutRadioLoopCount})
			Host.click(activity, id);
		SeekBar song = activity.findViewById(R.id.songVolumeSeekbar);
		shadowOf(song).getOnSeekBarChangeListener().onProgressChanged(song, 25, true);
		shadowOf(song).getOnSeekBarChangeListener().onStopTrackingTouch(song);
		// The default of 10 plus one tap gives 11.
		Host.tap(activity.findViewById(R.id.loopCountPlus));
		((TimePicker) activity.findViewById(R.id.timeStopTimePicker)).setHour(5);

		// A new launch reads the same preferences and must restore each value, including the
		// picker hour, which was set without any click.
		MainActivity nextActivity = Host.launch().get();
		GS next = nextActivity.gs;
		assertTrue(next.persist && next.disableStartupAnimation && next.insomnia && next.synchronize);
		assertEquals(25, next.songVolume);
		assertEquals(GS.AT_LOOP_COUNT, next.autoTimeout);
		assertEquals(11, next.loopCount);
		assertEquals(5, next.timeHour);
		assertTrue(((CheckBox) nextActivity.findViewById(R.id.syncCheckbox)).isChecked());
	}

	@Test
	public void rotationKeepsTheSamePlayersAndClosingStopsThemAndFreesTheBitmaps() {
		ActivityController<MainActivity> controller = Host.launch();
		GS gs = controller.get().gs;
		// Moving to options before recreating shows that the new activity opens on the picture
		// again, not on the last page.
		controller.get().myPager.setCurrentItem(0, false);
		controller.recreate();
		MainActivity rotated = controller.get();
		// The new activity must reuse the same GS, with the players still running and its context
		// pointed at the new activity.
		assertSame(gs, rotated.gs);
		assertSame(rotated, gs.context);
		assertTrue(gs.songMP.isPlaying() && gs.rainMP.isPlaying());
		assertEquals(1, rotated.myPager.getCurrentItem());

		CenterView cv = rotated.adapter.cv;
		rotated.finish();
		// Destroying after finish must stop both players and recycle the view's bitmaps.
		controller.pause().stop().destroy();
		assertFalse(gs.songMP.isPlaying() || gs.rainMP.isPlaying());
		assertTrue(cv.chell.isRecycled() && cv.leftArrow.isRecycled() && cv.usedChell.isRecycled());
	}
}
