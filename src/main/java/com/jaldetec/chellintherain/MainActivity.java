package com.jaldetec.chellintherain;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

// ** This is the main Activity/UI-thread of the application.
//    The music players live in the GS, which is handed over between Activity instances on
//    configuration changes, so they keep their position. The views are created by a ViewPager
//    and are rebuilt with every new Activity instance.

public class MainActivity extends Activity implements 
	View.OnClickListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener,
	View.OnTouchListener, TimePicker.OnTimeChangedListener, RadioGroup.OnCheckedChangeListener
{
	
	// Global Storage:
	public GS gs;	
	
	// Dialog Numbers:
	public static final int PERSIST_DIALOG = 0;		
	public static final int DISABLE_STARTUP_DIALOG = 1;		
	public static final int INSOMNIA_DIALOG = 2;		
	public static final int SYNCHRONIZE_DIALOG = 3;		
	public static final int AUTO_TIMEOUT_DIALOG = 4;		
	public static final int MENU_DIALOG = 5;		
	
	// Pager stuff:
	public ChellPagerAdapter adapter;
	public CustomViewPager myPager;
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{		
        super.onCreate(savedInstanceState);
        
        // See if we have an existing GS:
        gs = (GS)getLastNonConfigurationInstance();
        
        // Need to create a new one:
        if (gs == null)
        	gs = new GS(this);
        
        // Initialize using the existing GS:
        else
        {
        	// Using an existing GS, so Insomnia *might* have been active.
        	if (gs.insomnia)
        		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        	
        	// Always load up the context!
        	gs.context = this;
        }
        
	    // Setup Views:
        setContentView(R.layout.pager_layout);
		
		// Grab the pager element and set up the adapter:
		myPager = (CustomViewPager)findViewById(R.id.pager_layout);
		
		// No swiping please:
		myPager.setPagingEnabled(false);
		
		// Add the actual Child views:
		adapter = new ChellPagerAdapter(this);
		myPager.setAdapter( adapter );
		myPager.setOnPageChangeListener(myPager.new PageListener());
		
		// Run the first autoTimeoutChecker:
		handler.postAtTime(autoTimeoutChecker, SystemClock.uptimeMillis() + 1000);
		
    }	
	



	// Handle events:
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		
		boolean menuReturn = false;
		
		// Menu event (only monitor if we're in the Menu-layout:
		if (myPager.isPagingEnabled() && event.getKeyCode() == KeyEvent.KEYCODE_MENU)
		{
			showDialog(MENU_DIALOG);
			menuReturn = true;
		}
			
		// Return back up:
		else
			menuReturn = super.onKeyDown(keyCode, event);
		
				
		return menuReturn;
	}
	
	
	
	// Save out the object to be set on the next onCreate(...):
	public Object onRetainNonConfigurationInstance ()
	{
		
		// If on a pause, re-start the songs:
		if (gs.songRotate)
			gs.songMP.start();
		if (gs.rainRotate)
			gs.rainMP.start();
		
		// Return it:
		return gs;
	}

	
	
	// Pause the media players on pause:
	public void onPause()
	{
		super.onPause();	
			
		// Only if the GS is valid AND we don't want to persist on close...
		if (gs != null && (!gs.persist))
		{
		
		   // Pause the music and remember that it was playing:
		   if(gs.songMP.isPlaying())
		   {
			   gs.songMP.pause();	
			   // The rotate flags record that onPause stopped playback.
			   // onRetainNonConfigurationInstance then resumes it, and onResume clears the flags.
			   gs.songRotate = true;
		   }
		   if(gs.rainMP.isPlaying())
		   {
			   gs.rainMP.pause();
			   gs.rainRotate = true;
		   }
	   }
	}
	
	
	// Re-start the MediaPlayer:
	public void onResume()
	{
		super.onResume();
		
		// Go back to Chell page:
		myPager.setCurrentItem(1);
		
		
		if (gs != null)
		{
			// No more rotate-related starts:
			gs.songRotate = false;
			gs.rainRotate = false;
			
			// If we don't want to persist on-close, re-start automatically:
			if (!gs.persist)
			{
				// Without persist, both players restart on every resume, even if they were paused
				// with the pause buttons before leaving.
				gs.songMP.start();
				gs.rainMP.start();
				
				if (adapter.cv != null)
					adapter.cv.reloadChell();
			}
		}
	}
	
	
	// Stop the music file after activity destruction:
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// These should not be called upon rotate:
		if (this.isFinishing())
		{	
			gs.songMP.stop();
			gs.rainMP.stop();
		}
		
		// The checker and a held loop-count button repost themselves; stop them with this Activity:
		handler.removeCallbacksAndMessages(null);
		
		// Tell CenterView that we're done with it:
		if (adapter.cv != null)
			adapter.cv.deallocate();
		
		// Pick up the UI-potential Drawables:
		unbindDrawables(findViewById(R.id.pager_layout));
		
		// Also, request a garbage collection:
		System.gc();
	}
	
	// Detaches all background Drawables to help with garbage collection:
	private void unbindDrawables(View view)
	{
	    if (view.getBackground() != null)
	    	view.getBackground().setCallback(null);
	    
	    if (view instanceof ViewGroup)
	    {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        ((ViewGroup) view).removeAllViews();
	    }
	}
	
	
	
    /**
     * Direction of the held loop-count button; set on ACTION_DOWN and read by holdingDown on each
     * tick.
     */
    private boolean plus = false;
    /**
     * Wall-clock time of the press, in System.currentTimeMillis(). holdingDown measures how long
     * the button has been held from this value.
     */
    private long timeStart = 0;
    private Handler handler = new Handler();
    private Runnable autoTimeoutChecker = new Runnable()
    {
    	
    	// Runs once a second for the life of the handler. It acts only in Time Stop mode while no
    	// timeout is pending. Because gs.timeout is set on the first match, the minute-long window
    	// fires only once.
    	public void run()
    	{
    		
    		if (gs.autoTimeout == GS.AT_TIME_STOP && !gs.timeout)
    		{
    			// Pick the current time:
        		Calendar c = Calendar.getInstance();

        		// Now check the hour/minute:
        		if (c.get(Calendar.HOUR_OF_DAY) == gs.timeHour && c.get(Calendar.MINUTE) == gs.timeMinute)
        		{
        			// Latches the timeout so later ticks in the same minute skip this block. A new
        			// radio choice or time change clears it.
        			gs.timeout = true;
        			
        			// Stop/finish immediately if not playing the song:
        			if (!gs.songMP.isPlaying())
        			{
        				// Persist state before finish() so the latched settings survive the close.
        				gs.saveGS();
        				finish();
        			}
        			
        			// Else, add a one-time Toast-time and wait for it to finish:
        			else
        			{
        				
        				// This branch does not finish the activity itself. It only shows the
        				// warning, a toast re-shown each second for about 4 s.
        				final Toast toast = Toast.makeText(gs.context, 
            					"Auto-Timeout Warning: App will close once Exile Vilify finishes.", Toast.LENGTH_SHORT);
        				new CountDownTimer(4000, 1000)
        				{
        					public void onTick(long millisUntilFinished)
        					{
        						toast.show();
        					}
        					
        					public void onFinish()
        					{
        						toast.show();
        					}
        				}
        				.start();
        			}
        		}
        		
        		// Re-calculate the TimeStop estimate unless on page 2:
        		if (myPager.getCurrentPage() != 2)
        			calculateTimeStopEstimate();
    		}
    		
    	    // Reposted even when the mode is off, so switching to Time Stop later needs no new
    	    // scheduling.
    	    handler.postAtTime(this, SystemClock.uptimeMillis() + 1000);
    	}
    };
    /**
     * Repeats every 100 ms while a loop-count button is held. It does nothing for the first 500
     * ms, so a short tap changes the count only once (the ACTION_DOWN step). After that the step
     * grows with hold time: 1 per tick up to 2 s, then 2, 4, 8 and 16, and 32 after 15 s. For
     * example, at 11 s each tick adds 16, about 160 per second.
     */
    private Runnable holdingDown = new Runnable()
    {
    	public void run()
    	{
    		if (System.currentTimeMillis()-timeStart > 500)
    		{
    			int amount = gs.loopCount;
    			
    			// Adjust based on how long?
    			if (System.currentTimeMillis()-timeStart > 15000)
    				amount += (plus ? 32 : -32);
    			else if (System.currentTimeMillis()-timeStart > 10000)
    				amount += (plus ? 16 : -16);
    			else if (System.currentTimeMillis()-timeStart > 7000)
    				amount += (plus ? 8 : -8);
    			else if (System.currentTimeMillis()-timeStart > 4000)
    				amount += (plus ? 4 : -4);
    			else if (System.currentTimeMillis()-timeStart > 2000)
    				amount += (plus ? 2 : -2);
    			else
    				amount += (plus ? 1 : -1);
    			
    			// Clamp to 0..9999 so the displayed count and the estimate stay bounded; holding
    			// minus stops at 0.
    			if (amount > 9999)
    				amount = 9999;
    			else if (amount < 0)
    				amount = 0;
    			
    			((TextView)findViewById(R.id.loopCountText)).setText(""+amount);
    			gs.loopCount = amount;
    			calculateLoopCountEstimate();
    			// This saves on every tick (ten times a second) while the button is held.
    			gs.saveGS();
    		}
    		
    		// Reschedules itself unconditionally. Only ACTION_UP or ACTION_CANCEL in onTouch, via
    		// removeCallbacks, or onDestroy ends the loop.
    		handler.postAtTime(this, SystemClock.uptimeMillis() + 100);
    	}
    };
	
    
	/*************************************************************************
	 * 
	 * *** Listener Overrides ***
	 * 
	 * *** Help dialogs ***
	 * *** Allow Pause Song/Rain,  Reset Song/Rain ***
	 * *** Allow Audio controls ***
	 * *** Edit Loop Count (Loop Count only) ***
	 * 
	 * 
	 *************************************************************************/
	
    @Override
	protected Dialog onCreateDialog(int id)
	{
    
	// One builder serves all ids. An id not in the switch produces an empty dialog.
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	
		switch (id)
		{
			
			case PERSIST_DIALOG:
				
				builder.setTitle("Persist on Close")
					.setMessage("Persist on Close will allow the music to continue playing even if the app is no longer in the foreground.")
					.setCancelable(false)
					.setNeutralButton("Back", new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) 
				           {
				                dialog.cancel();
				           }
				       });
				
				break;
				
			case DISABLE_STARTUP_DIALOG:
				
				builder.setTitle("Disable Startup")
						.setMessage("Disable Startup skips the beginning animation, and Chell will fade in immediately.\nI might cry if you enable this.")
						.setCancelable(false)
						.setNeutralButton("Back", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) 
					           {
					                dialog.cancel();
					           }
					       });
				
				break;
				
			case INSOMNIA_DIALOG:
				
				builder.setTitle("Insomnia")
						.setMessage("Insomnia will disallow the phone from dimming and eventually sleeping as long as this activity is in the foreground.")
						.setCancelable(false)
						.setNeutralButton("Back", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) 
					           {
					                dialog.cancel();
					           }
					       });
			
				break;
				
			case SYNCHRONIZE_DIALOG:
				
				builder.setTitle("Synchronize")
						.setMessage("Synchronize will do some behind-the-scenes magic to ensure both audio files start at the same time.\nSince Exile Vilify is ~half as long as Rainy Mood, the song will play twice before re-syncing.\n\nEnabling this will cause both audio files to restart immediately.")
						.setCancelable(false)
						.setNeutralButton("Back", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) 
					           {
					                dialog.cancel();
					           }
					       });
			
				break;
			
			case AUTO_TIMEOUT_DIALOG:
				
				builder.setTitle("Auto-Timeout")
						.setMessage(Html.fromHtml("Auto-Timeout will automatically exit the app and stop all audio (even with Persist-on-Close) after a certain condition is met.<br>"+
											"There are two condition types:<br><br>" + 
											"<b>Loop Count</b>: Exit after this many playthroughs of Exile Vilify<br><br><b>Time Stop</b>: Exit at this time."))
						.setCancelable(false)
						.setNeutralButton("Back", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) 
					           {
					                dialog.cancel();
					           }
					       });
			
				break;
			
			case MENU_DIALOG:
				
				builder.setTitle("Bugs")
						.setMessage("Should there be any issues with the app, please contact me at developer@mail.example\n\nPlease be as descriptive as possible about the error!")
						.setCancelable(false)
						.setNeutralButton("Back", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) 
					           {
					                dialog.cancel();
					           }
					       });
			
				break;
			
		}
		
		return builder.create();
	}
	
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			// Reset the song (both when synced):
			case R.id.resetSong:
				
				if (gs.synchronize)
				{
					gs.songMP.seekTo(0);
					gs.rainMP.seekTo(0);
				}
				else
					gs.songMP.seekTo(0);
				
				break;
			
			// Reset the rain (both when synced):
			case R.id.resetRain:
				
				if (gs.synchronize)
				{
					gs.rainMP.seekTo(0);
					gs.songMP.seekTo(0);
				}
				else
					gs.rainMP.seekTo(0);
				
				break;
			
			// Toggle the song (both when synced):
			case R.id.pauseSong:
				
				if (gs.synchronize)
				{
					// Button labels act as the pause/unpause state, so any label change must keep
					// these string comparisons matching.
					if(((Button)findViewById(R.id.pauseSong)).getText().equals("Pause Both"))
					{
					   if(gs.rainMP.isPlaying())
						   gs.rainMP.pause();
					   if (gs.songMP.isPlaying())
						   gs.songMP.pause();
					   ((Button)findViewById(R.id.pauseSong)).setText ("Unpause Both");
					   ((Button)findViewById(R.id.pauseRain)).setText ("Unpause Both");
					}
					else
					{	
						// Start only the stopped players. Calling start() on a playing one is
						// avoided.
						if (!gs.rainMP.isPlaying())
					   	   gs.rainMP.start();
						if (!gs.songMP.isPlaying())
							gs.songMP.start();
						((Button)findViewById(R.id.pauseSong)).setText ("Pause Both");
						((Button)findViewById(R.id.pauseRain)).setText ("Pause Both");
				   }  
				}
				
				else
				{
					if(((Button)findViewById(R.id.pauseSong)).getText().equals("Pause Song"))
					{
					   if(gs.songMP.isPlaying())
						   gs.songMP.pause();
					   ((Button)findViewById(R.id.pauseSong)).setText ("Unpause Song");
					}
					else
					{	
						if (!gs.songMP.isPlaying())
							gs.songMP.start();
						((Button)findViewById(R.id.pauseSong)).setText ("Pause Song");
				   }  
				}
				
				break;
			
			// Toggle the rain (both when synced):
			case R.id.pauseRain:
				
				if (gs.synchronize)
				{
					if(((Button)findViewById(R.id.pauseRain)).getText().equals("Pause Both"))
					{
					   if(gs.rainMP.isPlaying())
						   gs.rainMP.pause();
					   if (gs.songMP.isPlaying())
						   gs.songMP.pause();
					   
					   ((Button)findViewById(R.id.pauseRain)).setText ("Unpause Both");
					   ((Button)findViewById(R.id.pauseSong)).setText ("Unpause Both");
					}
					else
					{	
						if (!gs.rainMP.isPlaying())
					   	   gs.rainMP.start();
						if (!gs.songMP.isPlaying())
							gs.songMP.start();
						
						((Button)findViewById(R.id.pauseRain)).setText ("Pause Both");
						((Button)findViewById(R.id.pauseSong)).setText ("Pause Both");
				   }  
				}
				
				else
				{
					if(((Button)findViewById(R.id.pauseRain)).getText().equals("Pause Rain"))
					{
					   if(gs.rainMP.isPlaying())
						   gs.rainMP.pause();
					   
					   ((Button)findViewById(R.id.pauseRain)).setText ("Unpause Rain");
					}
					else
					{	
						if (!gs.rainMP.isPlaying())
					   	   gs.rainMP.start();
						
						((Button)findViewById(R.id.pauseRain)).setText ("Pause Rain");
				   }  
				}
				
				
				break;
				
			case R.id.persistQuestion:
				showDialog(PERSIST_DIALOG);
				break;
				
			case R.id.disableStartupQuestion:
				showDialog(DISABLE_STARTUP_DIALOG);
				break;
				
			case R.id.insomniaQuestion:
				showDialog(INSOMNIA_DIALOG);
				break;
				
			case R.id.syncQuestion:
				showDialog(SYNCHRONIZE_DIALOG);
				break;
				
			case R.id.autoTimeoutQuestion:
				showDialog(AUTO_TIMEOUT_DIALOG);
				break;
		}
		
		
	}
	
	@Override
	public void onCheckedChanged(CompoundButton button, boolean value)
	{
		switch (button.getId())
		{
			case R.id.persistCheckbox:				
				// Every checkbox case falls through to a single saveGS() after the switch.
				gs.persist = value;				
				break;
				
			case R.id.disableStartupCheckbox:
				gs.disableStartupAnimation = value;
				break;
				
			case R.id.insomniaCheckbox:
				
				gs.insomnia = value;
				
				//( Re)set the Insomnia flag on the main Activity window:
				if (value)
		        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				else
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				
				break;
				
			case R.id.syncCheckbox:
				
				gs.synchronize = value;
				
				// Restart the music together:
				if (value)
				{
					// Both players rewind before starting so they begin together. Looping on the
					// rain track is turned off here, so it is not left to loop by itself out of
					// step with the song.
					gs.rainMP.seekTo(0);
					gs.songMP.seekTo(0);
					if (!gs.rainMP.isPlaying())
					   gs.rainMP.start();
					if (!gs.songMP.isPlaying())
					   gs.songMP.start();
					
					// rainFinished is reset along with the looping change. The code that reads it
					// is elsewhere.
					gs.rainFinished = false;
					gs.rainMP.setLooping(false);
					
					// Right and left pauses?
					Button pauseSong = (Button)findViewById(R.id.pauseSong);
					// The control buttons may not exist in the current page's views, so each
					// lookup is null-checked.
					if (pauseSong != null)
						pauseSong.setText("Pause Both");
					Button pauseRain = (Button)findViewById(R.id.pauseRain);
					if (pauseRain != null)
						pauseRain.setText("Pause Both");
					
					// New Reset buttons?
					Button resetSong = (Button)findViewById(R.id.resetSong);
					if (resetSong != null)
						resetSong.setText("Reset Both");
					Button resetRain = (Button)findViewById(R.id.resetRain);
					if (resetRain != null)
						resetRain.setText("Reset Both");
				
					// Centering buttons:
					Button song = (Button)findViewById(R.id.resetSong);
					if (song != null)
					{
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)song.getLayoutParams();
						// addRule(verb, 0) clears a rule. Each button is centered and its left
						// alignment removed; the off branch reverses this.
						lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
						lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
						song.setLayoutParams(lp);
					}
					
					// Right button is hidden:
					Button rain = (Button)findViewById(R.id.resetRain);
					if (rain != null)
					{
						rain.setVisibility(View.INVISIBLE);
					}

					// More centering:
					Button pause = (Button)findViewById(R.id.pauseSong);
					if (pause != null)
					{
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)pause.getLayoutParams();
						lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
						lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
						pause.setLayoutParams(lp);
					}
					
					// Right button is hidden:
					Button pauseRight = (Button)findViewById(R.id.pauseRain);
					if (pauseRight != null)
					{
						pauseRight.setVisibility(View.INVISIBLE);
					}
				}
				
				// Alright, turning off, not important right-this-second:
				else
				{
					
					// Right and left pauses?
					if (gs.songMP.isPlaying())
					{
						Button pauseSong = (Button)findViewById(R.id.pauseSong);
						if (pauseSong != null)
							pauseSong.setText("Pause Song");
					}
					else 
					{
						Button pauseSong = (Button)findViewById(R.id.pauseSong);
						if (pauseSong != null)
							pauseSong.setText("Unpause Song");
					}
					if (gs.rainMP.isPlaying())
					{
						Button pauseRain = (Button)findViewById(R.id.pauseRain);
						if (pauseRain != null)
							pauseRain.setText("Pause Rain");
					}
					else
					{
						Button pauseRain = (Button)findViewById(R.id.pauseRain);
						if (pauseRain != null)
							pauseRain.setText("Unpause Rain");
					}
					
					
					// Reset buttons get their own labels back:
					Button song = (Button)findViewById(R.id.resetSong);
					if (song != null)
						song.setText("Reset Song");
					
					Button rain = (Button)findViewById(R.id.resetRain);
					if (rain != null)
						rain.setText("Reset Rain");
					
					// Rain loops on its own again when not synchronized.
					gs.rainMP.setLooping(true);
					
					// Allow the left button to re-adjust:
					Button song2 = (Button)findViewById(R.id.resetSong);
					if (song2 != null)
					{
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)song2.getLayoutParams();
						lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
						lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						song2.setLayoutParams(lp);
					}
					
					// Now un-hide the right button:
					Button rain2 = (Button)findViewById(R.id.resetRain);
					if (rain2 != null)
						rain2.setVisibility(View.VISIBLE);
					
					// Back to the left:
					Button pause2 = (Button)findViewById(R.id.pauseSong);
					if (pause2 != null)
					{
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)pause2.getLayoutParams();
						lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
						lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						pause2.setLayoutParams(lp);
					}
					
					// Right button is un-hidden:
					Button pauseRight2 = (Button)findViewById(R.id.pauseRain);
					if (pauseRight2 != null)
						pauseRight2.setVisibility(View.VISIBLE);
				}
				
				
				
				break;	// Synchronize checkbox
				
		}
		
		gs.saveGS();
		
	}
	
	public void onProgressChanged(SeekBar seekBar, int value, boolean fromTouch)
	{
		// Only user drags update the volume. Programmatic setProgress calls (fromTouch false) are
		// ignored. Volume is stored 0..100 and applied as 0.0..1.0; for example, 75 gives 0.75f on
		// both channels.
		if (fromTouch)
		{
		
			switch(seekBar.getId())
			{
				case R.id.songVolumeSeekbar:
					
					// Save out:
					gs.songVolume = value;
					
					((TextView)findViewById(R.id.songVolumeText)).setText("Song Volume: " + value + "%");
					gs.songMP.setVolume(value/100.0f,value/100.0f);
					break;
					
				case R.id.rainVolumeSeekbar:
					
					gs.rainVolume = value;
					
					((TextView)findViewById(R.id.rainVolumeText)).setText("Rain Volume: " + value + "%");
					gs.rainMP.setVolume(value/100.0f,value/100.0f);
					break;
			}
		
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		//do nothing...
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
		// Saves once when the drag ends, not on every progress step.
		gs.saveGS();		
	}
	
	
	/*********************/
	/* OnTouchListener: */
	/*********************/
	
	
	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
	    switch (event.getAction())
	    {
	        case MotionEvent.ACTION_DOWN:
	        	
	        	if (view.getId() == R.id.loopCountPlus || view.getId() == R.id.loopCountMinus)
	        	{
	        		plus = (view.getId() == R.id.loopCountPlus);
	        		timeStart = System.currentTimeMillis();   	        		
	        		// Drop any pending repeat first, so a second ACTION_DOWN cannot start two
	        		// parallel holdingDown loops.
	        		handler.removeCallbacks(holdingDown);
	        		// The first repeat comes 100 ms after press, but holdingDown ignores ticks
	        		// until 500 ms have passed. The immediate single step below is all a quick tap
	        		// produces.
	        		handler.postAtTime(holdingDown, SystemClock.uptimeMillis() + 100);
	        		
	        		// Quick first-press check:
	        		int amount = gs.loopCount;
	        		amount += (view.getId() == R.id.loopCountPlus ? 1 : -1);
	        		// Same 0..9999 clamp as holdingDown.
	        		if (amount > 9999)
	        			amount = 9999;
	        		else if (amount < 0)
	        			amount = 0;
	        		
	        		((TextView)findViewById(R.id.loopCountText)).setText(""+amount);
	        		gs.loopCount = amount;
	    			calculateLoopCountEstimate();
	    			gs.saveGS();
	        	}
	        	break;
	               
	        case MotionEvent.ACTION_UP:
	            // Stop the thingy to update the Loop Count:
	            handler.removeCallbacks(holdingDown);
	            // ACTION_UP or ACTION_CANCEL must remove the callback. Otherwise holdingDown keeps
	            // changing the count forever.
	            break;	// Main event for the finger leaving the area.
	        
	        case MotionEvent.ACTION_CANCEL:
	            // Stop the thingy to update the Loop Count (when the finger leaves the area):
	            handler.removeCallbacks(holdingDown);
	            break;	// Sometimes the event will just be cancelled, so make sure to handle that.
	    }
	 
	    // We didn't "consume" the touch event, so let the button know that:
		return false;
	}
	
	
	// Post-Settings Dialogs:
	@Override
	public void onCheckedChanged(RadioGroup group, int id)
	{
		// Each mode hides the other mode's widgets. Rows shown under the radio group get a BELOW
		// rule, and hidden ones have it cleared, so the hidden widgets take no place in the layout
		// chain.
		switch (id)
		{
			case R.id.autoTimeoutRadioNone:
				
				hideLoopCount();
				hideTimeStop();
				gs.autoTimeout = GS.AT_NONE;
				
				// Hide the TimeRemaining text and drop its position below the radio group:
				TextView remText = (TextView)findViewById(R.id.timeRemainingText);
				remText.setVisibility(View.INVISIBLE);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)remText.getLayoutParams();
				lp.addRule(RelativeLayout.BELOW, 0);
				remText.setLayoutParams(lp);
				
				break;
				
			case R.id.autoTimeoutRadioLoopCount:
				
				hideTimeStop();
				gs.autoTimeout = GS.AT_LOOP_COUNT;
				calculateLoopCountEstimate();
				
				// + Button initialization:
				Button plus = (Button)findViewById(R.id.loopCountPlus);
				plus.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)plus.getLayoutParams();
				lp1.addRule(RelativeLayout.BELOW, R.id.autoTimeoutRadioGroup);
				plus.setLayoutParams(lp1);
				
				// - Button initialization:
				Button minus = (Button)findViewById(R.id.loopCountMinus);
				minus.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)minus.getLayoutParams();
				lp2.addRule(RelativeLayout.BELOW, R.id.autoTimeoutRadioGroup);
				minus.setLayoutParams(lp2);
				
				// Displayed Value Initializtion:
				TextView text = (TextView)findViewById(R.id.loopCountText);
				text.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams)text.getLayoutParams();
				lp3.addRule(RelativeLayout.BELOW, R.id.autoTimeoutRadioGroup);
				text.setLayoutParams(lp3);
				
				TextView remText2 = (TextView)findViewById(R.id.timeRemainingText);
				remText2.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams)remText2.getLayoutParams();
				lp4.addRule(RelativeLayout.BELOW, R.id.autoTimeoutRadioGroup);
				remText2.setLayoutParams(lp4);
				
				break;
				
			case R.id.autoTimeoutRadioTimeStop:
				
				hideLoopCount();
				gs.autoTimeout = GS.AT_TIME_STOP;
				calculateTimeStopEstimate();
				
				TimePicker timePicker = (TimePicker)findViewById(R.id.timeStopTimePicker);
				timePicker.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams)timePicker.getLayoutParams();
				lp6.addRule(RelativeLayout.BELOW, R.id.autoTimeoutRadioGroup);
				timePicker.setLayoutParams(lp6);
				
				TextView remText3 = (TextView)findViewById(R.id.timeRemainingText);
				remText3.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams)remText3.getLayoutParams();
				lp5.addRule(RelativeLayout.BELOW, R.id.autoTimeoutRadioGroup);
				remText3.setLayoutParams(lp5);
				
				break;
		
		}
		
		// Any mode change rearms the Time Stop trigger.
		gs.timeout = false;
		gs.saveGS();
	}
	
	public void hideLoopCount()
	{
		// + Button:
		Button plus = (Button)findViewById(R.id.loopCountPlus);
		plus.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)plus.getLayoutParams();
		lp1.addRule(RelativeLayout.BELOW, 0);
		plus.setLayoutParams(lp1);
		
		// - Button:
		Button minus = (Button)findViewById(R.id.loopCountMinus);
		minus.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)minus.getLayoutParams();
		lp2.addRule(RelativeLayout.BELOW, 0);
		minus.setLayoutParams(lp2);
		
		// Displayed Value:
		TextView text = (TextView)findViewById(R.id.loopCountText);
		text.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams)text.getLayoutParams();
		lp3.addRule(RelativeLayout.BELOW, 0);
		text.setLayoutParams(lp3);
	}

	public void hideTimeStop()
	{
		
		TimePicker timePicker = (TimePicker)findViewById(R.id.timeStopTimePicker);
		timePicker.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)timePicker.getLayoutParams();
		lp2.addRule(RelativeLayout.BELOW, 0);
		timePicker.setLayoutParams(lp2);
		
	}
	
	
	/**
	 * Minutes until the next occurrence of gs.timeHour:gs.timeMinute, wrapping past midnight. For
	 * example, at 23:30 with a target of 01:15: 1440 - 1410 + 75 = 105, shown as "~(1h45m)". An
	 * equal time gives 0.
	 */
	public void calculateTimeStopEstimate()
	{
		int minutes = 0;
		
		// Gather the current Time:
		Calendar c = Calendar.getInstance();
		
		// Calculate the current minutes in the day:
		int curTime = (c.get(Calendar.HOUR_OF_DAY)*60 + c.get(Calendar.MINUTE));
		
		// Now the possible near/far future Timeout:
		int toTime = gs.timeHour*60 + gs.timeMinute;
		
		// Timeout is tomorrow:
		if (curTime > toTime)
			minutes = (24*60 - curTime + toTime);
		
		// Timeout is later today:
		else if (curTime < toTime)
			minutes = (toTime - curTime);
			
		// Equal?
		else
			minutes = 0;
			
		
		// This is always true, since minutes is at most 1439. Null-check because the text view may
		// not exist in the current views.
		if (minutes < 1440)
		{
			TextView text = (TextView)findViewById(R.id.timeRemainingText);
			if (text != null)
	    		text.setText("~("+(minutes/60)+"h"+(minutes%60)+"m)");
		}
		
	}
	
	
	/**
	 * Estimates 4.75 minutes per loop, truncated. For example, 10 loops gives 47 minutes, shown as
	 * "~(0h47m)". At 304 loops (1444 min) or more it shows "~(1d+)".
	 */
	public void calculateLoopCountEstimate()
	{
		// In Minutes:
		int minutes = (int)(gs.loopCount * 4.75);
		
		TextView text = (TextView)findViewById(R.id.timeRemainingText);
		
		if (text != null)
		{
			if (minutes < 1440)
				text.setText("~("+(minutes/60)+"h"+(minutes%60)+"m)");
			else
				text.setText("~(1d+)");
		}
		
	}
	
	
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
	{
		// Changing the time rearms the trigger and refreshes the estimate. The hour and minute are
		// read from the picker rather than the parameters.
		gs.timeout = false;
		gs.timeHour = view.getCurrentHour();
		gs.timeMinute = view.getCurrentMinute();
		calculateTimeStopEstimate();
		gs.saveGS();
	}
	
	
	
	
}
