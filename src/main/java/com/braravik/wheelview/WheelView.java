package com.braravik.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Choice_Address_Activity declares three of these but never uses them (it picks areas from popup
 * lists instead), so this is only the type.
 */
public class WheelView extends ScrollView {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
