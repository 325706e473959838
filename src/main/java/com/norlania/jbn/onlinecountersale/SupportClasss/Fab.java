/*
 * A floating action button that scales in and out around its pivot and slides to a given
 * translation when shown. show and hide implement the AnimatedFab callbacks, both using a 200 ms
 * duration and the msf_interpolator resource. Visibility gates the animation: show animates only
 * from a non-visible state and hide only from a visible one, so repeated calls just set
 * visibility.
 */
package com.norlania.jbn.onlinecountersale.SupportClasss;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

import com.gordonwong.materialsheetfab.AnimatedFab;
import com.norlania.jbn.onlinecountersale.R;

public class Fab extends FloatingActionButton implements AnimatedFab {

    private static final int FAB_ANIM_DURATION = 200;

    public Fab(Context context) {
        super(context);
    }

    public Fab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Fab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void show() {
        // Shows without moving the button, which resets any earlier translation to zero.
        show(0, 0);
    }

    @Override
    public void show(float translationX, float translationY) {
        setTranslation(translationX, translationY);
        if (getVisibility() != View.VISIBLE) {
            Animation anim;
            float px = getPivotX() + translationX;
            float py = getPivotY() + translationY;
            // If the shifted pivot is 0 on either axis, the scale is centred on the view instead;
            // for example, a pivot of 28 with a translation of -28 gives 0 and takes the fallback.
            if (px != 0 && py != 0) {
                anim = new ScaleAnimation(0, 1, 0, 1, px, py);
            } else {
                anim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
            }
            anim.setDuration(FAB_ANIM_DURATION);
            anim.setInterpolator(getInterpolator());
            startAnimation(anim);
        }
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        if (getVisibility() == View.VISIBLE) {
            float px = getPivotX() + getTranslationX();
            float py = getPivotY() + getTranslationY();
            Animation anim = new ScaleAnimation(1, 0, 1, 0, px, py);
            anim.setDuration(FAB_ANIM_DURATION);
            anim.setInterpolator(getInterpolator());
            startAnimation(anim);
        }
        // INVISIBLE keeps the button's layout space, unlike GONE.
        setVisibility(View.INVISIBLE);
    }

    private void setTranslation(float translationX, float translationY) {
        animate().setInterpolator(getInterpolator()).setDuration(FAB_ANIM_DURATION).translationX(translationX)
                .translationY(translationY);
    }

    private Interpolator getInterpolator() {
        return AnimationUtils.loadInterpolator(getContext(), R.interpolator.msf_interpolator);
    }
}
