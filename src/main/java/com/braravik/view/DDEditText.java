/*
 * EditText subclass whose three constructors only hand their arguments to super, so it inflates
 * from layouts and acts as a plain EditText.
 */
package com.braravik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class DDEditText extends EditText {

    public DDEditText(Context context) {
        super(context);
    }

    public DDEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DDEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
