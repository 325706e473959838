// Stand-in for com.basel's DualButton: two buttons in one place; a tap on the shown one reports it and shows the other.
// The first button's label comes from android:textOff, the second's from android:textOn.
package com.basel.DualButton;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The constructor builds both buttons with equal weight and hides the second. Each button's click
 * handler swaps which button is visible before calling the listener, so the listener receives the
 * tapped button after it has been hidden.
 */
public class DualButton extends LinearLayout {

    public interface OnDualClickListener {
        void onClickFirst(Button button);

        void onClickSecond(Button button);
    }

    private static final int[] LABEL_ATTRS = {android.R.attr.textOn, android.R.attr.textOff};

    private final Button first;
    private final Button second;
    private OnDualClickListener listener;

    public DualButton(Context context) {
        this(context, null);
    }

    public DualButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, LABEL_ATTRS);
        CharSequence secondLabel = a.getText(0);
        CharSequence firstLabel = a.getText(1);
        a.recycle();

        first = new Button(context);
        second = new Button(context);
        first.setText(firstLabel);
        second.setText(secondLabel);
        second.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(first, lp);
        addView(second, new LayoutParams(lp));

        first.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                first.setVisibility(GONE);
                second.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onClickFirst(first);
                }
            }
        });
        setClickable(true);
        second.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                second.setVisibility(GONE);
                first.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onClickSecond(second);
                }
            }
        });
    }

    // A tap on the pair is a tap on the shown button
    @Override
    public boolean performClick() {
        return (first.getVisibility() == VISIBLE ? first : second).performClick();
    }

    public void setDualClickListener(OnDualClickListener listener) {
        this.listener = listener;
    }
}
