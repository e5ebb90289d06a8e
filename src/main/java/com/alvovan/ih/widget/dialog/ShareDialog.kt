/*
 * Shows a share sheet with a close icon and two share rows; each row forwards its tap to
 * OnListener and then dismisses the dialog. setListener supplies the listener and a type, and only
 * type 1 forces the circle row visible.
 */
package com.alvovan.ih.widget.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseDialog

object ShareDialog {

    interface OnListener {
        /**
         * 分享到微信
         */
        fun onShareWeiXIn()

        /**
         * 分享到朋友圈
         */
        fun onShareWeiXInCircle()
    }

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        private val imageViewClose: ImageView
        private val ll_share: LinearLayout
        private val ll_share_circle: LinearLayout

        private var showType = 0
        private var mListener: OnListener? = null

        init {
            setContentView(R.layout.dialog_share)
            imageViewClose = findViewById(R.id.iv_dialog_close)!!
            ll_share = findViewById(R.id.ll_share_weixin)!!
            ll_share_circle = findViewById(R.id.ll_share_weixin_circle)!!
            imageViewClose.setOnClickListener {
                dismiss()
            }

            ll_share.setOnClickListener {
                // The non-null assertion means setListener must be called with a listener before
                // either share row is tapped.
                mListener!!.onShareWeiXIn()
                dismiss()
            }


            ll_share_circle.setOnClickListener {
                mListener!!.onShareWeiXInCircle()
                dismiss()
            }
        }


        fun setListener(type: Int, listener: OnListener?): Builder {
            this.mListener = listener
            this.showType = type
            // Only switches the circle row on; for other types it keeps the visibility set by the
            // layout.
            if (type == 1) {
                ll_share_circle.visibility = View.VISIBLE
            }
            return this
        }

    }
}
