@file:Suppress("unused", "ObjectPropertyName")
// Stand-in for the Kotlin Android Extensions synthetics of res/layout/activity_withdrawals_record.xml:
// properties the file uses after `import kotlinx.android.synthetic.main.activity_withdrawals_record.*`.
package kotlinx.android.synthetic.main.activity_withdrawals_record

import android.app.Activity
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alvovan.ih.R
import kotlinx.android.synthetic.flex

val Activity.swipeLayout: SwipeRefreshLayout get() = flex(findViewById(R.id.swipeLayout))
val Activity.rv_list: RecyclerView get() = flex(findViewById(R.id.rv_list))
val Activity.rl_empty: RelativeLayout get() = flex(findViewById(R.id.rl_empty))
