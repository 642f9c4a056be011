/*
 * Button subclass whose three constructors only hand their arguments to super, so layouts can
 * inflate it and it acts as a plain Button.
 */
package com.braravik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class DDButton extends Button {

    public DDButton(Context context) {
        super(context);
    }

    public DDButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DDButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
