/*
 * Each property runs findViewById again on every read, while the Kotlin Android Extensions plugin
 * kept a per-activity cache of found views.
 */
@file:Suppress("unused", "ObjectPropertyName")
// Stand-in for the Kotlin Android Extensions synthetics of res/layout/activity_transfer_list.xml:
// properties TransferListActivity uses after `import kotlinx.android.synthetic.main.activity_transfer_list.*`.
package kotlinx.android.synthetic.main.activity_transfer_list

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alvovan.ih.R
import com.aries.ui.view.tab.SlidingTabLayout
import kotlinx.android.synthetic.flex

val Activity.tv_transfer_title: TextView get() = flex(findViewById(R.id.tv_transfer_title))
val Activity.iv_transfer_select: ImageView get() = flex(findViewById(R.id.iv_transfer_select))
val Activity.iv_transfer_left: ImageView get() = flex(findViewById(R.id.iv_transfer_left))
val Activity.tv_create_transfer: TextView get() = flex(findViewById(R.id.tv_create_transfer))
val Activity.tl_transfer_tab: SlidingTabLayout get() = flex(findViewById(R.id.tl_transfer_tab))
val Activity.vp_transfer_pager: ViewPager get() = flex(findViewById(R.id.vp_transfer_pager))
