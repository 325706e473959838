// Stand-in for MPAndroidChart 2.x ColorTemplate: a ready-made colour palette.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] COLORFUL_COLORS = {
            Color.rgb(192, 57, 43), Color.rgb(41, 128, 185), Color.rgb(243, 156, 18),
            Color.rgb(39, 174, 96), Color.rgb(142, 68, 173)
    };
}
