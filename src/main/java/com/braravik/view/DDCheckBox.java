/*
 * CheckBox subclass whose three constructors only hand their arguments to super, so it inflates
 * from layouts and acts as a plain CheckBox.
 */
package com.braravik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class DDCheckBox extends CheckBox {

    public DDCheckBox(Context context) {
        super(context);
    }

    public DDCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DDCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
