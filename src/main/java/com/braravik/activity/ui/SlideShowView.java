/*
 * Home carousel built from a list of LunboBean: initImageViewPage makes one ImageView per entry,
 * loads its image through the shared ImageLoader and serves the views to a ViewPager through a
 * small PagerAdapter. The nextPage runnable advances the pager and posts itself again every 3000
 * ms, so the slides keep cycling once started.
 */
package com.braravik.activity.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braravik.activity.MyWebViewActivity;
import com.braravik.bean.LunboBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The home carousel: one image page per LunboBean, advancing every 3 seconds. Tapping a page
 * with a link opens it in MyWebViewActivity.
 */
public class SlideShowView extends FrameLayout {

    private ViewPager viewPager;
    private List<ImageView> imageViews = new ArrayList<>();

    /**
     * Wraps around with modulo: with 3 pages, from index 2 it goes to (2 + 1) % 3 = 0.
     */
    private Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
            // Reposts itself, which keeps the cycle running after the first post.
            postDelayed(this, 3000);
        }
    };

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager);
    }

    public void initImageViewPage(List<LunboBean> lunboBeans) {
        // Clears the earlier pages so a second call rebuilds the carousel instead of appending to
        // it.
        imageViews.clear();
        for (final LunboBean bean : lunboBeans) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(bean.getImg(), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(bean.getUrl())) {
                        // Entries with an empty url open nothing when tapped.
                        MyWebViewActivity.startWebView(getContext(), "", bean.getUrl());
                    }
                }
            });
            imageViews.add(imageView);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each position reuses its single ImageView, which works because destroyItem
                // removes it from the container before it can be added again.
                container.addView(imageViews.get(position));
                return imageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Removing the pending runnable first keeps repeated calls from starting two cycles that
        // would advance twice as fast.
        removeCallbacks(nextPage);
        postDelayed(nextPage, 3000);
    }
}
