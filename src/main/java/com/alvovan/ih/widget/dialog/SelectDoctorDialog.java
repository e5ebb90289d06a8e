/*
 * Builds a dialog that offers two choices, a single doctor or a team. Each choice calls the
 * matching OnListener method and then dismisses the dialog, and the close icon only dismisses.
 */
package com.alvovan.ih.widget.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseDialog;

public class SelectDoctorDialog {
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private ImageView imageViewClose;
        private LinearLayout llDoctor;
        private LinearLayout llTeam;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_select_doctor);
            imageViewClose = findViewById(R.id.iv_dialog_close);
            llDoctor = findViewById(R.id.ll_doctor);
            llTeam = findViewById(R.id.ll_team);

            imageViewClose.setOnClickListener(v -> {
                dismiss();
            });

            // The listener is called before the dialog dismisses and without a null check, so
            // setListener must be called before either choice can be clicked.
            llDoctor.setOnClickListener(v -> {
                mListener.onDoctor();
                dismiss();
            });

            llTeam.setOnClickListener(v -> {
                mListener.onTeam();
                dismiss();
            });
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }

    public interface OnListener {
        void onDoctor();
        void onTeam();
    }

}
