// Stand-in for MPAndroidChart 2.x YAxis: a value axis; its minimum is taken from the data unless set.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    private Float axisMinValue;

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    /** The set minimum, or null when the data decides. */
    public Float getAxisMinValue() {
        return axisMinValue;
    }
}
