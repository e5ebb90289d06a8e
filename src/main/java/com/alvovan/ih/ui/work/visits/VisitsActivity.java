/*
 * Shows online consultations in three status tabs, each a VisitsFragment, under a title picked by
 * an int consultation type. The type comes from the intent extra written by to(), and setMainTitle
 * turns it into a title and a filter code that initFragments hands to each fragment. When the
 * popup reports a new type through onSelected, the code is recomputed and pushed to the fragments,
 * each of which reloads its first page.
 */
package com.alvovan.ih.ui.work.visits;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.aries.ui.view.tab.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.base.FragmentPagerAdapter;
import com.alvovan.ih.widget.popup.VisitsPopup;

public class VisitsActivity extends BaseActivity implements VisitsPopup.OnSelectListener {
    /**
     * Only fragments 1, 2 and 4 are created in initFragments. Fragments 3 and 5 stay null, which
     * is why onSelected checks them before use.
     */
    private VisitsFragment visitsFragment1;
    private VisitsFragment visitsFragment2;
    private VisitsFragment visitsFragment3;
    private VisitsFragment visitsFragment4;
    private VisitsFragment visitsFragment5;
    private ViewPager mViewPager;
    /**
     * Holds three tab titles, in the same order as the fragments added in initFragments.
     */
    private final String[] tabs = new String[3];
    private SlidingTabLayout mTabLayout;
    private TextView tvVisitsTitle;
    private ImageView ivVisitsLeft;
    private VisitsPopup visitsPopup;
    private RelativeLayout rlTitle;
    private int visitsType;
    /**
     * The filter code sent to the fragments. A value of -1 stands for every type, and
     * VisitsFragment turns it into an empty filter.
     */
    private String inquiryTypeCode = "-1";
    private FragmentPagerAdapter adapter;
    /**
     * Stores the type under the visits_type extra, which is the key initView reads back.
     */
    public static void to(Context context,int visitsType){
        Intent intent=new Intent(context,VisitsActivity.class);
        intent.putExtra("visits_type",visitsType);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        ImmersionBar.with(this).
                statusBarDarkFont(true).
                statusBarColor(R.color.FF00AE66).
                init();
    }

    @Override
    protected void setTitleBar() {
    }
    /**
     * Maps types 1, 2, 3 and 0 to a title and a filter code; any other value keeps the previous
     * title and code. The popup is rebuilt on each call with the current type.
     */
    private  void setMainTitle(){
        visitsPopup = null;
        if (visitsType==1){
            tvVisitsTitle.setText(getString(R.string.image_visits));
            inquiryTypeCode="TWWZ01";
        }else if (visitsType==2){
            tvVisitsTitle.setText(getString(R.string.voice_visits));
            inquiryTypeCode="YYWZ02";
        }else if (visitsType==3){
            tvVisitsTitle.setText(getString(R.string.video_visits));
            inquiryTypeCode="SPWZ03";
        }else if (visitsType==0){
            inquiryTypeCode="-1";
            tvVisitsTitle.setText(getString(R.string.all_visits));
        }

        visitsPopup = new VisitsPopup(mContext, this,visitsType);
        visitsPopup.setBlurBackgroundEnable(false);
    }

    @Override
    protected void initView() {
        visitsType=getInt("visits_type");
        tvVisitsTitle=findViewById(R.id.tv_visits_title);
        // A default title, replaced by setMainTitle whenever the type is 0 to 3.
        tvVisitsTitle.setText("在线问诊");
        setMainTitle();
        tabs[0]=getString(R.string.all);
        tabs[1]="等待接诊";
        tabs[2]="问诊结束";
        mTabLayout=findViewById(R.id.tl_home_tab);
        mTabLayout.getDelegate().
                setIndicatorWidth(getResources().getDimension(R.dimen.dp_6));
        mTabLayout.getDelegate().
                setIndicatorCornerRadius(getResources().getDimension(R.dimen.dp_2));
        mTabLayout.getDelegate().setIndicatorMarginBottom(6);
        mTabLayout.getDelegate().setTabSpaceEqual(true);
        mTabLayout.getDelegate().
                setTabPadding(getResources().getDimension(R.dimen.dp_6));
        mTabLayout.getDelegate().setTextBold(Typeface.BOLD);
        mTabLayout.getDelegate().
                setTextSelectColor(getResources().
                getColor(R.color.FF00AE66));
        mViewPager=findViewById(R.id.vp_home_pager);
        // Must run after setMainTitle so the fragments receive the computed filter code, and
        // before setAdapter because it creates the adapter.
        initFragments();
        mViewPager.setAdapter(adapter);
        mTabLayout.setViewPager(mViewPager, tabs);
        rlTitle=findViewById(R.id.rl_title);
        ivVisitsLeft= findViewById(R.id.iv_visits_left);
        ivVisitsLeft.setOnClickListener(v -> finish());
        tvVisitsTitle.setOnClickListener(v -> {
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_visits;
    }
    private void initFragments() {
        adapter = new FragmentPagerAdapter<>(this);
        // Status arguments -1, 0 and 2 back the all, waiting and finished tabs in that order; the
        // fragment turns -1 into an empty status filter.
        visitsFragment1  = VisitsFragment.newInstance(-1,inquiryTypeCode);
        visitsFragment2 = VisitsFragment.newInstance(0,inquiryTypeCode);
        visitsFragment4 = VisitsFragment.newInstance(2,inquiryTypeCode);
        adapter.addFragment(visitsFragment1);
        adapter.addFragment(visitsFragment2);
        adapter.addFragment(visitsFragment4);
    }

    @Override
    public void onSelected(int visitsType) {
        this.visitsType=visitsType;
        setMainTitle();
        visitsFragment1.changeInquiryTypeId(inquiryTypeCode);
        visitsFragment2.changeInquiryTypeId(inquiryTypeCode);
        if (visitsFragment3 != null) {
            visitsFragment3.changeInquiryTypeId(inquiryTypeCode);
        }
        visitsFragment4.changeInquiryTypeId(inquiryTypeCode);
        if (visitsFragment5 != null) {
            visitsFragment5.changeInquiryTypeId(inquiryTypeCode);
        }
    }
}
