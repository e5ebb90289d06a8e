/*
 * Each property looks up its view with findViewById on every read, whereas the Kotlin Android
 * Extensions plugin cached each found view per activity.
 */
@file:Suppress("unused", "ObjectPropertyName")
// Stand-in for the Kotlin Android Extensions synthetics of res/layout/activity_audit_information.xml:
// properties the file uses after `import kotlinx.android.synthetic.main.activity_audit_information.*`.
package kotlinx.android.synthetic.main.activity_audit_information

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvovan.ih.R
import kotlinx.android.synthetic.flex

val Activity.ed_name: EditText get() = flex(findViewById(R.id.ed_name))
val Activity.ed_card: EditText get() = flex(findViewById(R.id.ed_card))
val Activity.ed_hospital: EditText get() = flex(findViewById(R.id.ed_hospital))
val Activity.tv_department: TextView get() = flex(findViewById(R.id.tv_department))
val Activity.tv_doctor_title: TextView get() = flex(findViewById(R.id.tv_doctor_title))
val Activity.rl_select_avatar: ImageView get() = flex(findViewById(R.id.rl_select_avatar))
val Activity.iv_card_front: ImageView get() = flex(findViewById(R.id.iv_card_front))
val Activity.iv_card_back: ImageView get() = flex(findViewById(R.id.iv_card_back))
val Activity.tv_re_upload: TextView get() = flex(findViewById(R.id.tv_re_upload))
val Activity.tv_card_front_upload: TextView get() = flex(findViewById(R.id.tv_card_front_upload))
val Activity.tv_card_back_upload: TextView get() = flex(findViewById(R.id.tv_card_back_upload))
val Activity.rv_sign_list: RecyclerView get() = flex(findViewById(R.id.rv_sign_list))
val Activity.rv_sign_list2: RecyclerView get() = flex(findViewById(R.id.rv_sign_list2))
val Activity.bt_audit_complete: TextView get() = flex(findViewById(R.id.bt_audit_complete))
