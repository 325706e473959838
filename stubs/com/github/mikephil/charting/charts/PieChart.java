// Stand-in for MPAndroidChart 2.x PieChart: keeps its data and settings and draws one slice per entry.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Unlike MPAndroidChart's PieChart, which lets the user turn the pie and highlight a slice by
 * touch, this stub handles no touch and always starts the first slice at the top.
 */
public class PieChart extends Chart {

    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private boolean drawSliceText = true;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private float phase = 1f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** Values are then drawn as each slice's share of the total, in percent. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** Percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** Percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Sweeps the slices open from zero over the longer of the two durations (ms). */
    public void animateXY(int durationMillisX, int durationMillisY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationMillisX, durationMillisY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDescription(canvas);
        // With no data this stub draws only the description, unlike MPAndroidChart, which writes
        // its no-data text in the chart area.
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<Entry> entries = set.getEntries();
        List<String> labels = data.getXVals();
        float total = 0f;
        for (Entry e : entries) {
            total += e.getVal();
        }

        int legendRows = legend.isEnabled() ? layoutLegend(null, set, labels, 0) : 0;
        float legendHeight = legendRows * (textPx(9f) + dp(6));
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingRight() - left;
        float height = getHeight() - getPaddingBottom() - top - legendHeight;
        float radius = Math.min(width, height) / 2 - dp(8);
        if (radius <= 0) {
            return;
        }
        float cx = left + width / 2;
        float cy = top + height / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        slicePaint.setStyle(Paint.Style.FILL);
        float angle = 270f;
        float[] mids = new float[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total > 0 ? entries.get(i).getVal() / total * 360f * phase : 0f;
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, slicePaint);
            mids[i] = angle + sweep / 2;
            angle += sweep;
        }
        if (drawHole) {
            slicePaint.setColor(Color.WHITE);
            slicePaint.setAlpha(100);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, slicePaint);
            slicePaint.setAlpha(255);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, slicePaint);
        }

        float textRadius = drawHole ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.6f;
        float valueText = textPx(data.getValueTextSize());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(data.getValueTextColor());
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            if (total <= 0 || e.getVal() <= 0) {
                continue;
            }
            double rad = Math.toRadians(mids[i]);
            float x = cx + (float) (textRadius * Math.cos(rad));
            float y = cy + (float) (textRadius * Math.sin(rad));
            float shown = usePercentValues ? e.getVal() / total * 100f : e.getVal();
            String value = data.getValueFormatter() != null
                    ? data.getValueFormatter().getFormattedValue(shown, e, 0, viewPortHandler)
                    : format(shown);
            textPaint.setTextSize(valueText);
            canvas.drawText(value, x, y + valueText / 3, textPaint);
            if (drawSliceText && e.getXIndex() < labels.size()) {
                canvas.drawText(labels.get(e.getXIndex()), x, y - valueText, textPaint);
            }
        }
        if (legend.isEnabled()) {
            layoutLegend(canvas, set, labels, legendRows);
        }
    }

    /** Lays the colour key out in rows along the bottom, drawing it when a canvas is given; returns the row count. */
    private int layoutLegend(Canvas canvas, PieDataSet set, List<String> labels, int rows) {
        float textSize = textPx(9f);
        float gap = dp(6);
        float left = getPaddingLeft() + dp(4);
        float right = getWidth() - getPaddingRight() - dp(4);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.DKGRAY);
        float x = left;
        int row = 0;
        for (int i = 0; i < labels.size(); i++) {
            float itemWidth = textSize + gap / 2 + textPaint.measureText(labels.get(i)) + gap;
            if (x + itemWidth > right && x > left) {
                x = left;
                row++;
            }
            if (canvas != null) {
                float y = getHeight() - getPaddingBottom() - (rows - row) * (textSize + gap) + gap / 2;
                slicePaint.setColor(set.getColor(i));
                canvas.drawRect(x, y, x + textSize, y + textSize, slicePaint);
                canvas.drawText(labels.get(i), x + textSize + gap / 2, y + textSize * 5 / 6, textPaint);
            }
            x += itemWidth;
        }
        return labels.isEmpty() ? 0 : row + 1;
    }
}
