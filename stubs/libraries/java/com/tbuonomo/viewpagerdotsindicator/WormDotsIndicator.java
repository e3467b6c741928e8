// Stand-in for WormDotsIndicator (com.tbuonomo.viewpagerdotsindicator). The app only places it in its
// layout and never attaches it to a pager, so it is a plain view that draws nothing.
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WormDotsIndicator extends View {

    public WormDotsIndicator(Context context) {
        super(context);
    }

    public WormDotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
