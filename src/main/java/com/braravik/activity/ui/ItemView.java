/*
 * Settings-style row built entirely in code: a label pinned left, an arrow pinned right, and a red
 * count badge placed just left of the arrow. XML attributes supply the label, whether the badge
 * starts visible, the label size (default 18) and an optional black label colour. setNumIsVisible
 * and setNum update the badge after construction.
 */
package com.braravik.activity.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravik.kzhongyiclient.R;
import com.braravik.view.DDTextView;

public class ItemView extends RelativeLayout {

    private TextView nameText;
    private ImageView arrow;
    private CircleView numView;
    private String nameStr;
    private boolean isShowNumText;
    private int textSize;
    private boolean isBlack;

    private LayoutParams nameLayout, arrowLayout, imageLayout;
    /**
     * A fixed id is given to the arrow so the badge's LEFT_OF rule can find it among this layout's
     * children.
     */
    private static final int imageID = 1;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        nameStr = ta.getString(0);
        isShowNumText = ta.getBoolean(1, false);
        // The size is read as an int and later passed to setTextSize, so 18 means 18sp.
        textSize = ta.getInt(2, 18);
        isBlack = ta.getBoolean(3, false);
        ta.recycle();

        nameText = new DDTextView(context);
        arrow = new ImageView(context);
        numView = new CircleView(context);

        nameLayout = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // RelativeLayout.TRUE pins the label to the left edge.
        nameLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        nameLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        nameText.setTextSize(textSize);
        // When false, the label keeps whatever colour DDTextView gives it by default.
        if (isBlack) {
            nameText.setTextColor(Color.BLACK);
        }
        addView(nameText, nameLayout);
        nameText.setText(nameStr);

        arrowLayout = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        arrowLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        arrowLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        arrow.setImageResource(R.mipmap.arrow);
        arrow.setId(imageID);
        addView(arrow, arrowLayout);

        imageLayout = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Places the badge to the left of the arrow, whose id is imageID (1), with a 5 px gap.
        imageLayout.addRule(RelativeLayout.LEFT_OF, imageID);
        imageLayout.rightMargin = 5;
        imageLayout.addRule(RelativeLayout.CENTER_VERTICAL);
        imageLayout.addRule(RelativeLayout.ALIGN_BASELINE);
        numView.setBackgroundColor(Color.RED);
        numView.setGravity(Gravity.CENTER);
        numView.setTextColor(Color.WHITE);
        // The badge's visibility is set before it is added, so it never shows for a frame when the
        // attribute is false.
        setNumIsVisible(isShowNumText);
        addView(numView, imageLayout);
    }

    /**
     * INVISIBLE rather than GONE keeps the badge's space, so the label and arrow positions stay
     * fixed.
     */
    public void setNumIsVisible(boolean isVisible) {
        if (isVisible) {
            numView.setVisibility(View.VISIBLE);
        } else {
            numView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The count is shown as plain decimal text, e.g. 12 becomes "12", with no cap or formatting.
     */
    public void setNum(int num) {
        numView.setText(num + "");
    }

}
