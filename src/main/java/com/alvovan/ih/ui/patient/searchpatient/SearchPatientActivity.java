/*
 * Hosts a two-tab patient search screen whose tabs are built only after the group request started
 * from initView ends. That request's end handler counts the patients across all groups and the
 * labels in the shared PatientFragment beans, writes those counts into the tab titles, then
 * creates both search fragments and binds them to the pager. Every resume refetches tags and
 * groups into the same static beans and asks any existing fragment to redraw. Typed text goes,
 * trimmed, to both fragments, which report match counts back through EventBus events that rewrite
 * the tab titles. The title's right text opens a management popup whose choices leave for the
 * group or tag list screens.
 */
package com.alvovan.ih.ui.patient.searchpatient;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.aries.ui.view.tab.SlidingTabLayout;
import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;
import com.alvovan.ih.base.FragmentPagerAdapter;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.PatientGroupBean;
import com.alvovan.ih.http.bean.PatientTagBean;
import com.alvovan.ih.http.request.PatientGroupApi;
import com.alvovan.ih.http.request.PatientTagApi;
import com.alvovan.ih.ui.patient.PatientFragment;
import com.alvovan.ih.ui.patient.group.GroupListActivity;
import com.alvovan.ih.ui.patient.tag.TagListActivity;
import com.alvovan.ih.widget.event.PatientChanageBean;
import com.alvovan.ih.widget.event.SearchPatientMsgBean;
import com.alvovan.ih.widget.popup.PopupManagementArrow;
import com.alvovan.mphttp.MPHttp;
import com.alvovan.mphttp.base.model.HttpData;
import com.alvovan.mphttp.listener.HttpCallback;
import com.alvovan.widget.view.ClearEditText;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

/**
 * Acts as the popup's select listener, so each popup choice arrives in onGroupSelect or
 * onTagSelect.
 */
public class SearchPatientActivity extends BaseActivity implements PopupManagementArrow.OnSelectListener {


    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentPagerAdapter adapter;
    private SearchPatientFragment searchPatientFragment;
    private SearchTagFragment searchTagFragment;

    private ClearEditText etSearch;

    /**
     * Tab titles, index 0 for patients and 1 for tags; they are rewritten in place and passed to
     * setViewPager again on each count change.
     */
    private final String[] tabs = new String[2];
    private PopupManagementArrow mPopupManagementArrow;
    /**
     * The popup is placed relative to its anchor view, at the anchor's bottom right.
     */
    private BasePopupWindow.GravityMode gravityMode = BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR;
    private int tagGravity = Gravity.BOTTOM | Gravity.RIGHT;

    /**
     * Unfiltered totals set in getTabData's end handler: groupLen sums patients over all groups
     * and tagLen counts labels. Both stay 0 until that handler runs.
     */
    private int groupLen = 0;
    private int tagLen = 0;
    /**
     * Counts shown in the tab titles; -1 means no event has set them yet.
     */
    private int patientNum = -1;
    private int tagNum = -1;


    /**
     * Starts the screen with a plain intent from any context, passing no extras.
     */
    public static void to(Context context) {
        context.startActivity(new Intent(context, SearchPatientActivity.class));
    }

    @Override
    protected void setTitleBar() {
        titleBar.setBgColor(mContentView.getResources().getColor(R.color.FFF5F5F5));
        titleBar.setTitleMainText("\u6211\u7684\u60a3\u8005");
        titleBar.setRightText("\u7ba1\u7406");
        titleBar.setRightTextColor(mContentView.getResources().getColor(R.color.FF00AE66));
        titleBar.setRightTextSize(14.0F);
        // The popup is anchored to the whole title bar, not to the tapped text.
        titleBar.setOnRightTextClickListener((View v) -> {
            toShowTag(titleBar);
        });
        titleBar.setOnLeftTextClickListener((View v) -> {
            // Zero enter and exit animations make the close instant.
            finish();
            overridePendingTransition(0, 0);
        });
    }

    /**
     * Any patient-change event closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PatientChanageBean patientPatientMsgBean) {
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and EventBus rejects a second
        // registration of the same subscriber, hence the check. Since onStop does not unregister,
        // events still arrive while the screen is stopped; only onDestroy removes the
        // subscription.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // These refreshes can finish before getTabData has built the fragments; both callbacks
        // then skip the redraw but still replace the shared beans.
        super.onResume();
        getTagData();
        getChangeTabData();
    }

    /**
     * An incoming count of -1 leaves the stored count alone unless it is still unset, in which
     * case the total is used; -2 resets it to the total. Example: with groupLen 12, an event
     * carrying patientNum 3 shows 3, a later one carrying -2 shows 12, and a tagNum of -1 keeps
     * whatever tag count was shown before.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchPatientMsgBean searchPatientMsgBean) {
        if (searchPatientMsgBean == null) {
            return;
        }
        if (searchPatientMsgBean.patientNum != -1) {
            patientNum = searchPatientMsgBean.patientNum;
            if (patientNum == -2)
                patientNum = groupLen;
        } else {
            if (patientNum == -1)
                patientNum = groupLen;
        }
        if (searchPatientMsgBean.tagNum != -1) {
            tagNum = searchPatientMsgBean.tagNum;
            if (tagNum == -2)
                tagNum = tagLen;
        } else {
            if (tagNum == -1)
                tagNum = tagLen;
        }
        // mTabLayout is assigned only in getTabData's end handler; these events come from the
        // fragments that handler creates, so it is set by then.
        tabs[0] = getString(R.string.main_patient) + "\uFF08" + patientNum + "\uFF09";
        tabs[1] = getString(R.string.tag) + "\uFF08" + tagNum + "\uFF09";
        mTabLayout.setViewPager(mViewPager, tabs);
    }


    /**
     * Creates the popup on first use and reuses it afterwards; gravity and a transparent
     * background are applied again before every show.
     */
    public void toShowTag(View view) {
        if (mPopupManagementArrow == null) {
            mPopupManagementArrow = new PopupManagementArrow(view.getContext(), this);
        }
        mPopupManagementArrow.setPopupGravity(gravityMode, tagGravity);
        mPopupManagementArrow.setBackground(getResources().getColor(R.color.transparent));
        mPopupManagementArrow.showPopupWindow(view);
    }


    @Override
    protected void initData() {
        // Puts the cursor in the search box as soon as the screen opens.
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_search_patient;
    }


    @Override
    protected void initView() {
        etSearch = findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a key of only spaces becomes empty and the fragments show their full
                // lists. Until getTabData's end handler creates the fragments, both are null and
                // typing reaches neither.
                String key = s.toString().trim();
                if (searchPatientFragment != null)
                    searchPatientFragment.setKey(key);
                if (searchTagFragment != null)
                    searchTagFragment.setKey(key);
            }
        });
        // Tabs, pager and fragments are built only when this request ends, so the screen has no
        // tab content until then.
        getTabData();

    }

    /**
     * Patients sit at pager position 0 and tags at 1, matching the order of the tabs array.
     */
    private void initFragments() {
        adapter = new FragmentPagerAdapter(this);
        searchPatientFragment = SearchPatientFragment.newInstance();
        searchTagFragment = SearchTagFragment.newInstance();
        adapter.addFragment(searchPatientFragment);
        adapter.addFragment(searchTagFragment);
    }


    /**
     * Only a success code replaces the shared PatientFragment.patientTagBean. The fragment may not
     * exist yet, or have no view yet, because it is created in getTabData's onEnd; its view reads the
     * shared bean when it is made.
     */
    private void getTagData() {
        MPHttp.get(mContext)
                .api(new PatientTagApi().getData())
                .request(new HttpCallback<HttpData<PatientTagBean>>() {
                    @Override
                    public void onSucceed(HttpData<PatientTagBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            PatientFragment.patientTagBean = data.getData();
                            // Tag clones need the fragment's view, so a fragment not yet laid out
                            // is left to read the bean in its own initView.
                            if (searchTagFragment != null && searchTagFragment.getView() != null)
                                searchTagFragment.changeData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Sends the same request as getTabData, but on resume only refreshes data; tabs, counts and
     * fragments are left as they are.
     */
    private void getChangeTabData() {
        MPHttp.get(mContext)
                .api(new PatientGroupApi().getData())
                .request(new HttpCallback<HttpData<PatientGroupBean>>() {
                    @Override
                    public void onSucceed(HttpData<PatientGroupBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            PatientFragment.patientGroupBean = data.getData();
                            // changeData reads the new shared bean and rebuilds the full,
                            // unfiltered tree.
                            if (searchPatientFragment != null)
                                searchPatientFragment.changeData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }
                });
    }

    /**
     * Called once from initView; the end handler below does all of the view setup.
     */
    private void getTabData() {
        MPHttp.get(mContext)
                .api(new PatientGroupApi().getData())
                .request(new HttpCallback<HttpData<PatientGroupBean>>() {
                    @Override
                    public void onSucceed(HttpData<PatientGroupBean> data) {
                        if (data.getCode() == AppConstants.HTTP_SUCCESS_CODE) {
                            // A non-success response leaves the previous shared bean in place, and
                            // the end handler counts from that.
                            PatientFragment.patientGroupBean = data.getData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Building the tabs here rather than in onSucceed lets them appear
                        // whatever the response code, with counts from whatever shared beans
                        // exist.
                        super.onEnd(call);
                        mContentView.setBackgroundResource(R.color.white);
                        // Totals are recomputed from zero each time. Example: groups holding 3, no
                        // and 5 patients give groupLen 8; null or empty patient lists add nothing.
                        groupLen = 0;
                        tagLen = 0;
                        if (PatientFragment.patientGroupBean != null && PatientFragment.patientGroupBean.getCurrentGroupVoList() != null &&
                                PatientFragment.patientGroupBean.getCurrentGroupVoList().size() > 0) {
                            for (int i = 0; i < PatientFragment.patientGroupBean.getCurrentGroupVoList().size(); i++) {
                                if (PatientFragment.patientGroupBean.getCurrentGroupVoList().get(i).getPatientItemInfoList() != null &&
                                        PatientFragment.patientGroupBean.getCurrentGroupVoList().get(i).getPatientItemInfoList().size() > 0)
                                    groupLen += PatientFragment.patientGroupBean.getCurrentGroupVoList().get(i).getPatientItemInfoList().size();
                            }
                        }
                        // tagLen depends on patientTagBean having been loaded already, for
                        // instance by getTagData from onResume; while it is null the tag tab shows
                        // 0.
                        if (PatientFragment.patientTagBean != null && PatientFragment.patientTagBean.getCurrentLabelVoList() != null &&
                                PatientFragment.patientTagBean.getCurrentLabelVoList().size() > 0) {
                            tagLen = PatientFragment.patientTagBean.getCurrentLabelVoList().size();
                        }
                        tabs[0] = getString(R.string.main_patient) + "\uFF08" + groupLen + "\uFF09";
                        tabs[1] = getString(R.string.tag) + "\uFF08" + tagLen + "\uFF09";

                        mTabLayout = findViewById(R.id.tl_home_tab);
                        mTabLayout.getDelegate().setIndicatorWidth(getResources().getDimension(R.dimen.dp_12));
                        mTabLayout.getDelegate().setTabSpaceEqual(true);
                        mTabLayout.getDelegate().setIndicatorMarginBottom(6);
                        mTabLayout.getDelegate().setTextBold(1);
                        mViewPager = findViewById(R.id.vp_home_pager);
                        // Fragments must exist before the adapter is set, and the adapter must be
                        // set before setViewPager links titles to pages.
                        initFragments();
                        mViewPager.setAdapter(adapter);
                        mTabLayout.setViewPager(mViewPager, tabs);
                    }
                });
    }


    @Override
    public void onGroupSelect() {
        // Each popup choice opens its list screen and closes this search.
        GroupListActivity.to(mContext, "1", 0, 0, 0, "", "");
        finish();
    }

    @Override
    public void onTagSelect() {
        TagListActivity.to(mContext);
        finish();
    }
}
