/*
 * ImageButton subclass whose three constructors only hand their arguments to super, so it inflates
 * from layouts and acts as a plain ImageButton.
 */
package com.braravik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class DDImageButton extends ImageButton {

    public DDImageButton(Context context) {
        super(context);
    }

    public DDImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DDImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
