/*
 * Gives the library's pan-and-zoom step a type in this package; the constructor passes both rects,
 * the duration and the interpolator unchanged to the library.
 */
package teltara.aajkimausam.utils.kenburnsview;

import android.graphics.RectF;
import android.view.animation.Interpolator;

/**
 * One pan-and-zoom step from a source rect to a destination rect, as the kenburnsview library
 * computes it.
 */
public class Transition extends com.flaviofaria.kenburnsview.Transition {

    public Transition(RectF srcRect, RectF dstRect, long duration, Interpolator interpolator) {
        super(srcRect, dstRect, duration, interpolator);
    }
}
