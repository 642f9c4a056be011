/*
 * Reusable page header that reads its title, right-side text and image, and back-button settings
 * from XML attributes, inflates a fixed layout and applies them once in the constructor. The back
 * area finishes the hosting Activity unless a LeftOnClick has been registered. The right area
 * forwards taps to a RightOnClick if one is set. Both listener fields are read at tap time, so
 * they can be set at any point after construction. setTitleStr can replace the title later.
 */
package com.braravik.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravik.kzhongyiclient.R;

/**
 * 页面头部控件，左侧有返回按钮，如果可以点击，右侧可添加文本或者图片
 */
public class BaseTitle extends RelativeLayout {

    public BaseTitle(Context context) {
        this(context, null);
    }

    public BaseTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private TextView textView, rightText;
    private String titleStr;
    private RelativeLayout backLayout, rightLayout;
    RightOnClick click;
    LeftOnClick leftClick;
    private ImageView rightImg;
    private int resourceImg;
    private boolean showRightImg, showRightText, showBack;
    private Drawable drawable;
    private String rightStr;

    public BaseTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The numeric indices follow the attribute order in R.styleable.BaseTitle. When an
        // attribute is absent its default applies, so the back button shows and both right-side
        // items stay hidden unless enabled.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BaseTitle);
        titleStr = ta.getString(0);
        showRightText = ta.getBoolean(1, false);
        showRightImg = ta.getBoolean(2, false);
        showBack = ta.getBoolean(3, true);
        rightStr = ta.getString(4);
        drawable = ta.getDrawable(5);
        // The TypedArray is returned to the pool here, so every attribute must be read before this
        // call.
        ta.recycle();

        // The layout is inflated without a parent and then added as the only child, so its own
        // root layout params from XML are not applied.
        View titleView = LayoutInflater.from(context).inflate(R.layout.activity_base_title,
                null);

        addView(titleView);

        backLayout = (RelativeLayout) titleView.findViewById(R.id.id_base_title_back);
        textView = (TextView) titleView.findViewById(R.id.id_base_title_title);
        rightImg = (ImageView) titleView.findViewById(R.id.id_base_title_right_img);
        rightText = (TextView) titleView.findViewById(R.id.id_base_title_right_text);
        rightLayout = (RelativeLayout) titleView.findViewById(R.id.id_base_title_right);
        backLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no custom handler, the back tap closes the page; this needs the view's
                // context to be an Activity, otherwise the cast throws.
                if (leftClick == null) {
                    ((Activity) getContext()).finish();
                } else {
                    leftClick.click();
                }

            }
        });
        if (resourceImg != 0) {
            rightImg.setImageResource(resourceImg);
        }
        textView.setText(titleStr);
        // setTextSize(float) uses sp units, so the title is 20sp and the right text 16sp,
        // overriding the layout.
        textView.setTextSize(20);
        rightText.setText(rightStr);
        rightText.setTextSize(16);


        // INVISIBLE rather than GONE keeps the hidden items' space, so the title does not shift
        // when they are off.
        if (!showRightText) {
            rightText.setVisibility(View.INVISIBLE);
        }
        if (!showRightImg) {
            rightImg.setVisibility(View.INVISIBLE);
        } else {
            // If no drawable attribute was given, drawable is null and the image is cleared even
            // though it is shown.
            rightImg.setImageDrawable(drawable);
        }

        if (!showBack) {
            backLayout.setVisibility(View.INVISIBLE);
        }

        // The whole right container is the touch target; without a RightOnClick, taps on it do
        // nothing.
        rightLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.click();
                }
            }
        });
    }

    public interface RightOnClick {
        public void click();
    }
    public interface  LeftOnClick
    {
        public void click();
    }

    /**
     * Replaces any earlier right-side handler; passing null makes right taps do nothing.
     */
    public void setRightOnClickLinstner(RightOnClick clickLinstner) {
        this.click = clickLinstner;
    }

    public void setTitleStr(String title) {
        textView.setText(title);
    }



    /**
     * Once set, this handler replaces the default finish-on-back behaviour; passing null restores
     * it.
     */
    public void setLeftOnClickListener(LeftOnClick clickLinstner) {
        this.leftClick = clickLinstner;
    }
}
