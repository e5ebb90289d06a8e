/*
 * Shows a prescription card: patient name, sex and age on one line, the patient description, a
 * count of requested medicines, and a list of at most two of them, with a "more" row when there
 * are more. inflateContentView sets up the RecyclerView with PrescriptionCardAdapter and makes
 * both the card and the more row open doctorUrl in BrowserActivity. bindContentView refills the
 * medicine lists from the attachment's JSON array and updates doctorUrl, which the listeners read
 * at click time.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.PrescriptionCardAttachment;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.bean.Medicine;
import com.alvovan.ih.netease.nim.uikit.business.session.viewholder.adapter.PrescriptionCardAdapter;
import com.alvovan.ih.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.alvovan.ih.widget.webview.BrowserActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MsgViewHolderPrescriptionCard extends MsgViewHolderBase {

    protected TextView
            tv_patient_info,
            tv_dec,
            tv_drug_demand;

    protected RecyclerView rv_prescription_list;

    protected RelativeLayout
            rl_card,
            ll_more;

    protected PrescriptionCardAdapter mAdapter;

    /**
     * Both lists are cleared at the start of each bind, so a recycled holder does not pile up rows
     * from earlier messages.
     */
    protected ArrayList<Medicine> mAllData = new ArrayList<>();

    protected ArrayList<Medicine> mTwoData = new ArrayList<>();

    private String doctorUrl = "";

    public MsgViewHolderPrescriptionCard(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        tv_patient_info = view.findViewById(R.id.tv_patient_info);
        tv_dec = view.findViewById(R.id.tv_dec);
        tv_drug_demand = view.findViewById(R.id.tv_drug_demand);
        rv_prescription_list = view.findViewById(R.id.rv_prescription_list);
        rl_card = view.findViewById(R.id.rl_card);
        ll_more = view.findViewById(R.id.ll_more);

        ((DefaultItemAnimator) rv_prescription_list.getItemAnimator()).setSupportsChangeAnimations(false);
        rv_prescription_list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mAdapter = new PrescriptionCardAdapter();
        mAdapter.setAnimationEnable(true);
        rv_prescription_list.setAdapter(mAdapter);
        rl_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BrowserActivity.start(context, doctorUrl, "");
            }
        });

        ll_more.setOnClickListener(view -> {
            BrowserActivity.start(context, doctorUrl, "");
        });
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    public int getContentResId() {
        return R.layout.msg_prescription_card;
    }

    @Override
    public void bindContentView() {
        PrescriptionCardAttachment attachment = (PrescriptionCardAttachment) message.getAttachment();
        if (attachment != null) {
            mAllData.clear();
            mTwoData.clear();
            String patientName = attachment.getPatientName();
            doctorUrl = attachment.getDoctorUrl();
            // For example, sex "男" and age "30" give "<name> 男 30岁"; a null part prints as "null"
            // through string concatenation.
            String str = patientName + " " + attachment.getSex() + " " + attachment.getAge() + "岁";
            tv_patient_info.setText(str);
            tv_dec.setText(attachment.getPatientDesc());
            JSONArray list = attachment.getList();
            Gson gson = new Gson();
            Type type = new TypeToken<List<Medicine>>() {
            }.getType();
            // The fastjson array is serialized back to a JSON string and parsed by Gson through
            // the TypeToken, which keeps the Medicine element type.
            List<Medicine> list1 = gson.fromJson((list.toJSONString()), type);
            mAllData.addAll(list1);
            tv_drug_demand.setText("药品需求 (共" + mAllData.size() + "种)");
            // With five medicines the heading reads 共5种, the more row shows, and only entries 0
            // and 1 are listed; with two or fewer, all entries are listed and the more row is
            // hidden.
            if (mAllData.size() > 2) {
                ll_more.setVisibility(View.VISIBLE);
                mTwoData.add(mAllData.get(0));
                mTwoData.add(mAllData.get(1));
                mAdapter.setList(mTwoData);
            } else {
                ll_more.setVisibility(View.GONE);
                mAdapter.setList(mAllData);
            }

        }
    }
}
