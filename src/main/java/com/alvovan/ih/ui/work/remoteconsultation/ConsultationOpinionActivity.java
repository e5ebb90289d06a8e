/*
 * Opens an empty screen titled "会诊意见" with the activity_consultation_opinion layout. to() starts
 * it without extras, and initData and initView do nothing, so everything on screen comes from the
 * layout alone.
 */
package com.alvovan.ih.ui.work.remoteconsultation;

import android.content.Context;
import android.content.Intent;

import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseActivity;

/**
 * @description: 会诊意见页面
 */
public class ConsultationOpinionActivity extends BaseActivity {

    public static void to(Context context) {
        Intent intent = new Intent(context, ConsultationOpinionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_consultation_opinion;
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitleMainText("会诊意见");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }
}
