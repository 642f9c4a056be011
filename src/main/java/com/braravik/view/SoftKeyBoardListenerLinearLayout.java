package com.braravik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The root of the address picker. Choice_Address_Activity only looks it up, so it adds nothing to
 * LinearLayout.
 */
public class SoftKeyBoardListenerLinearLayout extends LinearLayout {

    public SoftKeyBoardListenerLinearLayout(Context context) {
        super(context);
    }

    public SoftKeyBoardListenerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftKeyBoardListenerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
