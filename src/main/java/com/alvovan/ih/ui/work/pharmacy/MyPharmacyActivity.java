/*
 * Pharmacy screen with three tabs, each page a MyPharmacyFragment of type "1", "2" or "3", and a
 * calendar button in the title bar that opens a PharmacyPopup. initView fills the tab titles,
 * builds the pager adapter and binds the TabLayout to the ViewPager. The popup reports a selection
 * back through onSelected, which closes it and shows both values in a toast.
 */
package com.alvovan.ih.ui.work.pharmacy;

import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.base.FragmentPagerAdapter;
import com.alvovan.ih.widget.popup.PharmacyPopup;

public class MyPharmacyActivity extends BaseActivity implements PharmacyPopup.OnSelectListener {

  /**
   * Titles are held in the same order as the fragments added in initFragments, so index i labels
   * page i.
   */
  private final String[] tabs = new String[3];
  private TabLayout mTabLayout;
  private ViewPager mViewPager;
  private FragmentPagerAdapter adapter;
  private PharmacyPopup pharmacyPopup;

  public static void to(Context context) {
    context.startActivity(new Intent(context, MyPharmacyActivity.class));
  }

  @Override
  protected void setTitleBar() {
    titleBar.setTitleMainText(getString(R.string.my_pharmacy));
    titleBar.setBgColor(getResources().getColor(R.color.FF00AE66));
    titleBar.setDividerVisible(false);
    titleBar.setTextColor(getResources().getColor(R.color.white));
    titleBar.setLeftTextDrawableTint(getResources().getColor(R.color.white));
    titleBar.setRightTextDrawable(getDrawable(R.drawable.icon_calendar));
    titleBar.setRightTextDrawableTint(getResources().getColor(R.color.white));
    // pharmacyPopup is created at the end of initView, so this click works only after that has
    // run.
    titleBar.setOnRightTextClickListener(view -> {
      pharmacyPopup.showPopupWindow(titleBar);
    });
  }

  @Override
  protected int getLayout() {
    return R.layout.activity_my_pharmacy;
  }

  @Override
  protected void initView() {
    tabs[0] = getString(R.string.take_medicine);
    tabs[1] = getString(R.string.have_medicine);
    tabs[2] = getString(R.string.retired_medicine);
    mTabLayout = findViewById(R.id.tl_home_tab);
    mViewPager = findViewById(R.id.vp_home_pager);
    initFragments();
    // Adds one untitled tab per entry in tabs; the titles are set later.
    for (String tab : tabs) {
      mTabLayout.addTab(mTabLayout.newTab());
    }
    mViewPager.setAdapter(adapter);
    mTabLayout.setupWithViewPager(mViewPager);
    // Titles are applied after setupWithViewPager, which rebuilds the tabs from the adapter, so
    // text set before binding would not remain on them.
    for (int i = 0; i < tabs.length; i++) {
      mTabLayout.getTabAt(i).setText(tabs[i]);
    }
    pharmacyPopup = new PharmacyPopup(mContext, this);
    pharmacyPopup.setBlurBackgroundEnable(false);
  }

  private void initFragments() {
    // Pages are added in tab order, with types "1", "2" and "3".
    adapter = new FragmentPagerAdapter<>(this);
    adapter.addFragment(MyPharmacyFragment.newInstance("1"));
    adapter.addFragment(MyPharmacyFragment.newInstance("2"));
    adapter.addFragment(MyPharmacyFragment.newInstance("3"));
  }

  @Override
  protected void initData() {

  }

  /**
   * Shows the two selected values separated by two spaces.
   */
  @Override
  public void onSelected(String s, String s1) {
    pharmacyPopup.dismiss();
    ToastUtils.show(s + "  " + s1);
  }
}
