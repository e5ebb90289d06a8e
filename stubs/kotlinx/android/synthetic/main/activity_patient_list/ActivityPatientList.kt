@file:Suppress("unused", "ObjectPropertyName")
// Stand-in for the Kotlin Android Extensions synthetics of res/layout/activity_patient_list.xml:
// properties the file uses after `import kotlinx.android.synthetic.main.activity_patient_list.*`.
package kotlinx.android.synthetic.main.activity_patient_list

import android.app.Activity
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.alvovan.ih.R
import com.aries.ui.view.tab.SlidingTabLayout
import kotlinx.android.synthetic.flex

val Activity.tl_patient_tab: SlidingTabLayout get() = flex(findViewById(R.id.tl_patient_tab))
val Activity.vp_patient_pager: ViewPager get() = flex(findViewById(R.id.vp_patient_pager))
val Activity.iv_to_my_code: ImageView get() = flex(findViewById(R.id.iv_to_my_code))
