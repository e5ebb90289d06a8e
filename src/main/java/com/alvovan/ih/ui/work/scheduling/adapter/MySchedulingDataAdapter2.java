/*
 * Binds each DoctorAppointmentListBean period into an item_doctor_appointment row. A period with a
 * rank name shows the appointment block with that name; any other period shows the no-appointment
 * text instead.
 */
package com.alvovan.ih.ui.work.scheduling.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.DoctorAppointmentListBean;
import com.alvovan.ih.utils.StringUtils;

public class MySchedulingDataAdapter2 extends BaseQuickAdapter<DoctorAppointmentListBean.PeriodListDTO, BaseViewHolder> implements LoadMoreModule {
    private int pic=0;//图文
    private int voice=0;//语音
    private int video=0;//视频
    public MySchedulingDataAdapter2() {
        super(R.layout.item_doctor_appointment);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DoctorAppointmentListBean.PeriodListDTO item) {

        View llAppointment = baseViewHolder.getView(R.id.ll_appointment);
        TextView tv_rank_name = baseViewHolder.getView(R.id.tv_rank_name);
        TextView tv_no_appointment = baseViewHolder.getView(R.id.tv_no_appointment);
        // Both views are set in each branch, so a recycled row never keeps the other state. A null
        // item or null rank name means no appointment, while an empty rank name still counts as
        // one.
        if(item!=null&&item.getRankName()!=null){
            llAppointment.setVisibility(View.VISIBLE);
            tv_no_appointment.setVisibility(View.GONE);
            tv_rank_name.setText(StringUtils.checkEmpty(item.getRankName()));
        }else{
            llAppointment.setVisibility(View.GONE);
            tv_no_appointment.setVisibility(View.VISIBLE);
        }
    }
}
