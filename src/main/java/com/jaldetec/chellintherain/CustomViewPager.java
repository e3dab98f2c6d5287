/*
 * Extends ViewPager so that paging can be switched off and small finger movements do not start a
 * swipe. While enabled is false, both touch handlers return false, so the pager neither intercepts
 * nor consumes touches. While enabled, a move that stays less than 10 pixels from the down point
 * on both axes returns false before reaching ViewPager's handling.
 */
package com.jaldetec.chellintherain;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
	private int currentPage;
	private float startX, startY;

	private boolean enabled = true;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		startX = 0;
		startY = 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.enabled) {
			// check start coords, if it doesnt move > 10, dont go to onTouchEvent, its a click
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				// Raw screen coordinates are used, so the threshold does not depend on where the
				// pager sits on screen.
				startX = event.getRawX();
				startY = event.getRawY();
			}
			else if(event.getAction() == MotionEvent.ACTION_MOVE)
			{
				int thresh = 10;
				if(Math.abs(event.getRawX() - startX) < thresh && Math.abs(event.getRawY() - startY) < thresh)
				{
					return false;
				}
			}
			return super.onTouchEvent(event);
		}
		
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (this.enabled) {
			return super.onInterceptTouchEvent(event);
		}

		return false;
	}

	public void setPagingEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isPagingEnabled() {
		return this.enabled;
	}

	/**
	 * Reads ViewPager's own current item.
	 */
	public int getCurrentPage() {
		return getCurrentItem();
	}

	public class PageListener extends SimpleOnPageChangeListener {
		public void onPageSelected(int position) {
			currentPage = position;
		}
	}

}
