/*
 * Binds one patient row per AddPatientListBean: the name, with each case-insensitive occurrence of
 * keyName tinted, the illness note, either a group line or a row of label tags depending on
 * showType, a rounded avatar, a gender badge and the age. Alongside the adapter's own data it
 * keeps dataList, which isItemHeader and getGroupName read to decide where first-letter sections
 * start, so setDataList must be called whenever that list changes. setKeyName and setDataList both
 * trigger a full rebind through notifyDataSetChanged.
 */
package com.alvovan.ih.ui.patient.adapter;

import android.graphics.Outline;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.AddPatientListBean;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.ih.utils.SizeUtil;
import com.alvovan.widget.view.AutoFlowLayout;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AllPatientAdapter extends BaseQuickAdapter<AddPatientListBean, BaseViewHolder> {

    private String mGroupname;
    private boolean showDivider = false;
    /**
     * 1 shows the group line and hides the tag flow; any other value does the reverse.
     */
    private int showType = 1;
    private List<AddPatientListBean> dataList;

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    /**
     * Search keyword to highlight in names; null or empty turns highlighting off in convert.
     */
    private String keyName;

    public void setKeyName(String keyName) {
        this.keyName = keyName;
        notifyDataSetChanged();
    }

    public void setDataList(List<AddPatientListBean> data) {
        this.dataList = data;
        notifyDataSetChanged();
    }

    /**
     * The same list is handed to the base adapter and kept as dataList, so both start out as one
     * object.
     */
    public AllPatientAdapter(int layoutId, @Nullable List<AddPatientListBean> datas, String mGroupname, int showType) {
        super(layoutId, datas);
        this.dataList = datas;
        this.showType = showType;
        this.mGroupname = mGroupname;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AddPatientListBean item) {
        String name = item.getName();
        // Highlighting needs both a non-empty name and a non-empty keyword; otherwise the plain
        // name is shown, with the placeholder text only when the name is null, so an empty name
        // stays empty.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(keyName)) {
            helper.setText(R.id.tvPatientName, matcherSearchText(getContext().getResources().getColor(R.color.FF00AE66), name, keyName));
        } else {
            helper.setText(R.id.tvPatientName, item.getName() == null ? "未实名患者" : item.getName());
        }
        TextView view = helper.getView(R.id.tvNotes);
        if (TextUtils.isEmpty(item.getIllnessDescription())) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            helper.setText(R.id.tvNotes, item.getIllnessDescription() == null ? "" : item.getIllnessDescription());
        }
        if (showType == 1) {
            helper.getView(R.id.tvGroup).setVisibility(View.VISIBLE);
            helper.getView(R.id.afl_cotent).setVisibility(View.GONE);
            helper.setText(R.id.tvGroup, item.getGroupName() != null ? "所在分组：" + item.getGroupName() : "");
        } else {
            helper.getView(R.id.tvGroup).setVisibility(View.GONE);
            helper.getView(R.id.afl_cotent).setVisibility(View.VISIBLE);
            AutoFlowLayout afl_cotent = helper.getView(R.id.afl_cotent);
            // Rows are recycled, so old tags are cleared before one item_flow view is inflated per
            // label; the split view is hidden when tags exist and made INVISIBLE, keeping its
            // space, when there are none.
            if (item.getAssociatedLabelNameList() != null && item.getAssociatedLabelNameList().size() > 0) {
                afl_cotent.setVisibility(View.VISIBLE);
                helper.getView(R.id.split).setVisibility(View.GONE);
                afl_cotent.clearViews();
                LayoutInflater inflater = LayoutInflater.from(getContext());
                for (int i = 0; i < item.getAssociatedLabelNameList().size(); i++) {
                    View convertView = inflater.inflate(R.layout.item_flow, null);
                    TextView tvQuestion = convertView.findViewById(R.id.tv_attr_tag);
                    tvQuestion.setText(item.getAssociatedLabelNameList().get(i));
                    afl_cotent.addView(convertView);
                }
                afl_cotent.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index, View itemView) {
                    }
                });
            } else {
                afl_cotent.setVisibility(View.GONE);
                helper.getView(R.id.split).setVisibility(View.INVISIBLE);
            }
        }
        ImageView imgIcon = helper.getView(R.id.imgIcon);
        // Clipping the avatar to a rounded outline needs API 21; the radius is 4dp in pixels, e.g.
        // density 3 gives 12px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imgIcon.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    float radius = getContext().getResources()
                            .getDisplayMetrics().density * 4;//圆角的半径
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                            radius);
                }
            });
            imgIcon.setClipToOutline(true);
        }
        // An empty or null icon URL falls back to the default patient drawable.
        if (!TextUtils.isEmpty(item.getIcon())) {
            GlideManager.loadRoundImg(item.getIcon(), imgIcon, SizeUtil.dp2px(2));
        } else {
            GlideManager.loadImg(R.drawable.default_patient, imgIcon);
        }
        // Only gender 1 is treated as male; every other value renders with the female label and
        // colours.
        if (item.getGender() == 1) {
            helper.setText(R.id.tvSex, "男");
            helper.setBackgroundResource(R.id.tvSex, R.drawable.boy_round);
            helper.setTextColor(R.id.tvSex, getContext().getResources().getColor(R.color.boy_blue));
        } else {
            helper.setText(R.id.tvSex, "女");
            helper.setBackgroundResource(R.id.tvSex, R.drawable.girl_round);
            helper.setTextColor(R.id.tvSex, getContext().getResources().getColor(R.color.girl_red));
        }
        helper.setText(R.id.tvAge, item.getAge() + "岁");

    }

    /**
     * Positions are one ahead of dataList indexes: position 1 is always a header, and position 3
     * is a header only when entries 2 and 1 have different first letters.
     */
    public boolean isItemHeader(int position) {
        if (position - 1 == 0) {
            return true;
        } else {
            return !getGroupName(position - 1).equals(getGroupName(position - 1 - 1));
        }
    }

    /**
     * Reads the first-letter key from dataList, not from the adapter's bound data.
     */
    public String getGroupName(int position) {
        return dataList.get(position).getNameFirstLetter();
    }

    /**
     * 获取搜索匹配后的文字
     */
    private SpannableString matcherSearchText(int color, String text, String keyWord) {
        SpannableString ss = new SpannableString(text);
        // Lowercases both sides so matching ignores case, and quotes the keyword so characters
        // like '.' or '+' match literally; each match's offsets are applied to the original-case
        // text, e.g. text "Zhang" with keyword "AN" tints offsets 2 to 4.
        Pattern pattern = Pattern.compile(Pattern.quote(keyWord.toLowerCase()));
        Matcher matcher = pattern.matcher(new SpannableString(text.toLowerCase()));
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
