@file:Suppress("unused", "ObjectPropertyName")
// Stand-in for the Kotlin Android Extensions synthetics of res/layout/activity_add_bank_account.xml:
// properties the file uses after `import kotlinx.android.synthetic.main.activity_add_bank_account.*`.
package kotlinx.android.synthetic.main.activity_add_bank_account

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.alvovan.ih.R
import kotlinx.android.synthetic.flex

val Activity.ed_bank_person: EditText get() = flex(findViewById(R.id.ed_bank_person))
val Activity.ed_bank_card: EditText get() = flex(findViewById(R.id.ed_bank_card))
val Activity.bt_submit: TextView get() = flex(findViewById(R.id.bt_submit))
