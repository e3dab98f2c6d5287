/*
 * Builds the three pages of the pager: the options page at position 0, a CenterView at position 1
 * and the credits page at position 2. The options page is filled from the settings in context.gs,
 * and every control on it reports back to the same MainActivity, which acts as the click, touch,
 * seek bar, check box, radio group and time listener. The auto-timeout mode decides which
 * loop-count or stop-time controls stay visible and which ones are anchored below the radio group.
 * Each page view is added to the CustomViewPager and also returned as the page key, so destroyItem
 * and isViewFromObject can work on the view directly.
 */
package com.jaldetec.chellintherain;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

public class ChellPagerAdapter extends PagerAdapter {
	
	/**
	 * Activity that supplies the settings in gs and receives every listener callback registered
	 * below; gs must exist before any page is instantiated.
	 */
	public MainActivity context;
	/**
	 * The CenterView most recently built for position 1; it is replaced each time that page is
	 * instantiated again.
	 */
	public CenterView cv;
	
	public TextView unithoursPlayed;
	public TextView bankedUnithours;
	
	public ChellPagerAdapter(MainActivity context) {
		super();
		this.context = context;
	}
	
	/**
	 * Fixed at three pages. The switch in instantiateItem handles only positions 0 to 2.
	 */
	public int getCount() {
		return 3;
	}
	
	/**
	 * The object passed in is the view returned by instantiateItem, so it can be removed from the
	 * pager as it is.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem uses the page view itself as the key.
		return view == object;
	}
	
	/**
	 * Creates the page for a position, inserts it into the pager at child index 0 and returns it
	 * as the key. The cast below requires the container to be a CustomViewPager.
	 */
	public Object instantiateItem(View collection, int position) {

	    // The inflater comes from the container's context, while listeners and settings come from
	    // the activity field.
	    LayoutInflater inflater = (LayoutInflater) collection.getContext()
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	    View view = null;
	    switch (position) {
	        case 0:
	            view = inflater.inflate(R.layout.options, null);
	            SeekBar songSeekbar = (SeekBar) view.findViewById(R.id.songVolumeSeekbar);
	            // The progress is set before the listener is attached, so this initial value does
	            // not reach the activity's seek bar callback.
	            songSeekbar.setProgress(context.gs.songVolume);
	            songSeekbar.setOnSeekBarChangeListener(context);
	            ((TextView) view.findViewById(R.id.songVolumeText)).setText("Song Volume: " + context.gs.songVolume + "%");
	            SeekBar rainSeekbar = (SeekBar) view.findViewById(R.id.rainVolumeSeekbar);
	            rainSeekbar.setProgress(context.gs.rainVolume);
	            rainSeekbar.setOnSeekBarChangeListener(context);
	            ((TextView) view.findViewById(R.id.rainVolumeText)).setText("Rain Volume: " + context.gs.rainVolume + "%");
	            // All of these buttons share the activity's single onClick, which has to tell them
	            // apart by view id.
	            view.findViewById(R.id.resetSong).setOnClickListener(context);
	            view.findViewById(R.id.resetRain).setOnClickListener(context);
	            view.findViewById(R.id.pauseSong).setOnClickListener(context);
	            view.findViewById(R.id.pauseRain).setOnClickListener(context);
	            view.findViewById(R.id.loopCountMinus).setOnClickListener(context);
	            view.findViewById(R.id.loopCountPlus).setOnClickListener(context);
	            // The plus and minus buttons also get the activity as touch listener, in addition
	            // to the click listener.
	            view.findViewById(R.id.loopCountMinus).setOnTouchListener(context);
	            view.findViewById(R.id.loopCountPlus).setOnTouchListener(context);
	            // The loop-count controls show only in loop-count mode. The mode branches further
	            // down hide them again and also set their anchoring.
	            if(context.gs.autoTimeout != GS.AT_LOOP_COUNT) {
	            	view.findViewById(R.id.loopCountPlus).setVisibility(View.INVISIBLE);
	            	view.findViewById(R.id.loopCountMinus).setVisibility(View.INVISIBLE);
	            	view.findViewById(R.id.loopCountText).setVisibility(View.INVISIBLE);
	            }
	            CheckBox persistBox = (CheckBox) view.findViewById(R.id.persistCheckbox);
	            // Each check box is set from the stored value before its listener is attached, so
	            // restoring the state fires no change callback.
	            persistBox.setChecked(context.gs.persist);
	            persistBox.setOnCheckedChangeListener(context);
	            CheckBox disableStartupBox = (CheckBox) view.findViewById(R.id.disableStartupCheckbox);
	            disableStartupBox.setChecked(context.gs.disableStartupAnimation);
	            disableStartupBox.setOnCheckedChangeListener(context);
	            CheckBox insomniaBox = (CheckBox) view.findViewById(R.id.insomniaCheckbox);
	            insomniaBox.setChecked(context.gs.insomnia);
	            insomniaBox.setOnCheckedChangeListener(context);
	            CheckBox syncBox = (CheckBox) view.findViewById(R.id.syncCheckbox);
	            syncBox.setChecked(context.gs.synchronize);
	            syncBox.setOnCheckedChangeListener(context);
	            // In synchronize mode the song's reset and pause buttons act for both players.
	            // They are relabelled and centred, and addRule with 0 removes their
	            // ALIGN_PARENT_LEFT rule. The rain buttons are made INVISIBLE, so they still take
	            // up layout space.
	            if(context.gs.synchronize) {
	            	Button resetSongButton = (Button) view.findViewById(R.id.resetSong);
	            	resetSongButton.setText("Reset Both");
	            	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) resetSongButton.getLayoutParams();
	            	params.addRule(RelativeLayout.CENTER_HORIZONTAL);
	            	params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
	        		resetSongButton.setLayoutParams(params);
	        		view.findViewById(R.id.resetRain).setVisibility(View.INVISIBLE);
	            	Button pauseSongButton = (Button) view.findViewById(R.id.pauseSong);
	            	pauseSongButton.setText("Pause Both");
	            	RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) pauseSongButton.getLayoutParams();
	            	params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
	            	params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT,0);
	        		pauseSongButton.setLayoutParams(params2);
	        		view.findViewById(R.id.pauseRain).setVisibility(View.INVISIBLE);
	            }
	            // The question buttons use the same click listener as the other controls.
	            view.findViewById(R.id.persistQuestion).setOnClickListener(context);
	            view.findViewById(R.id.disableStartupQuestion).setOnClickListener(context);
	            view.findViewById(R.id.insomniaQuestion).setOnClickListener(context);
	            view.findViewById(R.id.syncQuestion).setOnClickListener(context);
	            view.findViewById(R.id.autoTimeoutQuestion).setOnClickListener(context);
	            // With no auto-timeout, all loop-count and stop-time controls are hidden, and
	            // addRule(BELOW, 0) detaches them from the radio group. The radio button is
	            // checked here, before the group listener is attached further down, so it fires no
	            // change callback.
	            if(context.gs.autoTimeout == GS.AT_NONE) {
	            	((RadioGroup) view.findViewById(R.id.autoTimeoutRadioGroup)).check(R.id.autoTimeoutRadioNone);
	            	view.findViewById(R.id.loopCountPlus).setVisibility(View.INVISIBLE);
	            	RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) view.findViewById(R.id.loopCountPlus).getLayoutParams();
	            	params1.addRule(RelativeLayout.BELOW,0);
	        		view.findViewById(R.id.loopCountPlus).setLayoutParams(params1);
	            	view.findViewById(R.id.loopCountMinus).setVisibility(View.INVISIBLE);
	            	RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) view.findViewById(R.id.loopCountMinus).getLayoutParams();
	            	params2.addRule(RelativeLayout.BELOW,0);
	        		view.findViewById(R.id.loopCountMinus).setLayoutParams(params2);
	        		view.findViewById(R.id.loopCountText).setVisibility(View.INVISIBLE);
	            	RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) view.findViewById(R.id.loopCountText).getLayoutParams();
	            	params3.addRule(RelativeLayout.BELOW,0);
	        		view.findViewById(R.id.loopCountText).setLayoutParams(params3);
	        		view.findViewById(R.id.timeStopTimePicker).setVisibility(View.INVISIBLE);
	            	RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) view.findViewById(R.id.timeStopTimePicker).getLayoutParams();
	            	params4.addRule(RelativeLayout.BELOW,0);
	        		view.findViewById(R.id.timeStopTimePicker).setLayoutParams(params4);
	        		view.findViewById(R.id.timeRemainingText).setVisibility(View.INVISIBLE);
	            	RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) view.findViewById(R.id.timeRemainingText).getLayoutParams();
	            	params5.addRule(RelativeLayout.BELOW,0);
	        		view.findViewById(R.id.timeRemainingText).setLayoutParams(params5);
	            }
	            else if(context.gs.autoTimeout == GS.AT_LOOP_COUNT) {
	            	((RadioGroup) view.findViewById(R.id.autoTimeoutRadioGroup)).check(R.id.autoTimeoutRadioLoopCount);
	            	// The product is truncated and shown as hours and minutes. For example,
	            	// loopCount 10 gives 47.5, which becomes 47 and shows "~(0h47m)". loopCount
	            	// 400 gives 1900, which is at least 1440 and shows "~(1d+)".
	            	int time = (int)(context.gs.loopCount * 4.75);
	            	if(time < 1440)
	            		((TextView) view.findViewById(R.id.timeRemainingText)).setText("~("+(time/60)+"h"+(time%60)+"m)");
	            	else
	            		((TextView) view.findViewById(R.id.timeRemainingText)).setText("~(1d+)");
	            	// In loop-count mode the time picker is hidden and detached. The plus, minus,
	            	// count and remaining-time views are anchored below the radio group.
	            	view.findViewById(R.id.timeStopTimePicker).setVisibility(View.INVISIBLE);
	            	RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) view.findViewById(R.id.timeStopTimePicker).getLayoutParams();
	            	params4.addRule(RelativeLayout.BELOW,0);
	        		view.findViewById(R.id.timeStopTimePicker).setLayoutParams(params4);
	            	RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) view.findViewById(R.id.loopCountPlus).getLayoutParams();
	            	params1.addRule(RelativeLayout.BELOW,R.id.autoTimeoutRadioGroup);
	        		view.findViewById(R.id.loopCountPlus).setLayoutParams(params1);
	            	RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) view.findViewById(R.id.loopCountMinus).getLayoutParams();
	            	params2.addRule(RelativeLayout.BELOW,R.id.autoTimeoutRadioGroup);
	        		view.findViewById(R.id.loopCountMinus).setLayoutParams(params2);
	            	RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) view.findViewById(R.id.loopCountText).getLayoutParams();
	            	params3.addRule(RelativeLayout.BELOW,R.id.autoTimeoutRadioGroup);
	        		view.findViewById(R.id.loopCountText).setLayoutParams(params3);
	            	RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) view.findViewById(R.id.timeRemainingText).getLayoutParams();
	            	params5.addRule(RelativeLayout.BELOW,R.id.autoTimeoutRadioGroup);
	        		view.findViewById(R.id.timeRemainingText).setLayoutParams(params5);
	        		
	            }
	            else if(context.gs.autoTimeout == GS.AT_TIME_STOP) {
	            	((RadioGroup) view.findViewById(R.id.autoTimeoutRadioGroup)).check(R.id.autoTimeoutRadioTimeStop);
	            	// Minutes from now until the stop time, wrapping past midnight. For example,
	            	// at 23:00 with a stop time of 01:30, curTime=1380 and toTime=90, so
	            	// minutes=1440-1380+90=150, shown as "~(2h30m)". When the times are equal the
	            	// result is zero, not a full day.
	            	Calendar calendar = Calendar.getInstance(); 	
	            	int hour = calendar.get(Calendar.HOUR_OF_DAY);
	            	int minute = calendar.get(Calendar.MINUTE);
	            	int curTime, minutes = 0;
	            	curTime = hour*60 + minute;
	            	int toTime = context.gs.timeHour*60 + context.gs.timeMinute;
	            	if(curTime > toTime) {
		        		minutes+=1440-curTime+toTime;
		        	}
		        	else if(curTime < toTime) {
		        		minutes+=toTime-curTime;
		        	}
		        	else
		        		minutes+=0;
	            	((TextView) view.findViewById(R.id.timeRemainingText)).setText("~("+(minutes/60)+"h"+(minutes%60)+"m)");
	            	// In stop-time mode it is the reverse: the loop-count controls are hidden and
	            	// detached, and the time picker and remaining-time text are anchored below the
	            	// radio group.
	            	view.findViewById(R.id.loopCountPlus).setVisibility(View.INVISIBLE);
	            	RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) view.findViewById(R.id.loopCountPlus).getLayoutParams();
	            	params1.addRule(RelativeLayout.BELOW,0);
	        		view.findViewById(R.id.loopCountPlus).setLayoutParams(params1);
	            	view.findViewById(R.id.loopCountMinus).setVisibility(View.INVISIBLE);
	            	RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) view.findViewById(R.id.loopCountMinus).getLayoutParams();
	            	params2.addRule(RelativeLayout.BELOW,0);
	        		view.findViewById(R.id.loopCountMinus).setLayoutParams(params2);
	        		view.findViewById(R.id.loopCountText).setVisibility(View.INVISIBLE);
	            	RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) view.findViewById(R.id.loopCountText).getLayoutParams();
	            	params3.addRule(RelativeLayout.BELOW,0);
	        		view.findViewById(R.id.loopCountText).setLayoutParams(params3);
	        		RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) view.findViewById(R.id.timeStopTimePicker).getLayoutParams();
	            	params4.addRule(RelativeLayout.BELOW,R.id.autoTimeoutRadioGroup);
	        		view.findViewById(R.id.timeStopTimePicker).setLayoutParams(params4);
	        		RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) view.findViewById(R.id.timeRemainingText).getLayoutParams();
	            	params5.addRule(RelativeLayout.BELOW,R.id.autoTimeoutRadioGroup);
	        		view.findViewById(R.id.timeRemainingText).setLayoutParams(params5);
	            }
	            	
	            ((TextView) view.findViewById(R.id.loopCountText)).setText(""+context.gs.loopCount);
	            ((RadioGroup) view.findViewById(R.id.autoTimeoutRadioGroup)).setOnCheckedChangeListener(context);
	            // The picker is loaded from the stored hour and minute before
	            // setOnTimeChangedListener, so these setters fire no time-change callback.
	            // FOCUS_BLOCK_DESCENDANTS stops the picker's child fields from taking focus.
	            TimePicker time = (TimePicker) view.findViewById(R.id.timeStopTimePicker);
	            time.setCurrentHour(context.gs.timeHour);
	            time.setCurrentMinute(context.gs.timeMinute);
	            time.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
	            time.setOnClickListener(context);
	            time.setOnTimeChangedListener(context);
	            
	            break;
	        case 1:
	        	// A new CenterView is built each time page 1 is instantiated, and cv is pointed at
	        	// it.
	        	cv = new CenterView(context);
	        	view = cv;
	            break;
	        case 2:
	            // LinkMovementMethod makes the links in these text views respond to taps.
	            view = inflater.inflate(R.layout.credits, null);
	            ((TextView) view.findViewById(R.id.songTitleLink)).setMovementMethod(LinkMovementMethod.getInstance());
	            ((TextView) view.findViewById(R.id.bandTitleLink)).setMovementMethod(LinkMovementMethod.getInstance());
	            ((TextView) view.findViewById(R.id.rainTitleLink)).setMovementMethod(LinkMovementMethod.getInstance());
	            ((TextView) view.findViewById(R.id.originalTitleLink)).setMovementMethod(LinkMovementMethod.getInstance());
	            ((TextView) view.findViewById(R.id.contactMeLink)).setMovementMethod(LinkMovementMethod.getInstance());
	            break;
	    }

	    ((CustomViewPager) collection).addView(view, 0);
	    return view;
	}
	
	@Override 
	public Parcelable saveState(){
	    return null;
	}
	
}
