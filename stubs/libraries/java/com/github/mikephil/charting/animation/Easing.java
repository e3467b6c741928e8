// Stand-in for MPAndroidChart's Easing: the easing curves a chart animation may follow.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public enum EasingOption implements TimeInterpolator {
        /** Speeds up quadratically through the first half and slows down the same way through the second. */
        EaseInOutQuad;

        @Override
        public float getInterpolation(float input) {
            if (input < 0.5f) {
                return 2f * input * input;
            }
            float remaining = 1f - input;
            return 1f - 2f * remaining * remaining;
        }
    }
}
