/*
 * Makes a SwipeRefreshLayout take over a gesture only when the parent class wants to intercept and
 * the gesture detector reports a mostly vertical scroll. The canScroll flag is shared with the
 * inner listener. It turns false on the first horizontal-dominant scroll and stays false until
 * ACTION_UP resets it, so children keep horizontal drags.
 */
package com.solvador.app.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    private GestureDetector mGestureDetector;
    /**
     * Once false, it stays false for the rest of the gesture.
     */
    private boolean canScroll=true;

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(new YScrollDetector());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action=ev.getAction();
        if(action==MotionEvent.ACTION_UP){
            canScroll=true;
        }
        // Because of the short-circuit &&, the detector sees an event only when the parent class
        // already wants to intercept.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    // Return false if we're scrolling in the x direction
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            // Once false, no later movement restores it; for example, dx=10, dy=4 turns it false
            // even if later moves are vertical.
            if(canScroll) {
                if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                    canScroll = true;
                } else {
                    canScroll = false;
                }
            }
            return canScroll;
        }
    }
}
