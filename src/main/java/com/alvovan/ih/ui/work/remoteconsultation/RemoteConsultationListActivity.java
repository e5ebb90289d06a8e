/*
 * Hosts four swipeable tabs, each a RemoteConsultationFragment built with the same showType and a
 * different type filter. showType comes from the intent extra and sets the title: 7 for imaging, 8
 * for ECG, and otherwise the default consultation title. The title bar's right button opens the
 * create screen for the same showType.
 */
package com.alvovan.ih.ui.work.remoteconsultation;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.aries.ui.view.tab.SlidingTabLayout;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.base.FragmentPagerAdapter;

/**
 * @desc: 远程会诊首页
 */
public class RemoteConsultationListActivity extends BaseActivity {

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Has exactly one title per fragment added in initFragments(). The title at index i labels
     * page i.
     */
    private final String[] tabs = new String[4];
    private FragmentPagerAdapter adapter;
    private RemoteConsultationFragment RemoteConsultationFragment1;
    private RemoteConsultationFragment RemoteConsultationFragment2;
    private RemoteConsultationFragment RemoteConsultationFragment3;
    private RemoteConsultationFragment RemoteConsultationFragment4;
    private int showType = 1;

    public static void to(Context context,int showType) {
        Intent intent = new Intent(context, RemoteConsultationListActivity.class);
        intent.putExtra("showType",showType);
        context.startActivity(intent);
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleMainText("远程会诊");
        titleBar.setRightText("+新建");
        titleBar.setTextColor(getResources().getColor(R.color.white));
        titleBar.setLeftTextDrawableTint(getResources().getColor(R.color.white));
        titleBar.setDividerVisible(false);
        titleBar.setBgColor(getResources().getColor(R.color.FF00AE66));
        titleBar.setRightTextSize(14);
        // Opens the create screen with an empty first argument and the showType in effect when the
        // button is clicked.
        titleBar.setOnRightTextClickListener(view -> CreateRemoteConsultationActivity.to(mContext,"",showType));
    }

    @Override
    protected void initView() {
        // showType has to be read before initFragments(), because every fragment receives it
        // through newInstance.
        showType = getInt("showType");
        if (showType == 7) {
            titleBar.setTitleMainText("远程影像");
        } else if (showType == 8) {
            titleBar.setTitleMainText("远程心电");
        }

        // The titles are set by index. The order 0 to 3 has to match the order of the addFragment
        // calls in initFragments().
        tabs[1] = "待支付";
        tabs[2] = "会诊中";
        tabs[0] = "全部";
        tabs[3] = "已取消";
        mTabLayout = findViewById(R.id.tl_home_tab);
        // 设置tabLayout指示器大小
        mTabLayout.getDelegate().setIndicatorWidth(getResources().getDimension(R.dimen.dp_6));
        // 设置tabLayout指示器圆角
        mTabLayout.getDelegate().setIndicatorCornerRadius(getResources().getDimension(R.dimen.dp_2));
        // 设置tabLayout指示器外边距
        mTabLayout.getDelegate().setIndicatorMarginBottom(6);
        // 设置tabLayout 分配方式均等
        mTabLayout.getDelegate().setTabSpaceEqual(true);
        mTabLayout.getDelegate().setTabPadding(getResources().getDimension(R.dimen.dp_6));
        mViewPager = findViewById(R.id.vp_home_pager);

        //初始化Fragment
        initFragments();
        mViewPager.setAdapter(adapter);
        // The adapter has to be set on the pager before this call, because the tab layout is built
        // from the pager together with the titles array.
        mTabLayout.setViewPager(mViewPager, tabs);
    }

    private void initFragments() {
        adapter = new FragmentPagerAdapter<>(this);
        // The strings "0", "4", "1" and "2" are passed to each fragment as its list filter, in the
        // same order as the tab titles.
        RemoteConsultationFragment1 = RemoteConsultationFragment.newInstance(showType,"0");
        RemoteConsultationFragment2 = RemoteConsultationFragment.newInstance(showType,"4");
        RemoteConsultationFragment3 = RemoteConsultationFragment.newInstance(showType,"1");
        RemoteConsultationFragment4 = RemoteConsultationFragment.newInstance(showType,"2");
        adapter.addFragment(RemoteConsultationFragment1);
        adapter.addFragment(RemoteConsultationFragment2);
        adapter.addFragment(RemoteConsultationFragment3);
        adapter.addFragment(RemoteConsultationFragment4);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_remote_consultation_list;
    }

    @Override
    protected void initData() {

    }
}
