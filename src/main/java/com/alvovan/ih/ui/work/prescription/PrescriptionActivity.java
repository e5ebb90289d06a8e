/*
 * Prescription-record screen that splits records into four tabs: under review, approved, rejected
 * and cancelled. Each tab is backed by its own PrescriptionFragment. initView fills the tab titles
 * and builds the pager adapter through initFragments. It then binds the TabLayout to the
 * ViewPager. Titles are applied last because binding rebuilds the tabs from the adapter.
 */
package com.alvovan.ih.ui.work.prescription;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.base.FragmentPagerAdapter;

public class PrescriptionActivity extends BaseActivity {

    /**
     * Starts the screen with no extras; the four tabs and their type filters are fixed in code.
     */
    public static void to(Context context) {
        context.startActivity(new Intent(context, PrescriptionActivity.class));
    }

    /**
     * titleBar
     */
    @Override
    protected void setTitleBar() {
        titleBar.setTitleMainText(getString(R.string.prescribing_record));
        titleBar.setBgColor(getResources().getColor(R.color.FF00AE66));
        titleBar.setDividerVisible(false);
        titleBar.setTextColor(getResources().getColor(R.color.white));
        titleBar.setLeftTextDrawableTint(getResources().getColor(R.color.white));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_prescription;
    }

    @Override
    protected void initView() {
        tabs[0] = getString(R.string.in_the_review);
        tabs[1] = getString(R.string.through);
        tabs[2] = getString(R.string.rejected);
        tabs[3] = getString(R.string.cancellation);
        mTabLayout = findViewById(R.id.tl_home_tab);
        mViewPager = findViewById(R.id.vp_home_pager);
        //初始化Fragment
        initFragments();

        //添加Tabs
        for (int x = 0; x < tabs.length; x++) {
            //添加tabs
            mTabLayout.addTab(mTabLayout.newTab());
        }
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // setupWithViewPager repopulates the TabLayout from the adapter, so titles are set
        // afterwards; getTabAt(x) relies on the adapter yielding one page per entry in tabs.
        for (int x = 0; x < tabs.length; x++) {
            mTabLayout.getTabAt(x).setText(tabs[x]);
        }
    }

    @Override
    protected void initData() {


    }

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Indexed in the same order as the fragments added in initFragments; the length of 4 must
     * match the fragment count.
     */
    private final String[] tabs = new String[4];
    private FragmentPagerAdapter adapter;

    private void initFragments() {
        adapter = new FragmentPagerAdapter(this);
        // Type codes "1" to "4" line up with tabs[0] to tabs[3]; each fragment reads its code to
        // choose what to load.
        adapter.addFragment(PrescriptionFragment.newInstance("1"));
        adapter.addFragment(PrescriptionFragment.newInstance("2"));
        adapter.addFragment(PrescriptionFragment.newInstance("3"));
        adapter.addFragment(PrescriptionFragment.newInstance("4"));
    }
}
