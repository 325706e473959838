// Stand-in for MPAndroidChart 2.x PieDataSet: the slice values and their colours.
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import java.util.List;

public class PieDataSet {

    private final List<Entry> entries;
    private final String label;
    private int[] colors = {Color.rgb(140, 234, 255)};

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** colors are colour resource ids, resolved through the context. */
    public void setColors(int[] colors, Context context) {
        int[] resolved = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            resolved[i] = ContextCompat.getColor(context, colors[i]);
        }
        this.colors = resolved;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    /** Colours repeat when there are more slices than colours. */
    public int getColor(int index) {
        return colors[index % colors.length];
    }
}
