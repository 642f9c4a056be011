/*
 * Contract for a page indicator bound to a ViewPager that also receives page-change callbacks and
 * can relay them onward.
 */
package com.braravik.activity.ui;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {


    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void notifyDataSetChanged();

    void setCurrentItem(int item);


    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
