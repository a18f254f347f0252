package com.zenbetra.appbajarlib.nagivation;

import android.view.View;

/**
 * Told by ActivitySwipeDetector which way a finger moved over a view, or that it only tapped.
 */
public interface SwipeInterface {

    void left2right(View v);

    void right2left(View v);

    void top2bottom(View v);

    void bottom2top(View v);

    void performClick(View v);
}
