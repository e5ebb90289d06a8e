/*
 * Lets the user enter an account holder name and a card number, groups the digits in fours while
 * typing, looks up the bank name once 16 or more digits are present, and posts the pair to add a
 * withdrawal account. Both text watchers write the cardName and cardNo fields and then call
 * checkCardInfo, which only recolours the submit button. The click handler checks the same fields
 * again before sendData runs. On a success code the screen shows a toast and closes itself half a
 * second later.
 */
package com.alvovan.ih.ui.mine.setting.withdrawal

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.hjq.toast.ToastUtils
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseActivity
import com.alvovan.ih.config.AppConstants
import com.alvovan.ih.http.request.QueryWithdrawBankApi
import com.alvovan.ih.http.request.WithdrawAddAccountApi
import com.alvovan.ih.utils.NoDoubleClickUtils
import com.alvovan.ih.utils.SizeUtil
import com.alvovan.mphttp.MPHttp
import com.alvovan.mphttp.base.model.HttpData
import com.alvovan.mphttp.listener.HttpCallback
import kotlinx.android.synthetic.main.activity_add_bank_account.*
import okhttp3.Call

class AddBankAccountActivity : BaseActivity() {

    companion object {
        /**
         * Starts this screen from any Context with a plain Intent that carries no extras.
         */
        @JvmStatic
        fun to(context: Context) {
            val intent = Intent(context, AddBankAccountActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayout(): Int = R.layout.activity_add_bank_account

    override fun initView() {
        val mBankNo = findViewById<EditText>(R.id.ed_bank_card)
        // Number-only input; the spaces come from setText below, not from the keyboard.
        mBankNo.inputType = EditorInfo.TYPE_CLASS_NUMBER

        ed_bank_person.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The name is stored trimmed, so a name made only of spaces counts as empty for
                // checkCardInfo and for the submit click.
                cardName = s.toString().trim()
                checkCardInfo()
            }
        })

        // Groups the card number in blocks of four digits while typing
        ed_bank_card.addTextChangedListener(object : TextWatcher {

            var isDelete: Boolean = false
            // Length of the field after the previous pass, used to tell a deletion (new length not
            // greater) from an insertion.
            var lastContentLength: Int = 0
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                val stringBuffer = StringBuffer(charSequence)
                // An equal length also counts as a deletion, so an edit that replaces text without
                // changing its length never inserts a space.
                isDelete = charSequence.length <= lastContentLength

                if (!isDelete) {
                    // Reaching length 5, 10, 15 or 20 by typing means a block of four has just
                    // filled, and the space goes in before the character just typed: "12345"
                    // becomes "1234 5" by inserting at index 4, and "1234 56789" becomes "1234
                    // 5678 9" at index 9.
                    if (charSequence.length == 5 || charSequence.length == 10 || charSequence.length == 15
                            || charSequence.length == 20) {
                        if (charSequence.length == 5) {
                            stringBuffer.insert(4, " ")
                        } else if (charSequence.length == 10) {
                            stringBuffer.insert(9, " ")
                        } else if (charSequence.length == 15) {
                            stringBuffer.insert(14, " ")
                        } else if (charSequence.length == 20) {
                            stringBuffer.insert(19, " ")
                        }
                        // setText runs this watcher again with the grouped text; in that nested
                        // pass the length (6 in the example) matches no case, so it only records
                        // the length, and then the cursor moves to the end.
                        ed_bank_card.setText(stringBuffer.toString())
                        ed_bank_card.setSelection(stringBuffer.length)
                    }
                }

                if (isDelete) {
                    if ((charSequence.length == 5 || charSequence.length == 10 || charSequence.length == 15 || charSequence.length == 20)
                            && charSequence[charSequence.length - 1] == ' ') {
                        // Deleting back to length 5, 10, 15 or 20 leaves a trailing space, e.g.
                        // "1234 " becomes "1234". The last char is dropped only when it is that
                        // space.
                        stringBuffer.deleteCharAt(stringBuffer.length - 1)
                        ed_bank_card.setText(stringBuffer.toString())
                        ed_bank_card.setSelection(stringBuffer.length)
                    }
                }
                // Records the length after any edit made here, so the next call compares against
                // what the field now shows.
                lastContentLength = stringBuffer.length
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable) {
                // Spaces are removed so cardNo holds digits only, which is what the lookup and the
                // submit receive.
                cardNo = editable.toString().trim().replace(" ", "")
                if (cardNo.isNotEmpty()) {
                    // Runs a bank lookup on every change while 16 or more digits are present, so
                    // each further digit sends another request.
                    if (cardNo.length >= 16) {
                        getBankName(cardNo)
                    }
                    ed_bank_card.setTextSize(SizeUtil.getDimenSize(mContext, R.dimen.sp_17).toFloat())
                } else {
                    ed_bank_card.setTextSize(SizeUtil.getDimenSize(mContext, R.dimen.sp_16).toFloat())
                }
                checkCardInfo()
            }
        })

    }

    /**
     * Both values start empty and only the text watchers above write them; checkCardInfo and the
     * submit click read them.
     */
    private var cardName = ""
    private var cardNo = ""

    override fun setTitleBar() {
        titleBar.setTitleMainText("添加账号")
    }

    override fun initData() {
        bt_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Taps that NoDoubleClickUtils flags as repeats are dropped before any request is
                // sent.
                if (NoDoubleClickUtils.isDoubleClick()){
                    return
                }
                if (cardName.isNotEmpty() && cardNo.isNotEmpty()){
                    // This screen always passes "1" as the card type.
                    sendData(cardName, cardNo, "1")
                }
            }
        })
    }
    /**
     * Only the text colour of the submit button shows whether the form is complete; the button
     * stays clickable either way.
     */
    private fun checkCardInfo() {
        if (cardName.isNotEmpty() && cardNo.isNotEmpty()){
            bt_submit.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        }else{
            bt_submit.setTextColor(ContextCompat.getColor(mContext, R.color.white70))
        }
    }

    private fun sendData(cardName: String, cardNo: String, cardType: String){
        showLoadingDialog()
        MPHttp.post(mContext)
                .api(WithdrawAddAccountApi().sendData(cardName, cardNo, cardType))
                .request(object : HttpCallback<HttpData<String>>() {

                    override fun onSucceed(result: HttpData<String>) {

                        // A reply can arrive with an error code; in that case the server message
                        // is shown and the screen stays open.
                        if (result.code == AppConstants.HTTP_SUCCESS_CODE) {
                            ToastUtils.show("添加成功")
                            // finish runs 500 ms after the toast, which returns to the previous
                            // screen.
                            Handler().postDelayed({
                                finish()
                            },500)
                        }
                        else{
                            ToastUtils.show(result.message)
                        }
                    }

                    override fun onFail(e: java.lang.Exception) {
                        super.onFail(e)
                    }

                    override fun onEnd(call: Call?) {
                        super.onEnd(call)
                        dismissLoadingDialog()
                    }
                })
    }

    /**
     * Queries the bank for the given digits without a loading dialog and writes the answer into
     * ed_bank_type.
     */
    private fun getBankName(cardNo: String) {
        MPHttp.get(mContext)
                .api(QueryWithdrawBankApi().getData(cardNo))
                .request(object : HttpCallback<HttpData<String>>() {
                    override fun onSucceed(result: HttpData<String>) {

                        if (result.code == AppConstants.HTTP_SUCCESS_CODE) {
                            // An empty name on a success code leaves whatever ed_bank_type held
                            // before; only a non-success code clears it.
                            if (result.data.toString().isNotEmpty()){
                                findViewById<EditText>(R.id.ed_bank_type).setText(result.data.toString())
                            }
                        }
                        else{
                            findViewById<EditText>(R.id.ed_bank_type).setText("")
                        }
                    }

                    override fun onFail(e: java.lang.Exception) {
                        super.onFail(e)
                    }

                    override fun onEnd(call: Call?) {
                        super.onEnd(call)
                    }
                })
    }
}
