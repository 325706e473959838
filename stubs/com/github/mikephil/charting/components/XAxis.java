// Stand-in for MPAndroidChart 2.x XAxis: where the x labels go and how many to skip between two drawn ones.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;
    private int labelsToSkip;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setLabelsToSkip(int count) {
        labelsToSkip = Math.max(0, count);
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public int getLabelsToSkip() {
        return labelsToSkip;
    }
}
