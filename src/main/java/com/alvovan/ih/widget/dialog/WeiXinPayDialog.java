/*
 * Shows a dialog with a QR code and a clickable clause link, and closes it from a close icon. The
 * builder inflates the layout, renders the image URL as a 480×480 QR bitmap through GlideManager,
 * and wires both click handlers in its constructor. It stores a pay listener for callers to chain
 * in, but none of the code shown here calls it.
 */
package com.alvovan.ih.widget.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseDialog;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.ih.utils.QRCodeUtil;
import com.alvovan.ih.widget.webview.BrowserActivity;

public class WeiXinPayDialog {

    public interface OnPayListener {

        void onPay();

        void onFree();
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private ImageView iv_dialog_close;

        private TextView tv_clause;

        private ImageView iv_pay_qr_code;

        private OnPayListener mListener;

        /**
         * imageUrl is the text encoded into the QR code, not an image to download.
         */
        public Builder(Context context, String imageUrl) {
            super(context);
            setContentView(R.layout.dialog_weixin_pay);
            tv_clause = findViewById(R.id.tv_clause);
            iv_dialog_close = findViewById(R.id.iv_dialog_close);
            iv_pay_qr_code = findViewById(R.id.iv_pay_qr_code);

            // setFlags replaces every paint flag with the underline flag, which also clears
            // anti-aliasing, so the next line has to turn it back on.
            tv_clause.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            tv_clause.getPaint().setAntiAlias(true);//抗锯齿
            GlideManager.loadImg(QRCodeUtil.createQRCodeBitmap(imageUrl, 480, 480), iv_pay_qr_code, R.drawable.fast_shape_placeholder_common);
            // Tapping the clause opens a fixed agreement page in BrowserActivity, titled with the
            // disclaimer label.
            tv_clause.setOnClickListener(view -> BrowserActivity.start(context, "https://app.example//static/doctorAgreement/ConsultationAgreement.html", "免责条款"));
            iv_dialog_close.setOnClickListener(view -> dismiss());
        }

        /**
         * Returns this so the call can be chained with other builder setters.
         */
        public Builder setListener(OnPayListener listener) {
            mListener = listener;

            return this;
        }

    }
}
