/*
 * Shows a chat message carrying a Prescription2Attachment as a bubble-less card with a count line,
 * patient name, date and up to three drug rows. inflateContentView looks up the card's views and
 * attaches a tap handler that opens the prescription details page. bindContentView copies the
 * attachment into those views and records its order number in presNo. The handler reads that field
 * when tapped, not when it is attached, so it uses the order number from the latest bind.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.business.session.extension.Prescription2Attachment;
import com.alvovan.ih.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.widget.webview.BrowserActivity;

public class MsgViewChuFang2 extends MsgViewHolderBase {

    private RelativeLayout send_linear;
    private LinearLayout receive_linear;


   private TextView tv_chufang_titlestr;
   private TextView tv_chufang_type_number;
   private LinearLayout ll_to_check_info;
   private RelativeLayout rl_drugs1;
   private RelativeLayout rl_drugs2;
   private RelativeLayout rl_drugs3;
   private TextView tv_drugs1_name;
   private TextView tv_drugs1_number;
   private TextView tv_drugs2_name;
   private TextView tv_drugs2_number;
   private TextView tv_drugs3_name;
   private TextView tv_drugs3_number;
   private TextView tv_jiuzhenren;
   private TextView tv_chufang_date;
   /**
    * Set on each bind that has an attachment and read by the check-info tap handler, so it must be
    * assigned before the user can tap.
    */
   private String presNo;


    public MsgViewChuFang2(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        tv_chufang_titlestr = findViewById(R.id.tv_chufang_titlestr);
        tv_chufang_type_number = findViewById(R.id.tv_chufang_type_number);
        ll_to_check_info = findViewById(R.id.ll_to_check_info);
        // The address is concatenated when the row is tapped, using the current presNo and the
        // shared NimCache.applyDoctorHospitalId rather than values fixed at inflation.
        ll_to_check_info.setOnClickListener(view -> {
            BrowserActivity.start(context, "https://rx-prescription-mobile.example/index.html?fromPage=prescriptiondetail&id="+ presNo+"&applyDoctorHospitalId="+ NimCache.applyDoctorHospitalId+"&origin=INTERNET_STANDARD_CONSULTATION","");
            Log.e("yunslog", "https://rx-prescription-mobile.example/index.html?fromPage=prescriptiondetail&id="+ presNo+"&applyDoctorHospitalId="+ NimCache.applyDoctorHospitalId+"&origin=INTERNET_STANDARD_CONSULTATION");
        });
        rl_drugs1 = findViewById(R.id.rl_drugs1);
        rl_drugs2 = findViewById(R.id.rl_drugs2);
        rl_drugs3 = findViewById(R.id.rl_drugs3);
        tv_drugs1_name = findViewById(R.id.tv_drugs1_name);
        tv_drugs1_number = findViewById(R.id.tv_drugs1_number);
        tv_drugs2_name = findViewById(R.id.tv_drugs2_name);
        tv_drugs2_number = findViewById(R.id.tv_drugs2_number);
        tv_drugs3_name = findViewById(R.id.tv_drugs3_name);
        tv_drugs3_number = findViewById(R.id.tv_drugs3_number);
        tv_jiuzhenren = findViewById(R.id.tv_jiuzhenren);
        tv_chufang_date = findViewById(R.id.tv_chufang_date);
    }

    @Override
    public void bindContentView() {
        Prescription2Attachment attachment = (Prescription2Attachment) message.getAttachment();
        // Returns before touching any view, so a bind without an attachment leaves the card and
        // presNo showing the previous message's data.
        if (attachment == null) {
            return;
        }
       presNo =  attachment.getOrderNo();
        // The number shown is the attachment's own num field, independent of how many drug entries
        // are present; num 4 with one entry still reads 共4种药品.
        tv_chufang_type_number.setText("共"+attachment.getNum()+"种药品");
        // Empty name or time clears the existing text.
        if (!TextUtils.isEmpty(attachment.getPatientName())){
            tv_jiuzhenren.setText(attachment.getPatientName());

        }else {
            tv_jiuzhenren.setText("");
        }
        if (!TextUtils.isEmpty(attachment.getPresTime())){
            tv_chufang_date.setText(attachment.getPresTime());
        }else {
            tv_chufang_date.setText("");
        }
        // Rows are reset to visible before filling because a prior bind may have set them to GONE.
        // A missing or empty array leaves all three hidden.
        if (attachment.getDrugs()!=null && attachment.getDrugs().size()>0){
            rl_drugs1.setVisibility(View.VISIBLE);
            rl_drugs2.setVisibility(View.VISIBLE);
            rl_drugs3.setVisibility(View.VISIBLE);
            JSONObject jsonObject = attachment.getDrugs().getJSONObject(0);
            String spec = jsonObject.getString("spec");
            // Empty or null spec is replaced with empty text, so a drug named B with no spec
            // displays as B plus a space.
            if (TextUtils.isEmpty(spec)){
                spec = "";
            }
            tv_drugs1_name.setText(jsonObject.getString("drugName")+" " +spec);
            tv_drugs1_number.setText(""+jsonObject.getInteger("drugNum"));

            // Only one entry means rows 2 and 3 are hidden here; the next check then hides row 3 a
            // second time.
            if (attachment.getDrugs().size()>1){
                JSONObject jsonObject2 = attachment.getDrugs().getJSONObject(1);
                String spec2 = jsonObject2.getString("spec");
                if (TextUtils.isEmpty(spec2)){
                    spec2 = "";
                }
                tv_drugs2_name.setText(jsonObject2.getString("drugName")+" " +spec2);
                tv_drugs2_number.setText(""+jsonObject2.getInteger("drugNum"));
            }else {
                rl_drugs2.setVisibility(View.GONE);
                rl_drugs3.setVisibility(View.GONE);
            }

            // A third row is filled only when there are at least three entries. Any entries past
            // the third are ignored.
            if (attachment.getDrugs().size()>2){
                JSONObject jsonObject3 = attachment.getDrugs().getJSONObject(2);
                String spec3 = jsonObject3.getString("spec");
                if (TextUtils.isEmpty(spec3)){
                    spec3 = "";
                }
                tv_drugs3_name.setText(jsonObject3.getString("drugName")+" " +spec3);
                tv_drugs3_number.setText(""+jsonObject3.getInteger("drugNum"));
            }else {
                rl_drugs3.setVisibility(View.GONE);
            }
        }else {
            rl_drugs1.setVisibility(View.GONE);
            rl_drugs2.setVisibility(View.GONE);
            rl_drugs3.setVisibility(View.GONE);
        }

    }

    /**
     * 气泡点击事件响应处理
     */
    @Override
    public void onItemClick() {
        // Delegates entirely to the base class. Opening the details page is handled only by the
        // check-info row listener.
        super.onItemClick();
    }

    @Override
    public int getContentResId() {
        // Supplies every view id that inflateContentView looks up.
        return R.layout.msg_chufang_item;
    }
    @Override
    protected boolean isShowBubble() {
        return false;
    }
}
