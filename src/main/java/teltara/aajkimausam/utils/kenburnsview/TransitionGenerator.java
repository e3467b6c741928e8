/*
 * Contract for producing the next transition from a drawable rectangle and the viewport.
 */
package teltara.aajkimausam.utils.kenburnsview;

import android.graphics.RectF;

public interface TransitionGenerator {
    Transition generateNextTransition (RectF drawableRect, RectF viewportRect);
}
