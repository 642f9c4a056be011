/*
 * Builds one TextView per tab entry and colours the tabs from a single currentTab index.
 * setTabData rebuilds the row and reapplies the colours. setCurrentTab only recolours and never
 * calls the listener. A tap goes through setCurrentTab and then the listener.
 */
package com.braravik.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braravik.tablayout.listener.CustomTabEntity;
import com.braravik.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A row of equally wide text tabs. The current tab's title is drawn in the accent colour; a tap on
 * another tab selects it and calls onTabSelect, a tap on the current one calls onTabReselect.
 */
public class CommonTabLayout extends LinearLayout {

    /**
     * Starts at 0 and survives setTabData, so a rebuilt row keeps the earlier selection by index.
     */
    private int currentTab;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabEntities.get(i).getTabTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is used without a check, so setOnTabSelectListener must be
                    // called before any tab can be tapped.
                    if (position != currentTab) {
                        setCurrentTab(position);
                        listener.onTabSelect(position);
                    } else {
                        listener.onTabReselect(position);
                    }
                }
            });
            // Width 0 with weight 1 shares the row equally: three tabs each get a third.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // If the old index is past the new tab count, no tab is drawn as current.
        setCurrentTab(currentTab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(
                    Color.parseColor(i == currentTab ? "#4CAF50" : "#666666"));
        }
    }
}
