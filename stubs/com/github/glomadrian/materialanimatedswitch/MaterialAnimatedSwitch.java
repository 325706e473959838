// Stand-in for glomadrian's MaterialAnimatedSwitch: an on/off switch that flips on a tap and reports the new state.
package com.github.glomadrian.materialanimatedswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MaterialAnimatedSwitch extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public MaterialAnimatedSwitch(Context context) {
        this(context, null);
    }

    public MaterialAnimatedSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialAnimatedSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The state flips and the view redraws at once with fixed colours. The library's switch
     * animates its ball and takes its colours from layout attributes, which this stub does not
     * read.
     */
    public void toggle() {
        checked = !checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(checked);
        }
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float r = Math.min(h, w) / 2;
        float cy = getPaddingTop() + h / 2;
        track.set(getPaddingLeft(), cy - r / 2, getPaddingLeft() + w, cy + r / 2);
        paint.setColor(checked ? Color.rgb(128, 203, 196) : Color.LTGRAY);
        canvas.drawRoundRect(track, r / 2, r / 2, paint);
        paint.setColor(checked ? Color.rgb(0, 150, 136) : Color.rgb(245, 245, 245));
        canvas.drawCircle(checked ? track.right - r : track.left + r, cy, r, paint);
    }
}
