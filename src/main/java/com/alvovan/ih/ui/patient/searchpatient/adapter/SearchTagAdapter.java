/*
 * Binds each tag row. The title is the label name plus its patient count, with every
 * case-insensitive occurrence of keyName coloured. Under the title, the tag's patient names are
 * joined with full-width commas; that line is hidden when the tag has no patients. The owning
 * fragment sets keyName, and matcherSearchText builds the coloured title.
 */
package com.alvovan.ih.ui.patient.searchpatient.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.PatientTagBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchTagAdapter extends BaseQuickAdapter<PatientTagBean.CurrentLabelVoListDTO, BaseViewHolder> implements LoadMoreModule {

    public String keyName = "";

    public SearchTagAdapter() {
        super(R.layout.item_search_tag);
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    @Override
    protected void convert(BaseViewHolder holder, PatientTagBean.CurrentLabelVoListDTO bean) {
        // The count comes from patientItemInfoList and is 0 when that list is null; e.g. label
        // "糖尿病" with 3 entries gives "糖尿病（3）". The count is part of the highlighted text, so a key
        // "3" also colours the digit.
        int length = 0;
        if (null != bean.getPatientItemInfoList()) {
            length = bean.getPatientItemInfoList().size();
        }
        holder.setText(R.id.tv_tag_title, matcherSearchText(getContext().getResources().getColor(R.color.FF00AE66),
                bean.getLabelName() + "（" + length + "）", keyName));
        if (null != bean.getPatientItemInfoList() && bean.getPatientItemInfoList().size() > 0) {
            String name = "";
            // The loop bound comes from patientItemInfoList but the names come from
            // getPatientNameList, so that list needs at least as many entries; names A and B give
            // "A，B".
            for (int i = 0; i < bean.getPatientItemInfoList().size(); i++) {
                if (i != 0) {
                    name += "，";
                }
                name += bean.getPatientNameList().get(i);
            }
            holder.getView(R.id.tv_tag_name).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_tag_name, name);
        } else {
            // Hiding the line here stops a recycled row from still showing the names of the tag it
            // bound before.
            holder.getView(R.id.tv_tag_name).setVisibility(View.GONE);
        }
    }

    //高亮搜索结果
    private SpannableString matcherSearchText(int color, String text, String keyword) {
        SpannableString ss = new SpannableString(text);
        // the keyword is matched literally, not as a regular expression
        Pattern pattern = Pattern.compile(Pattern.quote(keyword.toLowerCase()));
        // The key is lowercased like the text, so matching ignores letter case. Offsets
        // from the lowercased copy go onto the original text, which holds only while lowercasing
        // keeps the length. An empty key yields zero-length matches that colour nothing.
        Matcher matcher = pattern.matcher(new SpannableString(text.toLowerCase()));
        // Each non-overlapping match gets its own span; e.g. key "ab" in "AbXab" colours offsets
        // 0–2 and 3–5.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ss.setSpan(
                    new ForegroundColorSpan(color),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
