/*
 * Shows a three-tab screen of consumption records, where each tab swaps a different fragment into
 * one content container. The tab bar is built from parallel title and icon arrays. Its selection
 * listener maps positions 0, 1 and 2 to the fragment classes and tags passed to switchFragment.
 * switchFragment reuses a fragment found by its tag or creates one by reflection, then replaces
 * the container's content and records the change on the back stack. onCreate shows the first
 * fragment once initView has set up the fragment manager.
 */
package com.braravik.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.braravik.fragment.BalanceRecardFragment;
import com.braravik.fragment.ConsumerAllFragment;
import com.braravik.fragment.RechargeRecordFragment;
import com.braravik.kzhongyiclient.R;
import com.braravik.tablayout.CommonTabLayout;
import com.braravik.tablayout.itemmodle.TabEntity;
import com.braravik.tablayout.listener.CustomTabEntity;
import com.braravik.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class ConsumerRecardActivity extends AppCompatActivity {
	private FragmentManager fManager;
    /**
     *TabButton
     */
    private CommonTabLayout tabLayout;
    /**
     * Filled by addTabSource from the title and icon arrays; it is cleared first, so a second call
     * does not double the tabs.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
    /**
     * Tab titles are "all", "balance records" and "recharge records". Their order must match the
     * positions handled in onTabSelect and the icon arrays, which are read with the same index.
     */
    private String[] mTabTitle = {"全部", "余额记录", "充值记录"};
    private int[] mIconUnselectIds = {
            R.drawable.indicator_arrow, R.drawable.indicator_arrow,
            R.drawable.indicator_arrow
    };
    private int[] mIconSelectIds = {
            R.drawable.indicator_arrow, R.drawable.indicator_arrow,
            R.drawable.indicator_arrow
    };

    private ConsumerAllFragment allFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.consumer_recard);
		// initView must run first because it assigns fManager; calling switchFragment before it
		// would pass a null manager.
		initView();

		// Shows the "all" records fragment first under the same tag that tab 0 uses, so that tab
		// can find this instance by tag.
		switchFragment(fManager,
                ConsumerAllFragment.class, "all", null,
                true);


	}

	private void initView() {
		fManager = getSupportFragmentManager();
        tabLayout = (CommonTabLayout) findViewById(R.id.id_consumer_tab);

        addTabSource(mTabTitle);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Each position maps to a fragment class and its own tag. The tag is the key
                // switchFragment uses to find an existing instance, so two tabs must not share
                // one.
                switch (position){
                    case 0:
                        switchFragment(fManager,
                                ConsumerAllFragment.class, "all", null,
                                true);
                        break;
                    case 1:
                        switchFragment(fManager,
                                BalanceRecardFragment.class, "balance", null,
                                true);
                        break;
                    case 2:
                        switchFragment(fManager,
                                RechargeRecordFragment.class, "recharge", null,
                                true);
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        tabLayout.setCurrentTab(0);

	}

	/**
     * 添加Tab的标题
     *
     * @param tabText
     */
    private void addTabSource(String[] tabText) {
        //tab栏目集合
        mTabEntities.clear();
        // The loop is bounded by mTabTitle rather than by tabText, so the passed array and both
        // icon arrays need at least three entries, one per title.
        for (int i = 0; i < mTabTitle.length; i++) {
            mTabEntities.add(new TabEntity(tabText[i],mIconSelectIds[i], mIconUnselectIds[i]));
        }
        tabLayout.setTabData(mTabEntities);
    }

    protected Fragment mContent;
    public FragmentManager mFragmentMan;
    private FragmentTransaction transaction;

    /**
     * Switches by hiding one fragment and showing the other instead of replacing, so both keep
     * their views. Nothing happens when to is already mContent, and a fragment not yet added is
     * added to the container on first use.
     */
    public void switchContent(Fragment from, Fragment to) {
        if (mContent != to) {
            mContent = to;
            transaction = mFragmentMan.beginTransaction()
                    .setCustomAnimations(android.R.anim.fade_in,
                            android.R.anim.fade_out);
            if (!to.isAdded()) {
                transaction.hide(from)
                        .add(R.id.id_consumer_content, to)
                        .commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }
    }

    /**
     * 压入一个 Fragment
     *
     * @param fm
     * @param fragmentClass 欲压入的 Fragment 类
     * @param tag           欲压入的 Fragment 类的 tag
     * @param args          欲传递的额外参数, 可以为 null
     * @param anim          是否显示切换动画
     */
    public void switchFragment(FragmentManager fm,
                               Class<? extends Fragment> fragmentClass, String tag,
                               Bundle args, boolean anim) {

        boolean isFragmentExist = true;
        Fragment fragment;
        // A fragment added earlier under this tag is reused; otherwise a new one is built from the
        // class through its no-argument constructor.
        fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            isFragmentExist = false;
            try {
                fragment = fragmentClass.newInstance();
                // An empty Bundle is attached at once, so the later getArguments().putAll(args)
                // has a bundle to merge into.
                fragment.setArguments(new Bundle());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // An already added fragment is left as is, so tapping the tab that is showing starts no
        // transaction and adds no back stack entry.
        if (!fragment.isAdded()) {

            // 处理额外参数
            if (args != null && !args.isEmpty()) {
                fragment.getArguments().putAll(args);
            }

            FragmentTransaction ft = fm.beginTransaction();

            // 开启 Fragment 切换动画
            if (anim) {
                // The four fades cover enter and exit, plus the pop enter and pop exit played when
                // the back stack is popped.
                ft.setCustomAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out, android.R.anim.fade_in,
                        android.R.anim.fade_out);
            }

            // A reused fragment already carries its tag, so only a newly created one is given the
            // tag here. replace removes whatever fragments sit in the container.
            if (isFragmentExist) {
                ft.replace(R.id.id_consumer_content, fragment);
            } else {
                ft.replace(R.id.id_consumer_content, fragment, tag);
            }

            ft.addToBackStack(tag);

            // commitAllowingStateLoss does not throw when called after the activity state is
            // saved, but the change can then be lost on restore.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * this method will be called when user press the back key
     */
    @Override
    public void onBackPressed() {
        // Finishes the activity at once, so the back key does not pop the entries pushed by
        // switchFragment one by one.
        finish();

    }
}
