// Stand-in for MPAndroidChart 2.x AxisBase: settings shared by the x and y axes (text size in dp).
package com.github.mikephil.charting.components;

public class AxisBase {

    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private float textSize = 10f;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    /**
     * Kept as given in dp, unlike MPAndroidChart, which clamps it to 6 to 24 dp and stores pixels.
     */
    public void setTextSize(float size) {
        textSize = size;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public float getTextSize() {
        return textSize;
    }
}
