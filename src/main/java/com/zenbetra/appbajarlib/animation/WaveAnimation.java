/*
 * Gives a view group's children a staggered scale-in, each growing from half to full size about
 * its own centre.
 */
package com.zenbetra.appbajarlib.animation;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;

public class WaveAnimation {

    /**
     * The rows of the list scale in one after another.
     */
    public static void startWave(Context con, ViewGroup list) {
        ScaleAnimation scale = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(300);
        // Each child starts 0.2 × 300 ms = 60 ms after the one before it, so the rows' animations
        // overlap.
        LayoutAnimationController controller = new LayoutAnimationController(scale, 0.2f);
        list.setLayoutAnimation(controller);
        list.startLayoutAnimation();
    }
}
