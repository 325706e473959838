// Stand-in for MPAndroidChart 2.x ViewPortHandler: only handed to value formatters, which do not read it here.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
