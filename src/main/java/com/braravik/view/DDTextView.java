/*
 * TextView subclass whose three constructors only hand their arguments to super, so it inflates
 * from layouts and acts as a plain TextView.
 */
package com.braravik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DDTextView extends TextView {

    public DDTextView(Context context) {
        super(context);
    }

    public DDTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DDTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
