// Stand-in for MPAndroidChart's PieDataSet: the slices of a pie and the colours they are drawn in,
// taken in turn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<PieEntry> entries;
    private int[] colors = {Color.rgb(140, 234, 255)};

    /** The label names the set in a legend, which this stand-in does not draw. */
    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<PieEntry>() : entries;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    /** The colour of the slice at index, the colours repeating when there are fewer than slices. */
    public int getColor(int index) {
        return colors[index % colors.length];
    }
}
