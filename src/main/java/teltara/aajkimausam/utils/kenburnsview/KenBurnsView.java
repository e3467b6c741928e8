/*
 * Keeps the kenburnsview library's panning and zooming view under this package's name; all three
 * constructors hand their arguments straight to the library view, which does all the drawing and
 * animating.
 */
package teltara.aajkimausam.utils.kenburnsview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pages' slowly panning and zooming background image; the animation itself comes from the
 * kenburnsview library.
 */
public class KenBurnsView extends com.flaviofaria.kenburnsview.KenBurnsView {

    public KenBurnsView(Context context) {
        super(context);
    }

    public KenBurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KenBurnsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
