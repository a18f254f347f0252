/*
 * Records where a touch went down and, on release, compares the move on each axis to pick the
 * SwipeInterface callback.
 */
package com.zenbetra.appbajarlib.nagivation;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a touch on a view into a swipe in the direction it moved most, or a click when it moved
 * less than MIN_DISTANCE pixels.
 */
public class ActivitySwipeDetector implements View.OnTouchListener {
    static final int MIN_DISTANCE = 100;
    private SwipeInterface activity;
    /**
     * Start point of the current touch, set on ACTION_DOWN and read on ACTION_UP.
     */
    private float downX, downY;

    public ActivitySwipeDetector(SwipeInterface activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                // Horizontal wins ties: 150 px right and 150 px down counts as left2right.
                if (Math.abs(deltaX) >= Math.abs(deltaY) && Math.abs(deltaX) > MIN_DISTANCE) {
                    if (deltaX > 0)
                        activity.left2right(v);
                    else
                        activity.right2left(v);
                } else if (Math.abs(deltaY) > MIN_DISTANCE) {
                    if (deltaY > 0)
                        activity.top2bottom(v);
                    else
                        activity.bottom2top(v);
                } else {
                    // Reached when neither axis passes 100 px. For example, dx 80 and dy 90 is a
                    // click.
                    activity.performClick(v);
                }
                return true;
        }
        // Other actions such as MOVE return false. Returning true on DOWN is what keeps the later
        // UP coming to this listener.
        return false;
    }
}
