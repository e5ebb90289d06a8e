/*
 * Binds workbench entries into item_work_home2 rows, showing the apply name and an image. An
 * item's own icon URL is loaded when present; otherwise convert looks the item's code up in a
 * table chosen by the type given to setType. Only types 3, 4 and 5 have tables, so with the
 * default type 1, or any other value, an entry lacking an icon gets no image from this method.
 */
package com.alvovan.ih.ui.work.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.WorkHomeBean;
import com.alvovan.ih.manager.GlideManager;

//工作台适配器
public class WorkHomeAdapter2 extends BaseQuickAdapter<WorkHomeBean.ListDTO, BaseViewHolder> implements LoadMoreModule {

    /**
     * Checked inside convert on each bind; changing it affects only rows bound afterwards unless
     * the adapter is refreshed.
     */
    private int type = 1;

    /**
     * The row layout passed to BaseQuickAdapter applies to every item, and LoadMoreModule enables
     * the library's paging support.
     */
    public WorkHomeAdapter2() {
        super(R.layout.item_work_home2);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkHomeBean.ListDTO item) {
        helper.setText(R.id.tv_work_home, item.getApplyName());
        ImageView ivWorkHome = helper.getView(R.id.iv_work_home);
        // The icon URL takes priority for any type, so the code tables below are reached only for
        // items with an empty or null icon.
        if (!TextUtils.isEmpty(item.getIcon())) {
            GlideManager.loadImg(item.getIcon(), ivWorkHome, R.drawable.fast_shape_placeholder_common);
        } else {
            // equals is called on item.getCode(), so the code must not be null; an unmatched code
            // leaves the image unloaded.
            if (type == 3) {
                if (item.getCode().equals("TWWZ01")) {
                    GlideManager.loadImg(R.drawable.icon_tuwen, ivWorkHome, R.drawable.fast_shape_placeholder_common);
                } else if (item.getCode().equals("YYWZ02")) {
                    GlideManager.loadImg(R.drawable.icon_yuyin, ivWorkHome, R.drawable.fast_shape_placeholder_common);
                } else if (item.getCode().equals("SPWZ03")) {
                    GlideManager.loadImg(R.drawable.icon_shipin, ivWorkHome, R.drawable.fast_shape_placeholder_common);
                }
            } else if (type == 4) {
                // Type 4 accepts TWWZ01, YYWZ02 and SPWZ03 like type 3, and also YCHZ07, ZXKF08
                // and YYGH04; e.g. code YYGH04 with no icon shows appointment_registered.
                if (item.getCode().equals("TWWZ01")) {
                    GlideManager.loadImg(R.drawable.icon_tuwen, ivWorkHome, R.drawable.fast_shape_placeholder_common);
                } else if (item.getCode().equals("YYWZ02")) {
                    GlideManager.loadImg(R.drawable.icon_yuyin, ivWorkHome, R.drawable.fast_shape_placeholder_common);
                } else if (item.getCode().equals("SPWZ03")) {
                    GlideManager.loadImg(R.drawable.icon_shipin, ivWorkHome, R.drawable.fast_shape_placeholder_common);
                } else if (item.getCode().equals("YCHZ07")) {
                    GlideManager.loadImg(R.drawable.video_visits, ivWorkHome, R.drawable.fast_shape_placeholder_common);
                } else if (item.getCode().equals("ZXKF08")) {
                    GlideManager.loadImg(R.drawable.online_prescribing, ivWorkHome, R.drawable.fast_shape_placeholder_common);
                } else if (item.getCode().equals("YYGH04")) {
                    GlideManager.loadImg(R.drawable.appointment_registered, ivWorkHome, R.drawable.fast_shape_placeholder_common);
                }
            } else if (type == 5) {
                // Type 5 keeps the same first three codes and adds JCJY06, KFJL09, KYJL10 and
                // WDPB11; e.g. WDPB11 shows my_scheduling.
                if (item.getCode().equals("TWWZ01")) {
                    GlideManager.loadImg(R.drawable.icon_tuwen, ivWorkHome, R.drawable.fast_shape_placeholder_common);
                } else if (item.getCode().equals("YYWZ02")) {
                    GlideManager.loadImg(R.drawable.icon_yuyin, ivWorkHome, R.drawable.fast_shape_placeholder_common);
                } else if (item.getCode().equals("SPWZ03")) {
                    GlideManager.loadImg(R.drawable.icon_shipin, ivWorkHome, R.drawable.fast_shape_placeholder_common);
                } else if (item.getCode().equals("JCJY06")) {
                    GlideManager.loadImg(R.drawable.prescribing_record, ivWorkHome, R.drawable.fast_shape_placeholder_common);
                } else if (item.getCode().equals("KFJL09")) {
                    GlideManager.loadImg(R.drawable.prescription_records, ivWorkHome, R.drawable.fast_shape_placeholder_common);
                } else if (item.getCode().equals("KYJL10")) {
                    GlideManager.loadImg(R.drawable.check_inspection, ivWorkHome, R.drawable.fast_shape_placeholder_common);
                } else if (item.getCode().equals("WDPB11")) {
                    GlideManager.loadImg(R.drawable.my_scheduling, ivWorkHome, R.drawable.fast_shape_placeholder_common);
                }
            }
        }
    }
}
