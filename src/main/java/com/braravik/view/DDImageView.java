/*
 * ImageView subclass whose three constructors only hand their arguments to super, so layouts can
 * inflate it and it acts as a plain ImageView.
 */
package com.braravik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DDImageView extends ImageView {

    public DDImageView(Context context) {
        super(context);
    }

    public DDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DDImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
