// Stand-in for MPAndroidChart's Legend: the colour key a chart may show. The app only switches it off,
// so there is nothing to draw.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
