/*
 * Base builder for a centred consent dialog with confirm and cancel buttons and a reading line
 * that holds two tappable links. The constructor turns two character ranges of a string resource
 * into links that open the in-app browser on a privacy policy page or a service agreement page.
 * Button taps go to onClick, which a subclass such as ServiceConfirmDialog overrides.
 * setAutoDismiss and autoDismiss let that subclass close the dialog on a tap only while the caller
 * has not turned this off.
 */
package com.alvovan.ih.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseDialog;
import com.alvovan.ih.widget.webview.BrowserActivity;

public final class ServiceCommonDialog {

    public static class Builder<B extends Builder<?>>
            extends BaseDialog.Builder<B> {
        private TextView tv_tongyibingjixu;
        private TextView tv_butongyituichu;

        /**
         * Defaults to true, so a tap closes the dialog unless setAutoDismiss(false) is called.
         */
        private boolean mAutoDismiss = true;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_licence_confirm);
            setAnimStyle(R.style.IOSAnimStyle);
            setGravity(Gravity.CENTER);

            tv_tongyibingjixu = findViewById(R.id.tv_confirm);
            tv_butongyituichu = findViewById(R.id.tv_cancel);
            TextView tvRead = findViewById(R.id.tv_read);

            //去除点击文字的高亮
            tvRead.setHighlightColor(Color.parseColor("#00000000"));
            SpannableString spanStr = new SpannableString(getString(R.string.qingdianjiyuedu));
            // The offsets 5 to 11 and 12 to 18 are character indexes into the resource text, so
            // changing that string means moving these ranges to keep each link on the right words.
            spanStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    BrowserActivity.start(context,
                        "https://app.example//static/doctorAgreement/PrivacyPolicy.html",
                           "隐私政策");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#00AE66"));
                    ds.setUnderlineText(false);      //去掉点击下划线
                }

            },5,11, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            spanStr.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    BrowserActivity.start(context,
                        "https://app.example//static/doctorAgreement/Agreement.html",
                           "服务协议");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(Color.parseColor("#00AE66"));
                    ds.setUnderlineText(false);      //去掉点击下划线
                }

            },12,18,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
            tvRead.setMovementMethod(LinkMovementMethod.getInstance());
            tvRead.setText(spanStr);

            // Routes taps on both buttons to this builder's onClick, where the subclass tells them
            // apart by view id.
            setOnClickListener(tv_tongyibingjixu, tv_butongyituichu);
        }

        public B setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return (B)this;
        }

        public void autoDismiss() {
            if (mAutoDismiss) {
                dismiss();
            }
        }

    }
}
