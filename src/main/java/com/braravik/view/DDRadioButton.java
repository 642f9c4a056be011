/*
 * RadioButton subclass whose three constructors only hand their arguments to super, so it inflates
 * from layouts and acts as a plain RadioButton.
 */
package com.braravik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class DDRadioButton extends RadioButton {

    public DDRadioButton(Context context) {
        super(context);
    }

    public DDRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DDRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
