// Stand-in for MPAndroidChart 2.x LineChart: keeps its data and axis settings and draws each data set as a polyline.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Draws a still picture only. Unlike the library's chart, there is no dragging, pinch zoom or tap
 * highlighting, and no legend is drawn, though the library shows one by default.
 */
public class LineChart extends Chart {

    private static final int Y_STEPS = 4;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDescription(canvas);
        // With no data only the description shows, whereas the library's chart prints its no-data
        // text.
        if (data == null) {
            return;
        }
        List<String> xVals = data.getXVals();
        int count = xVals.size();
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
                count = Math.max(count, e.getXIndex() + 1);
            }
        }
        if (min > max) {
            min = 0f;
            max = 1f;
        }
        // One range serves both axes, and only the left axis's minimum is honoured. The library
        // scales each axis on its own, adds top spacing and rounds its label steps, while here the
        // labels fall on raw quarters of the data range.
        if (axisLeft.getAxisMinValue() != null) {
            min = axisLeft.getAxisMinValue();
        }
        if (max <= min) {
            max = min + 1f;
        }

        float yText = textPx(axisLeft.getTextSize());
        float xText = textPx(xAxis.getTextSize());
        textPaint.setTextSize(yText);
        float labelWidth = textPaint.measureText(format(max)) + dp(4);
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float left = getPaddingLeft() + dp(4) + (axisLeft.isDrawLabelsEnabled() ? labelWidth : 0);
        float right = getWidth() - getPaddingRight() - dp(8) - (axisRight.isDrawLabelsEnabled() ? labelWidth : 0);
        float xLabelSpace = xAxis.isDrawLabelsEnabled() ? xText + dp(4) : 0;
        float top = getPaddingTop() + dp(8) + (xBottom ? 0 : xLabelSpace);
        float bottom = getHeight() - getPaddingBottom() - dp(8) - (xBottom ? xLabelSpace : 0);
        if (right <= left || bottom <= top) {
            return;
        }
        float stepX = count > 1 ? (right - left) / (count - 1) : 0;
        float startX = count > 1 ? left : (left + right) / 2;
        float scaleY = (bottom - top) / (max - min);

        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStrokeWidth(dp(0.5f));
        textPaint.setColor(Color.DKGRAY);
        for (int k = 0; k <= Y_STEPS; k++) {
            float v = min + (max - min) * k / Y_STEPS;
            float y = bottom - (v - min) * scaleY;
            if (axisLeft.isDrawGridLinesEnabled() || axisRight.isDrawGridLinesEnabled()) {
                canvas.drawLine(left, y, right, y, gridPaint);
            }
            textPaint.setTextSize(yText);
            if (axisLeft.isDrawLabelsEnabled()) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(format(v), left - dp(4), y + yText / 3, textPaint);
            }
            if (axisRight.isDrawLabelsEnabled()) {
                textPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(format(v), right + dp(4), y + yText / 3, textPaint);
            }
        }
        textPaint.setTextSize(xText);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count; i++) {
            float x = startX + i * stepX;
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, top, x, bottom, gridPaint);
            }
            if (xAxis.isDrawLabelsEnabled() && i < xVals.size() && i % (xAxis.getLabelsToSkip() + 1) == 0) {
                float y = xBottom ? bottom + dp(4) + xText : top - dp(4);
                canvas.drawText(xVals.get(i), x, y, textPaint);
            }
        }
        gridPaint.setColor(Color.GRAY);
        gridPaint.setStrokeWidth(dp(1f));
        if (xAxis.isDrawAxisLineEnabled()) {
            float y = xBottom ? bottom : top;
            canvas.drawLine(left, y, right, y, gridPaint);
        }
        if (axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, top, left, bottom, gridPaint);
        }
        if (axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(right, top, right, bottom, gridPaint);
        }

        for (ILineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float x = startX + e.getXIndex() * stepX;
                float y = bottom - (e.getVal() - min) * scaleY;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(startX + entries.get(entries.size() - 1).getXIndex() * stepX, bottom);
                fill.lineTo(startX + entries.get(0).getXIndex() * stepX, bottom);
                fill.close();
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setColor(set.getColor());
                linePaint.setAlpha(85);
                canvas.drawPath(fill, linePaint);
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, linePaint);

            linePaint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(textPx(set.getValueTextSize()));
            for (Entry e : entries) {
                float x = startX + e.getXIndex() * stepX;
                float y = bottom - (e.getVal() - min) * scaleY;
                float r = dp(set.getCircleRadius());
                if (r > 0) {
                    linePaint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, r, linePaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        linePaint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, r / 2, linePaint);
                    }
                }
                canvas.drawText(format(e.getVal()), x, y - r - dp(3), textPaint);
            }
        }
    }
}
