/*
 * Shows a two-tab screen: a ViewPager holds two scheduling fragments, and a SegmentTabLayout sits
 * above it. A tap on a tab moves the pager, and a swipe moves the tab, so both show the same
 * index. initFragments must run before the adapter is given to the pager. The tab titles must
 * follow the same order as the pages.
 */
package com.alvovan.ih.ui.work.scheduling;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.aries.ui.view.tab.SegmentTabLayout;
import com.aries.ui.view.tab.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.base.FragmentPagerAdapter;

public class MySchedulingActivity extends BaseActivity {

    private SegmentTabLayout mTabLayout_3;
    private ViewPager mViewPager;
    private FragmentPagerAdapter adapter;

    /**
     * The tab position is passed straight to the pager as the page index, so the title at index i
     * labels page i. Keep this order in step with the order of addFragment calls in initFragments.
     */
    private String[] mTitles_3 = new String[]{"在线问诊", "预约挂号"};
    private ImageView ivScheduingLeft;

    /**
     * Starts this screen from any context, with no extras.
     */
    public static void to(Context context) {
        Intent intent = new Intent(context, MySchedulingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        //状态栏字体深色
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.FF00AE66).init();
    }

    private void initFragments() {
        // Page 0 is MySchedulingFragment with argument "0" and page 1 is MySchedulingFragment2
        // with argument "1". Each fragment stores its argument under "visits_state_type".
        adapter = new FragmentPagerAdapter(this);
        adapter.addFragment(MySchedulingFragment.newInstance("0"));
        adapter.addFragment(MySchedulingFragment2.newInstance("1"));
    }

    @Override
    protected void initView() {
        mTabLayout_3 = findViewById(R.id.tl_3);
        ivScheduingLeft = findViewById(R.id.iv_scheduing_left);
        ivScheduingLeft.setOnClickListener(view -> {
            MySchedulingActivity.this.finish();
        });
        mViewPager = findViewById(R.id.vp_home_pager);

        // The adapter must be filled before setAdapter so the pager sees both pages on its first
        // layout.
        initFragments();
        mViewPager.setAdapter(adapter);

        mTabLayout_3.setTabData(mTitles_3);
        // This listener moves the pager when a tab is tapped. The page listener below moves the
        // tab when the user swipes. Either direction alone would let the two drift apart.
        mTabLayout_3.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout_3.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Starts on the first tab, the same index the pager shows by default, so tab and page
        // agree before any input.
        mTabLayout_3.setCurrentTab(0);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_my_scheduing;
    }

    @Override
    protected void setTitleBar() {

    }
}
