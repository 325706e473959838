// Stand-in for MPAndroidChart 2.x Chart: the description text and the sizes shared by the chart views.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

public abstract class Chart extends View {

    private final Paint descPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat format = new DecimalFormat("###,###,##0.#");
    /**
     * Empty by default, so nothing is drawn until setDescription is called. MPAndroidChart 2.x
     * starts with the text "Description" in the bottom-right corner.
     */
    private String description = "";

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
        invalidate();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Text sizes are given in dp and kept readable (6..24 dp). */
    protected float textPx(float sizeDp) {
        return dp(Math.max(6f, Math.min(24f, sizeDp)));
    }

    protected String format(float value) {
        return format.format(value);
    }

    protected void drawDescription(Canvas canvas) {
        if (description.isEmpty()) {
            return;
        }
        descPaint.setColor(Color.DKGRAY);
        descPaint.setTextSize(textPx(9f));
        descPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, getWidth() - getPaddingRight() - dp(4), getHeight() - getPaddingBottom() - dp(4), descPaint);
    }
}
