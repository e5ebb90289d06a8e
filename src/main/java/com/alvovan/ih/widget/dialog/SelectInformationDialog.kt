/*
 * Builds a dialog offering three choices, image data, description and inspection, each forwarded
 * to its own OnListener callback. Each choice calls its callback and then dismisses the dialog,
 * while the close icon only dismisses.
 */
package com.alvovan.ih.widget.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import com.alvovan.ih.R
import com.alvovan.ih.base.BaseDialog

class SelectInformationDialog {

    interface OnListener {
        fun onImage()
        fun onDescription()
        fun onInspection()
    }

    class Builder constructor(context: Context?) : BaseDialog.Builder<Builder>(context) {

        /**
         * Must be set to a non-null value through setListener before any option is tapped, because
         * the click handlers dereference it with !! and would throw otherwise.
         */
        private var mListener: OnListener? = null
        private val imageViewClose: ImageView
        private val ll_image_data: LinearLayout
        private val ll_description: LinearLayout
        private val ll_inspection: LinearLayout

        init {
            setContentView(R.layout.dialog_select_information)
            imageViewClose = findViewById(R.id.iv_dialog_close)
            ll_image_data = findViewById(R.id.ll_image_data)
            ll_description = findViewById(R.id.ll_description)
            ll_inspection = findViewById(R.id.ll_inspection)

            imageViewClose.setOnClickListener {
                dismiss()
            }

            ll_image_data.setOnClickListener {
                mListener!!.onImage()
                dismiss()
            }

            ll_description.setOnClickListener {
                mListener!!.onDescription()//描述
                dismiss()
            }

            ll_inspection.setOnClickListener {
                mListener!!.onInspection() //检查
                dismiss()
            }

        }

        /**
         * Returns the builder itself so this call can be chained with the other builder calls.
         */
        fun setListener(listener: OnListener?): Builder {
            this.mListener = listener

            return this
        }
    }
}
