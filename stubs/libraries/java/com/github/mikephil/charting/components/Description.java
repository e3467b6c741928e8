// Stand-in for MPAndroidChart's Description: the text a chart may show in a corner. The app only
// switches it off and gives it no text, so there is nothing to draw.
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
