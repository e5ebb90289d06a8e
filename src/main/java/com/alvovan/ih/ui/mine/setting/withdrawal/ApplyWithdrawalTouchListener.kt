/*
 * Touch listener that moves focus to the activity's mEdit field and shows view_f5. 200 ms later it
 * scrolls scrollview_main to the bottom and opens the activity's keyboard helper.
 */
package com.alvovan.ih.ui.mine.setting.withdrawal

import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.ScrollView
import com.alvovan.ih.R

internal class ApplyWithdrawalTouchListener(private val activity: ApplyWithdrawalActivity) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // The activity must set mEdit and mKeyBoardDoubleUtil before any touch, or the !! throws.
        activity.mEdit!!.requestFocus()
        if (activity.mEdit!!.hasFocus()) {
            activity.findViewById<View>(R.id.view_f5).visibility = View.VISIBLE
            Handler().postDelayed({
                activity.findViewById<ScrollView>(R.id.scrollview_main).fullScroll(ScrollView.FOCUS_DOWN)
                //打开软键盘
                activity.mKeyBoardDoubleUtil!!.showKeyboard()
            },200)

        }
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false
    }
}
