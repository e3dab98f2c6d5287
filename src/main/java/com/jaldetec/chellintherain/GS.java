/*
 * Holds the app's settings and its two MediaPlayers, one for the song and one for the rain. The
 * constructor loads the settings from SharedPreferences, applies keep-screen-on, then creates and
 * starts both players at the stored volumes, with this object as their completion listener.
 * Callers change the public fields and then call saveGS to write them back. onCompletion restarts
 * the song, counts loops down or closes the activity, and in synchronize mode drives the rain
 * player through its two stages.
 */
package com.jaldetec.chellintherain;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.IOException;

public class GS implements MediaPlayer.OnCompletionListener{
	/**
	 * Values for autoTimeout, which is stored in the preferences as an int.
	 */
	public static int AT_NONE = 0;
	public static int AT_LOOP_COUNT = 1;
	public static int AT_TIME_STOP = 2;
	
	public boolean persist,
				disableStartupAnimation,
				insomnia,
				synchronize;
	/**
	 * The volumes are percentages; dividing by 100 gives the 0 to 1 range used by setVolume. The
	 * default of 100 gives 1.0f.
	 */
	public int songVolume,
			rainVolume,
			autoTimeout,
			loopCount,
			timeHour,
			timeMinute;
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	
	public MediaPlayer songMP,
					rainMP;
	/**
	 * rainFinished alternates between the two rain completion stages in synchronize mode. timeout
	 * is only read in this class.
	 */
	public boolean rainFinished = false,
					songRotate = false,
					rainRotate = false,
					timeout = false;
	
	public final long startTime;
	public final int animation;
	
	public MainActivity context;
	
	public GS(MainActivity m) {
		super();
		context = m;
		startTime = System.currentTimeMillis();
		// Math.random() is below 1, so the truncated result is 0, 1 or 2.
		animation = (int)(Math.random()*3);
		// The settings have to be loaded first, because insomnia, the volumes and synchronize are
		// used just below.
		initializeGS();
		if(insomnia)
			context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		songMP = MediaPlayer.create(context.getApplicationContext(), R.raw.exile_vilify);
		try {
			songMP.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		songMP.start();
		songMP.setVolume(songVolume/100.0f, songVolume/100.0f);
		songMP.setOnCompletionListener(this);
		
		rainMP = MediaPlayer.create(context.getApplicationContext(), R.raw.rainy_mood );
		// In synchronize mode the rain player does not loop, so its completions reach
		// onCompletion. A looping player reports no completion.
		if(synchronize)
			rainMP.setLooping(false);
		else
			rainMP.setLooping(true);
		try {
			rainMP.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		rainMP.start();
		rainMP.setVolume(rainVolume/100.0f, rainVolume/100.0f);
		rainMP.setOnCompletionListener(this);
	}
	
	public void initializeGS() {
		preferences = context.getSharedPreferences("Chell in the Rain", Context.MODE_PRIVATE);
		editor = preferences.edit();
		
		persist = preferences.getBoolean("persist", false);
		disableStartupAnimation = preferences.getBoolean("disableStartupAnimation", false);
		insomnia = preferences.getBoolean("insomnia", false);
		synchronize = preferences.getBoolean("synchronize", false);
		songVolume = preferences.getInt("songVolume", 100);
		rainVolume = preferences.getInt("rainVolume", 100);
		autoTimeout = preferences.getInt("autoTimeout", AT_NONE);
		loopCount = preferences.getInt("loopCount", 10);
		timeHour = preferences.getInt("timeHour", 12);
		timeMinute = preferences.getInt("timeMinute", 0);
	}
	
	public void saveGS() {
		editor.putBoolean("persist", persist);
		editor.putBoolean("disableStartupAnimation", disableStartupAnimation);
		editor.putBoolean("insomnia", insomnia);
		editor.putBoolean("synchronize", synchronize);
		editor.putInt("songVolume", songVolume);
		editor.putInt("rainVolume", rainVolume);
		editor.putInt("autoTimeout",autoTimeout);
		editor.putInt("loopCount",loopCount);
		editor.putInt("timeHour",timeHour);
		editor.putInt("timeMinute",timeMinute);
		// commit writes synchronously and returns only after the preferences are stored.
		editor.commit();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if(mp == songMP) {
			// The song player is not set to loop, so it is restarted by hand on each completion.
			songMP.start();
			songMP.seekTo(0);
			if(autoTimeout == GS.AT_LOOP_COUNT) {
				// The count runs down on each completion. Starting at 2, completions take it to 1
				// and then to 0, and the third completion stops both players, saves and finishes
				// the activity.
				if(loopCount == 0) {
					songMP.stop();
					rainMP.stop();
					saveGS();
					context.finish();
				}
				else {
					loopCount--;
					// The on-screen count and estimate are updated only while page 2 is not shown.
					// The saved count is updated either way.
					if(context.myPager.getCurrentPage() != 2) {
						((TextView) context.findViewById(R.id.loopCountText)).setText(""+loopCount);
						context.calculateLoopCountEstimate();
					}
					saveGS();
				}
			}
			else if(autoTimeout == GS.AT_TIME_STOP) {
				if(timeout) {
					songMP.stop();
					rainMP.stop();
					saveGS();
					context.finish();
				}
			}
		}
		else if(synchronize) {
			// The first rain completion seeks the rain to 512000 ms and plays on. The next one
			// resets both players to the start and restarts the rain.
			if(!rainFinished) {
				rainFinished = true;
				rainMP.seekTo(512000);
				rainMP.start();
			}
			else {
				rainFinished = false;
				rainMP.seekTo(0);
				songMP.seekTo(0);
				rainMP.start();
			}
			// Only the song's own ends count loops; a rain completion is not a playthrough.
			if(autoTimeout == GS.AT_TIME_STOP) {
				if(timeout) {
					songMP.stop();
					rainMP.stop();
					saveGS();
					context.finish();
				}
			}
		}
	}
        
}
