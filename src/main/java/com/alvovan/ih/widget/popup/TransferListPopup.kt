/*
 * A popup offering three transfer choices: it highlights the row matching the given index, and
 * tapping any row reports that row's index through OnSelectListener and closes the popup. The
 * constructor index is applied once by the init block, and setData can be called again to restyle
 * the rows and rebind their clicks. The popup slides down from the top when shown and back up when
 * dismissed.
 */
package com.alvovan.ih.widget.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alvovan.ih.R
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

/**
 *Describe:转运方式选择
 */
class TransferListPopup(
        private val context: Context,
        onSelectListener: OnSelectListener,
        selectIndex: Int
) : BasePopupWindow(context) {
    private val onSelectListener: OnSelectListener = onSelectListener
    /**
     * These start as null and are looked up in setData; the safe calls below skip a view that was
     * not found instead of crashing.
     */
    private var tv_all_transfer1: TextView? = null
    private var tv_all_transfer2: TextView? = null
    private var tv_all_transfer3: TextView? = null
    override fun onCreateContentView(): View {
        return createPopupById(R.layout.popup_transfer)
    }

    override fun onViewCreated(contentView: View) {
    }

    fun setData(selectIndex: Int) {
        tv_all_transfer1 = findViewById(R.id.tv_all_transfer1)
        tv_all_transfer2 = findViewById(R.id.tv_all_transfer2)
        tv_all_transfer3 = findViewById(R.id.tv_all_transfer3)
        // Exactly one row is styled as selected (FF00AE66 text on four_shape) and the other two
        // get white text on four_shape_white; an index outside 0..2 matches no branch, so the
        // styles stay untouched while the click listeners below are still attached.
        when (selectIndex) {
            0 -> {
                tv_all_transfer1?.setTextColor(ContextCompat.getColor(context, R.color.FF00AE66))
                tv_all_transfer2?.setTextColor(ContextCompat.getColor(context, R.color.white))
                tv_all_transfer3?.setTextColor(ContextCompat.getColor(context, R.color.white))

                tv_all_transfer1?.background = ContextCompat.getDrawable(context, R.drawable.four_shape)
                tv_all_transfer2?.background = ContextCompat.getDrawable(context, R.drawable.four_shape_white)
                tv_all_transfer3?.background = ContextCompat.getDrawable(context, R.drawable.four_shape_white)
            }
            1 -> {
                tv_all_transfer1?.setTextColor(ContextCompat.getColor(context, R.color.white))
                tv_all_transfer2?.setTextColor(ContextCompat.getColor(context, R.color.FF00AE66))
                tv_all_transfer3?.setTextColor(ContextCompat.getColor(context, R.color.white))

                tv_all_transfer1?.background = ContextCompat.getDrawable(context, R.drawable.four_shape_white)
                tv_all_transfer2?.background = ContextCompat.getDrawable(context, R.drawable.four_shape)
                tv_all_transfer3?.background = ContextCompat.getDrawable(context, R.drawable.four_shape_white)
            }
            2 -> {
                tv_all_transfer1?.setTextColor(ContextCompat.getColor(context, R.color.white))
                tv_all_transfer2?.setTextColor(ContextCompat.getColor(context, R.color.white))
                tv_all_transfer3?.setTextColor(ContextCompat.getColor(context, R.color.FF00AE66))

                tv_all_transfer1?.background = ContextCompat.getDrawable(context, R.drawable.four_shape_white)
                tv_all_transfer2?.background = ContextCompat.getDrawable(context, R.drawable.four_shape_white)
                tv_all_transfer3?.background = ContextCompat.getDrawable(context, R.drawable.four_shape)
            }
        }
        // Each row reports its own fixed index, from 0 to 2, whichever row is currently
        // highlighted, and then dismisses the popup.
        tv_all_transfer1?.setOnClickListener {
            onSelectListener.onSelected(0)
            dismiss()
        }
        tv_all_transfer2?.setOnClickListener {
            onSelectListener.onSelected(1)
            dismiss()
        }
        tv_all_transfer3?.setOnClickListener {
            onSelectListener.onSelected(2)
            dismiss()
        }
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_TOP).toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_TOP).toDismiss()
    }

    /**
     * Receives 0, 1 or 2 for the first, second or third transfer row.
     */
    interface OnSelectListener {
        fun onSelected(index: Int)
    }

    /**
     * This block stays after the property declarations because Kotlin runs initializers in source
     * order; placed earlier, the null initializers of the TextView fields would overwrite the
     * views that setData found.
     */
    init {
        setData(selectIndex)
    }
}
