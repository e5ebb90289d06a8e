/*
 * Shows a screen with a three-tab strip bound to a view pager, where each tab holds its own
 * patient list fragment built with a different status argument. initView fills the tab titles,
 * builds the pager adapter through initFragments, and only then attaches the adapter and the
 * titles to the pager. Titles and fragments pair up by index, so the order of the titles and of
 * addFragment calls must stay aligned.
 */
package com.alvovan.ih.ui.patient.list

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseActivity
import com.alvovan.ih.base.FragmentPagerAdapter
import com.alvovan.ih.ui.mine.MyCodeActivity
import com.alvovan.ih.ui.patient.list.fragment.PatientListFragment
import kotlinx.android.synthetic.main.activity_patient_list.*

/**
 *
 * 我的患者
 *
 */
class PatientListActivity : BaseActivity() {

    companion object{
        /**
         * Starts this screen with a plain explicit intent and no extras, so what the tabs show
         * depends only on initView.
         */
        @JvmStatic fun to(context: Context) =
            context.startActivity(Intent(context, PatientListActivity::class.java))
    }

    // Must hold exactly one title per fragment added in initFragments; all three slots are filled
    // in initView before setViewPager reads them.
    private val tabs = arrayOfNulls<String>(3)
    private lateinit var adapter: FragmentPagerAdapter<PatientListFragment>
    private lateinit var patientListFragment1: PatientListFragment
    private lateinit var patientListFragment2: PatientListFragment
    private lateinit var patientListFragment4: PatientListFragment

    override fun setTitleBar() {
        titleBar.setTitleMainText("我的患者")
        titleBar.setBgColor(ContextCompat.getColor(mContext,R.color.FF00AE66))
        titleBar.setTextColor(ContextCompat.getColor(mContext,R.color.white))
        titleBar.setLeftTextDrawableTint(ContextCompat.getColor(mContext,R.color.white))
        titleBar.setDividerVisible(false)
    }

    override fun initView() {
        tl_patient_tab.delegate.setIndicatorWidth(resources.getDimension(R.dimen.dp_6))
        tl_patient_tab.delegate.setIndicatorCornerRadius(resources.getDimension(R.dimen.dp_2))
        tl_patient_tab.delegate.setIndicatorMarginBottom(6)
        tl_patient_tab.delegate.setTabSpaceEqual(true)
        tl_patient_tab.delegate.setTabPadding(resources.getDimension(R.dimen.dp_6))
        tl_patient_tab.delegate.setTextBold(1)
        tl_patient_tab.delegate.setTextSelectColor(resources.getColor(R.color.FF00AE66))
        tabs[0] = "全部"
        tabs[1] = "等待接诊"
        tabs[2] = "问诊结束"
        // Must run before the adapter is assigned, since adapter is lateinit and reading it
        // earlier throws UninitializedPropertyAccessException.
        initFragments()
        vp_patient_pager.adapter = adapter
        // The title at index i labels the fragment at index i, for example tabs[1] labels the
        // fragment created with status "1".
        tl_patient_tab.setViewPager(vp_patient_pager, tabs)
        iv_to_my_code.setOnClickListener { MyCodeActivity.to(mContext) }
    }

    private fun initFragments(){
        adapter = FragmentPagerAdapter(this)
        // Each fragment gets the status it sends as a request filter: "" for the first tab, "1"
        // for the second and "3" for the third.
        patientListFragment1 = PatientListFragment().newInstance("")
        patientListFragment2 = PatientListFragment().newInstance("1")
        patientListFragment4 = PatientListFragment().newInstance("3")
        adapter.addFragment(patientListFragment1)
        adapter.addFragment(patientListFragment2)
        adapter.addFragment(patientListFragment4)
    }

    override fun getLayout(): Int {
        return R.layout.activity_patient_list
    }

    override fun initData() {

    }
}
