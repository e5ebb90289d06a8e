/*
 * Hosts three AppointmentListFragment pages behind a sliding tab bar. The Intent extra "type" only
 * picks which tab is selected at start. initView reads the tab labels, styles the tab bar, and
 * calls initFragments to build the adapter. Only then does it hand the adapter to the ViewPager
 * and link the pager to the tab bar. Each fragment gets its own filter string, so each tab loads
 * its own list.
 */
package com.alvovan.ih.ui.work.appointment;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.aries.ui.view.tab.SlidingTabLayout;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.base.FragmentPagerAdapter;

public class AppointmentListActivity extends BaseActivity {

    //定义Fragment
    private AppointmentListFragment appointmentListFragment1;
    private AppointmentListFragment appointmentListFragment2;
    private AppointmentListFragment appointmentListFragment3;
    //Tab文字
    private final String[] tabs = new String[3];
    private String type;
    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;

    private FragmentPagerAdapter adapter;

    public static void to(Context context, String type) {
        Intent intent = new Intent(context, AppointmentListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_appointment_list;
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleMainText("预约挂号");
        titleBar.setBgColor(getResources().getColor(R.color.FF00AE66));
        titleBar.setDividerVisible(false);
        titleBar.setTextColor(getResources().getColor(R.color.white));
        titleBar.setLeftTextDrawableTint(getResources().getColor(R.color.white));
    }

    @Override
    protected void initView() {

        type = getString("type");

        // The labels must be set before setViewPager below, because that call reads this array to
        // build the tabs.
        tabs[0] = getString(R.string.all);
        tabs[1] = getString(R.string.wait);
        tabs[2] = getString(R.string.avchat_cancel);
        mTabLayout = findViewById(R.id.tl_home_tab);
        mTabLayout.getDelegate().setIndicatorWidth(getResources().getDimension(R.dimen.dp_6));
        mTabLayout.getDelegate().setIndicatorCornerRadius(getResources().getDimension(R.dimen.dp_2));
        mTabLayout.getDelegate().setIndicatorMarginBottom(6);
        mTabLayout.getDelegate().setTabSpaceEqual(true);
        mTabLayout.getDelegate().setTabPadding(getResources().getDimension(R.dimen.dp_6));
        mViewPager = findViewById(R.id.vp_home_pager);

        initFragments();

        // initFragments must run first, because before that call adapter is still null.
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager, tabs);

        // A type of "2" opens the second tab, the one whose fragment filters on "1"; any other
        // value keeps the first tab.
        if (type.equals("2")) {
            mTabLayout.setCurrentTab(1);
        }
    }

    @Override
    protected void initData() {
    }

    private void initFragments() {
        adapter = new FragmentPagerAdapter(this);
        // Filters in tab order: "" for the first tab, "1" for the second and "0" for the third.
        // Each string is passed on to RegisterOrderApi.
        appointmentListFragment1 = AppointmentListFragment.newInstance("");
        appointmentListFragment2 = AppointmentListFragment.newInstance("1");
        appointmentListFragment3 = AppointmentListFragment.newInstance("0");

        adapter.addFragment(appointmentListFragment1);
        adapter.addFragment(appointmentListFragment2);
        adapter.addFragment(appointmentListFragment3);
    }
}
