/*
 * Binds each appointment order row into the item_appointment_list layout. It loads the doctor's
 * avatar and fills in the doctor, title, department, patient and visit time. It turns the register
 * status into a coloured label and sets the button to open AppointmentInfoActivity for that order
 * number. Implementing LoadMoreModule lets a host enable paging through the base adapter's
 * load-more module.
 */
package com.alvovan.ih.ui.work.appointment.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.RegisterOrderBean;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.ih.ui.work.appointment.AppointmentInfoActivity;

public class AppointmentListAdapter extends BaseQuickAdapter<RegisterOrderBean.ListDTO, BaseViewHolder> implements LoadMoreModule {

    public AppointmentListAdapter() {
        super(R.layout.item_appointment_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, RegisterOrderBean.ListDTO item) {
        // An empty or null icon URL falls back to the bundled default doctor drawable, so the
        // avatar view is always given an image.
        if (!TextUtils.isEmpty(item.getIconUrl())) {
            GlideManager.loadRoundImg(item.getIconUrl(), (ImageView) helper.getView(R.id.iv_doctor_avatar));
        } else {
            GlideManager.loadRoundImg(R.drawable.default_doctor_big, (ImageView) helper.getView(R.id.iv_doctor_avatar));
        }

        helper.setText(R.id.tv_doctor_name, item.getDoctorName());
        // Plain string concatenation, so a null title or department name appears as the literal
        // text "null" on either side of the " · " separator.
        helper.setText(R.id.tv_doctor_dec, item.getTitlesDictName() + " · " + item.getFirstDeptName());
        helper.setText(R.id.tv_patient_name, item.getPatientMdlName());
        helper.setText(R.id.tv_startTime, item.getVisitTime());
        TextView tv_visits_type = helper.getView(R.id.tv_visits_type);
        // Status 1 means "awaiting visit" and gets the FFFF944D colour. Statuses 2 ("visited") and
        // 0 ("cancelled") share the FF999999 colour. Any other status leaves the label's text and
        // colour untouched by this method.
        if (item.getRegisterStatus() == 1) {
            tv_visits_type.setTextColor(getContext().getResources().getColor(R.color.FFFF944D));
            helper.setText(R.id.tv_visits_type, "待就诊");
        } else if (item.getRegisterStatus() == 2) {
            tv_visits_type.setTextColor(getContext().getResources().getColor(R.color.FF999999));
            helper.setText(R.id.tv_visits_type, "已就诊");
        } else if (item.getRegisterStatus() == 0) {
            tv_visits_type.setTextColor(getContext().getResources().getColor(R.color.FF999999));
            helper.setText(R.id.tv_visits_type, "已取消");
        }
        // The listener is set again on every bind so that the click uses this row's item rather
        // than an earlier item shown in the same recycled view.
        helper.getView(R.id.bt_to_p2p).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppointmentInfoActivity.to(getContext(), item.getOrderNo());

            }
        });
    }
}
