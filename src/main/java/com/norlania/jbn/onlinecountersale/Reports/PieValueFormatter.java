/*
 * Turns pie chart values into percent labels with one decimal and digit grouping.
 */
package com.norlania.jbn.onlinecountersale.Reports;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class PieValueFormatter implements ValueFormatter {

    private DecimalFormat mFormat;

    public PieValueFormatter() {
        mFormat = new DecimalFormat("###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
	      // With comma grouping, 1234.56 gives "1,234.6%". Zero or negative values get an empty
	      // label.
	      return value>0? mFormat.format(value)+"%" : "";
    }
}
