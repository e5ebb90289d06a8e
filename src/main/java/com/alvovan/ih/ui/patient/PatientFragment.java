/*
 * Shows the patient list as three swipeable tabs: all real-name patients, patient groups and
 * patients without a real name. A title bar sits above them, and its right-hand text opens a popup
 * for group and tag management. initView builds the title, wires the search box, fills the tab
 * titles and attaches the pager adapter before binding the tab strip to the pager. The tag list is
 * fetched again on every resume and stored in a public static field. Choices made in the popup
 * come back through the OnSelectListener callbacks and open the matching management screen.
 */
package com.alvovan.ih.ui.patient;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.aries.ui.view.tab.SlidingTabLayout;
import com.aries.ui.view.title.TitleBarView;
import com.hjq.toast.ToastUtils;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseFragment;
import com.alvovan.ih.base.FragmentPagerAdapter;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.PatientGroupBean;
import com.alvovan.ih.http.bean.PatientTagBean;
import com.alvovan.ih.http.request.PatientTagApi;
import com.alvovan.ih.ui.patient.fragment.PatientAllFragment;
import com.alvovan.ih.ui.patient.fragment.PatientNoNameFragment;
import com.alvovan.ih.ui.patient.fragment.PatientTabFragment;
import com.alvovan.ih.ui.patient.group.GroupListActivity;
import com.alvovan.ih.ui.patient.searchpatient.SearchPatientActivity;
import com.alvovan.ih.ui.patient.tag.TagListActivity;
import com.alvovan.ih.widget.event.MainMsgBean;
import com.alvovan.ih.widget.popup.PopupManagementArrow;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;
import com.alvovan.widget.view.ClearEditText;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

public class PatientFragment extends BaseFragment implements PopupManagementArrow.OnSelectListener {
    /**
     * Shared through a static reference. It is replaced on each successful tag fetch and keeps its
     * previous value when a request fails or returns an error code, so it stays null until the
     * first success.
     */
    public static PatientTagBean patientTagBean;
    public static PatientGroupBean patientGroupBean;
    private int type = 0;
    private TitleBarView titleBar;
    private RelativeLayout rlPatient;
    private ClearEditText edPatient;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentPagerAdapter adapter;
    private PatientAllFragment allFragment;
    private PatientTabFragment tabFragment;
    private PatientNoNameFragment noNameFragment;
    private BasePopupWindow.GravityMode gravityMode = BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR;
    private int gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
    private int tagGravity = Gravity.RIGHT | Gravity.BOTTOM;
    private PopupManagementArrow mPopupManagementArrow;
    private int selectIndex = 0;
    /**
     * Tab titles are indexed to match the order in which initFragments adds pages: 0 pairs with
     * allFragment, 1 with tabFragment and 2 with noNameFragment.
     */
    private final String[] tabs = new String[3];

    public static PatientFragment newInstance() {
        PatientFragment fragment = new PatientFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_patient;
    }


    @Override
    public void initView() {
        initTitle();

        rlPatient = mContentView.findViewById(R.id.rl_patient);
        edPatient = mContentView.findViewById(R.id.ed_patient);
        // Both the search container and the text field open the search screen instead of taking
        // input here. overridePendingTransition(0, 0) turns off the activity switch animation.
        rlPatient.setOnClickListener(v -> {
            SearchPatientActivity.to(mContext);
            mContext.overridePendingTransition(0, 0);
        });
        edPatient.setOnClickListener(v -> {
            SearchPatientActivity.to(mContext);
            mContext.overridePendingTransition(0, 0);
        });
        tabs[0] = "全部实名患者";
        tabs[1] = "患者分组";
        tabs[2] = "未实名患者";
        mTabLayout = mContentView.findViewById(R.id.tl_home_tab);
        mTabLayout.getDelegate().setIndicatorWidth(getResources().getDimension(R.dimen.dp_6));
        mTabLayout.getDelegate().setIndicatorCornerRadius(getResources().getDimension(R.dimen.dp_2));
        mTabLayout.getDelegate().setIndicatorMarginBottom(6);
        mTabLayout.getDelegate().setTabSpaceEqual(false);
        mTabLayout.getDelegate().setTabPadding(getResources().getDimension(R.dimen.dp_4));
        mTabLayout.getDelegate().setTextBold(1);
        mTabLayout.getDelegate().setTextSelectColor(getResources().getColor(R.color.FF242424));
        mViewPager = mContentView.findViewById(R.id.vp_home_pager);
        // A limit of 3 is more than the two neighbours any page can have, so all three tab
        // fragments stay attached while the user swipes between them.
        mViewPager.setOffscreenPageLimit(3);
        // Fragments are created before setAdapter so that the pager is populated before the tab
        // strip is bound to it below.
        initFragments();
        mViewPager.setAdapter(adapter);

        mTabLayout.setViewPager(mViewPager, tabs);
    }

    private void initFragments() {
        adapter = new FragmentPagerAdapter(this);
        allFragment = PatientAllFragment.newInstance("2");
        tabFragment = PatientTabFragment.newInstance("2");
        noNameFragment = PatientNoNameFragment.newInstance("");

        adapter.addFragment(allFragment);
        adapter.addFragment(tabFragment);
        adapter.addFragment(noNameFragment);
    }

    /**
     * Creates the popup on first use and reuses it afterwards. Its context comes from the anchor,
     * and this fragment receives its selections. Placement and a transparent background are
     * applied again on every show, and the popup then opens against the anchor, which is the title
     * bar.
     */
    public void toShowTag(View anchor) {
        if (mPopupManagementArrow == null) {
            mPopupManagementArrow = new PopupManagementArrow(anchor.getContext(), this);
        }
        mPopupManagementArrow.setPopupGravity(gravityMode, tagGravity);
        mPopupManagementArrow.setBackground(getResources().getColor(R.color.transparent));
        mPopupManagementArrow.showPopupWindow(anchor);
    }

    @Override
    public void onResume() {
        // Refetching on every resume keeps patientTagBean current after the user returns from
        // another screen, such as the tag management screen opened from the popup.
        super.onResume();
        getTagData();//标签
    }

    /**
     * Returns quietly if the layout has no title bar. A status-bar mode type of 0 or below gets a
     * status alpha of 60. The back slot is hidden, and the right-hand text triggers the management
     * popup.
     */
    protected void initTitle() {
        titleBar = mContentView.findViewById(R.id.titleBar);
        if (null == titleBar) {
            return;
        }
        type = titleBar.getStatusBarModeType();
        if (type <= 0) {
            titleBar.setStatusAlpha(60);
        }
        titleBar.setBgColor(mContentView.getResources().getColor(R.color.FFF5F5F5));
        titleBar.setTitleMainText("我的患者");
        titleBar.setLeftVisible(false);
        titleBar.setRightText("管理");
        titleBar.setRightTextColor(mContentView.getResources().getColor(R.color.FF00AE66));
        titleBar.setRightTextSize(14);
        titleBar.setOnRightTextClickListener(v -> toShowTag(titleBar));//分组&标签管理
    }

    @Override
    public void onGroupSelect() {//分组管理
        GroupListActivity.to(mContext, "1",0,0,0,"", "");
    }

    @Override
    public void onTagSelect() {
        TagListActivity.to(mContext);//标签管理
    }

    private void getTagData() {//标签
        // The success code stores the tag data. Codes 1001 and 1003 are treated as an expired
        // login: a re-login toast is shown and a MainMsgBean is posted on the default EventBus.
        // Code 1028 posts the same event without a toast, and any other code shows the server's
        // message.
        MPHttp.get(getActivity())
                .api(new PatientTagApi().getData())
                .request(new HttpCallback<HttpData<PatientTagBean>>() {
                    @Override
                    public void onSucceed(HttpData<PatientTagBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            patientTagBean = data.getData();
                        } else if (data.getCode() == 1001 || data.getCode() == 1003) {//登录过期
                            ToastUtils.show("当前登录已失效，请重新登录");
                            EventBus.getDefault().post(new MainMsgBean());
                        } else if (data.getCode() == 1028) {
                            EventBus.getDefault().post(new MainMsgBean());
                        } else {
                            ToastUtils.show(data.getMessage());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failures reported through onFail show the exception message after a
                        // "request failed" prefix and leave patientTagBean unchanged.
                        super.onFail(e);
                        ToastUtils.show("请求失败" + e.getMessage());
                    }
                });
    }
}
