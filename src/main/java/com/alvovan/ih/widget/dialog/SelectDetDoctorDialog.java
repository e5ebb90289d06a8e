/*
 * Builds a dialog that lists WriteProposalBean items through ConHospitalDetAdapter. The selection
 * is read from the static AppConstants.consDoctorItemDtoMap rather than from state kept here. The
 * callback passed to the adapter recolours the submit button from that map's size. Close only
 * dismisses. OnButtonListener is declared but not used here.
 */
package com.alvovan.ih.widget.dialog;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvovan.ih.R;
import com.alvovan.ih.base.BaseDialog;
import com.alvovan.ih.config.AppConstants;
import com.alvovan.ih.http.bean.WriteProposalBean;
import com.alvovan.ih.widget.dialog.adapter.ConHospitalDetAdapter;

import java.util.ArrayList;

public class SelectDetDoctorDialog {
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private ImageView imageViewClose;
        private Button bt_submit;
        private RecyclerView rv_list;
        private OnListener mListener;
        /**
         * Holds the list last passed to setData, by reference.
         */
        private ArrayList<WriteProposalBean> data = new ArrayList<>();
        private ConHospitalDetAdapter mAdapter;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_select_det_doctor);
            imageViewClose = findViewById(R.id.iv_dialog_close);
            bt_submit = findViewById(R.id.bt_submit);
            // The cast on the next line expects the default DefaultItemAnimator. Disabling change
            // animations stops updated rows from cross-fading.
            rv_list = findViewById(R.id.rv_list);
            ((DefaultItemAnimator) rv_list.getItemAnimator()).setSupportsChangeAnimations(false);

            rv_list.setLayoutManager(new LinearLayoutManager(context));
            // The text is white while the shared map has entries and white50 when it is empty.
            // Until this callback runs, the button keeps the colour set in the layout.
            mAdapter = new ConHospitalDetAdapter(() -> {
                if (AppConstants.consDoctorItemDtoMap.size() > 0) {
                    bt_submit.setTextColor(getResources().getColor(R.color.white));
                } else {
                    bt_submit.setTextColor(getResources().getColor(R.color.white50));
                }
            });

            mAdapter.setHasStableIds(true);
            mAdapter.setAnimationEnable(true);
            rv_list.setAdapter(mAdapter);

            imageViewClose.setOnClickListener(v -> {
                dismiss();
            });

            bt_submit.setOnClickListener(v -> {
                // Submit is ignored while the shared map is empty. onListener carries no data, so the
                // listener reads the shared map itself.
                if (AppConstants.consDoctorItemDtoMap.size() > 0) {
                    mListener.onListener();
                    dismiss();
                }
            });
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Stores the list and hands it to the adapter. It changes neither the shared map nor the
         * button colour.
         */
        public Builder setData(ArrayList<WriteProposalBean> data) {
            this.data = data;
            mAdapter.setList(data);
            return this;
        }
    }

    public interface OnListener {
        void onListener();
    }

    public interface OnButtonListener {
        void onSelect();
    }


}
