// Stand-in for MPAndroidChart's Utils: the one constant the app reads.
package com.github.mikephil.charting.utils;

public final class Utils {

    /** The smallest positive double, so "x > DOUBLE_EPSILON" means "x is above zero". */
    public static final double DOUBLE_EPSILON = Double.MIN_VALUE;

    private Utils() {
    }
}
