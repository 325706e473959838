// Stand-in for scottyab's ShowHidePasswordEditText: a password field whose eye icon at the end shows or hides the text.
package com.scottyab.showhidepasswordedittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ShowHidePasswordEditText extends AppCompatEditText {

    private Drawable eye;
    private boolean shown;

    public ShowHidePasswordEditText(Context context) {
        super(context);
        init(context);
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        eye = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_view).mutate();
        setCompoundDrawablesWithIntrinsicBounds(null, null, eye, null);
        setShown(false);
    }

    private void setShown(boolean shown) {
        this.shown = shown;
        int selection = getSelectionEnd();
        setTransformationMethod(shown ? null : PasswordTransformationMethod.getInstance());
        if (selection >= 0) {
            setSelection(selection);
        }
        eye.setAlpha(shown ? 255 : 110);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawables()[2];
        if (end == eye && event.getX() >= getWidth() - getPaddingRight() - eye.getBounds().width()) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                setShown(!shown);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
