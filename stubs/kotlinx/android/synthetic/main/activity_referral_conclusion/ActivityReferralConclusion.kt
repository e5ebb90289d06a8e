@file:Suppress("unused", "ObjectPropertyName")
// Stand-in for the Kotlin Android Extensions synthetics of res/layout/activity_referral_conclusion.xml:
// properties ReferralConclusionActivity uses after `import kotlinx.android.synthetic.main.activity_referral_conclusion.*`.
package kotlinx.android.synthetic.main.activity_referral_conclusion

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import com.alvovan.ih.R
import kotlinx.android.synthetic.flex

val Activity.ed_main: EditText get() = flex(findViewById(R.id.ed_main))
val Activity.iv_voice: ImageView get() = flex(findViewById(R.id.iv_voice))
