/*
 * Static float helpers for rectangles: the aspect ratio, rounding to a given number of decimals,
 * and comparing two ratios.
 */
package teltara.aajkimausam.utils.kenburnsview;

import android.graphics.RectF;

public final class MathUtils {
    protected static float truncate (float d, int decimal) {
        float multi = (float) Math.pow(10, decimal);
        d = Math.round(d*multi) / multi;

        return d;
    }

    protected static boolean haveSameAspectRatio (RectF r1, RectF r2) {
        // Ratios match when their three-decimal roundings differ by at most 0.01, so 1.7778 and
        // 1.7700 round to 1.778 and 1.770 and match.
        return (Math.abs(truncate(getRectRatio(r1), 3) - truncate(getRectRatio(r2), 3)) <= 0.01f);
    }

    protected static float getRectRatio (RectF r) {
        return r.width() / r.height();
    }
}
