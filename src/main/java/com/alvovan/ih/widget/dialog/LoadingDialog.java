/*
 * Shows a modal loading dialog with a Lottie animation that a touch outside the dialog can't
 * cancel. dismiss stops the animation and sets lvLoading to null. onStart treats that null as the
 * sign to look the view up again.
 */
package com.alvovan.ih.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.airbnb.lottie.LottieAnimationView;
import com.alvovan.ih.R;

public class LoadingDialog extends Dialog {

    private LottieAnimationView lvLoading;

    public LoadingDialog(Context context) {
        super(context, R.style.dialogstyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_loading);
        lvLoading = findViewById(R.id.lv_loading);
        // The animation starts when the dialog is first created, and again when it is shown after a dismiss.
        lvLoading.playAnimation();
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (lvLoading == null) {
            lvLoading = findViewById(R.id.lv_loading);
            lvLoading.playAnimation();
        }
    }

    @Override
    public void dismiss() {
        if (lvLoading != null) {
            lvLoading.cancelAnimation();
            lvLoading = null;
        }
        // Any exception thrown by the base dismiss is printed instead of propagated, so a call to
        // dismiss does not throw from here.
        try {
            if (getContext() != null) {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
