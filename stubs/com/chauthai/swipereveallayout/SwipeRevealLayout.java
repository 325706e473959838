// Stand-in for chauthai's SwipeRevealLayout: the first child lies behind, the last child in front; dragging the
// front one sideways (right to left) uncovers the one behind, and on release it settles open or closed.
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The release decision below looks only at distance and the row jumps to its new place at once;
 * the library's layout also weighs fling speed, slides there with an animation, and offers other
 * drag edges.
 */
public class SwipeRevealLayout extends FrameLayout {

    interface OnStateChangeListener {
        void onStateChanged(boolean open);
    }

    private final int touchSlop;
    private float downX;
    private float downY;
    private float startOffset;
    private boolean dragging;
    private boolean open;
    private OnStateChangeListener stateListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    void setOnStateChangeListener(OnStateChangeListener listener) {
        stateListener = listener;
    }

    /** Shows the state at once, without reporting it (used when a recycled row is bound). */
    void setOpen(boolean open) {
        this.open = open;
        View main = mainView();
        if (main != null) {
            main.setTranslationX(open ? -revealWidth() : 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setOpen(open);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mainView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = mainView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View main = mainView();
        if (main == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = main.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float offset = startOffset + ev.getX() - downX;
                main.setTranslationX(Math.max(-revealWidth(), Math.min(0, offset)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Open means dragged past half the width of the view behind. For example, with an
                // 80 px view behind, a release at -50 opens and one at -30 closes.
                boolean nowOpen = -main.getTranslationX() > revealWidth() / 2f;
                setOpen(nowOpen);
                if (stateListener != null) {
                    stateListener.onStateChanged(nowOpen);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private View mainView() {
        return getChildCount() >= 2 ? getChildAt(getChildCount() - 1) : null;
    }

    private int revealWidth() {
        return getChildAt(0).getWidth();
    }
}
