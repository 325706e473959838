// Stand-in for MPAndroidChart 2.x BarData: the app only declares a field of this type.
package com.github.mikephil.charting.data;

public class BarData {
}
