/*
 * Builds a dialog where the user toggles doctors in a list and submits the ones selected. Each
 * item click flips the bean's select flag and adds or removes the bean in map, keyed by getId().
 * The submit button text is white while map has entries and white50 when it is empty. Submit hands
 * map to the listener and dismisses, and does nothing while map is empty. setData replaces the
 * list and seeds map from beans that are already flagged. setListener must be called before a
 * submit with selections, because mListener is called without a null check.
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
import com.alvovan.ih.http.bean.DeptDoctorListBean;
import com.alvovan.ih.widget.dialog.adapter.ConDoctorsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：选择会诊医生
 */
public class SelectConsultationDoctorDialog {


    public static final class Builder extends BaseDialog.Builder<Builder> {

        private ImageView imageViewClose;
        private Button bt_submit;
        private RecyclerView rv_list;
        private OnListener mListener;
        /**
         * After setData this holds the caller's own list, so the click handler changes the select
         * flags on the caller's bean objects.
         */
        private List<DeptDoctorListBean> mAddDoctorItemList = new ArrayList<>();
        /**
         * The selected doctors, keyed by id. This same map is passed to the listener. setData only
         * adds entries, so earlier selections stay in it.
         */
        private HashMap<Integer, DeptDoctorListBean> map = new HashMap<>();
        private ConDoctorsAdapter mAdapter;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_select_con_doctor);
            imageViewClose = findViewById(R.id.iv_dialog_close);
            bt_submit = findViewById(R.id.bt_submit);
            // The cast on the next line expects the list's default DefaultItemAnimator. Turning
            // off change animations stops the full refresh after each click from cross-fading
            // rows.
            rv_list = findViewById(R.id.rv_list);
            ((DefaultItemAnimator) rv_list.getItemAnimator()).setSupportsChangeAnimations(false);

            rv_list.setLayoutManager(new LinearLayoutManager(context));
            mAdapter = new ConDoctorsAdapter();
            // Example: clicking an unselected doctor with id 7 sets its flag and puts 7 in map. A
            // second click clears the flag and removes 7.
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                DeptDoctorListBean itemDoctor = mAddDoctorItemList.get(position);
                if (mAddDoctorItemList.get(position).isSelectDoctor()) {
                    itemDoctor.setSelectDoctor(false);
                    map.remove(mAddDoctorItemList.get(position).getId());
                } else {
                    itemDoctor.setSelectDoctor(true);
                    map.put(mAddDoctorItemList.get(position).getId(), itemDoctor);
                }
                // itemDoctor is already the object at this position, and notifyDataSetChanged
                // rebinds every row so each selection mark matches its flag.
                mAddDoctorItemList.set(position, itemDoctor);
                mAdapter.notifyDataSetChanged();

                if (map.size() > 0) {
                    bt_submit.setTextColor(getResources().getColor(R.color.white));
                } else {
                    bt_submit.setTextColor(getResources().getColor(R.color.white50));
                }

            });
            mAdapter.setHasStableIds(true);
            mAdapter.setAnimationEnable(true);
            rv_list.setAdapter(mAdapter);
            // Starts with the empty list. setData supplies the real items.
            mAdapter.setList(mAddDoctorItemList);

            imageViewClose.setOnClickListener(v -> {
                dismiss();
            });

            bt_submit.setOnClickListener(v -> {
                if (map.size() > 0) {
                    mListener.onListener(map);
                    dismiss();
                }
            });
        }

        /**
         * 赋值数据
         */
        public Builder setData(List<DeptDoctorListBean> list) {
            // Flagged beans are added to map so that pre-selected doctors count toward submit. The
            // button colour changes only when the list is non-empty.
            this.mAddDoctorItemList = list;
            mAdapter.setList(list);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelectDoctor()) {
                        map.put(list.get(i).getId(), list.get(i));
                    }
                }
                if (bt_submit != null && map.size() > 0) {
                    bt_submit.setTextColor(getResources().getColor(R.color.white));
                } else {
                    bt_submit.setTextColor(getResources().getColor(R.color.white50));
                }
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

    }

    public interface OnListener {
        void onListener(HashMap<Integer, DeptDoctorListBean> map);
    }

}
