/*
 * Binds patient rows for a selectable patient list. Each row shows the name with the search
 * keyword highlighted, the illness note, and either a group line or a flow of tag chips depending
 * on showType. It also shows a rounded avatar, gender, age and a checkbox that reflects whether
 * the patient is already added or selected. The keyword and list setters call notifyDataSetChanged
 * so visible rows are rebound. isItemHeader and getGroupName read the separately held dataList by
 * first letter, so that list must match the rows shown for section headers to be right.
 */
package com.alvovan.ih.ui.patient.tag.adapter;

import android.graphics.Outline;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.AddPatientListBean;
import com.alvovan.ih.manager.GlideManager;
import com.alvovan.widget.view.AutoFlowLayout;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddPatientAdapter extends BaseQuickAdapter<AddPatientListBean, BaseViewHolder> {

    /**
     * Read in convert; the setter does not refresh, so a change appears only on rows bound
     * afterwards.
     */
    private boolean showDivider = false;
    /**
     * A value of 1 shows the group line; any other value hides it and shows the tag flow instead.
     */
    private int showType = 1;
    /**
     * Backs getGroupName; the constructor sets it to the same list given to the adapter, and
     * setDataList replaces it.
     */
    private List<AddPatientListBean> dataList;

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
    private String keyName;

    private String mGroupname;
    /**
     * A non-empty keyword makes convert highlight its matches in names; rebinding every row
     * applies it at once.
     */
    public void setKeyName(String keyName) {
        this.keyName = keyName;
        notifyDataSetChanged();
    }

    public void setDataList(List<AddPatientListBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public AddPatientAdapter(int layoutResId, List<AddPatientListBean> data, String groupName, int showType) {
        super(layoutResId, data);
        this.dataList = data;
        this.showType = showType;
        this.mGroupname = groupName;

    }

    @Override
    protected void convert(BaseViewHolder holder, AddPatientListBean bean) {
        //设置数据
        String patientName = bean.getName();

        // Highlighting needs both a name and a keyword; otherwise the plain name is shown, or an
        // unnamed-patient placeholder when the name is null.
        if (!TextUtils.isEmpty(patientName) && !TextUtils.isEmpty(keyName)) {
            holder.setText(R.id.tvPatientName, matcherSearchText(this.getContext().getResources().getColor(R.color.FF00AE66), patientName, keyName));
        } else {
            holder.setText(R.id.tvPatientName, bean.getName() == null ? "未实名患者" : bean.getName());
        }
        holder.setText(R.id.tvNotes, bean.getIllnessDescription()==null?"":bean.getIllnessDescription());

        if (showType == 1){
            holder.getView(R.id.tvGroup).setVisibility(View.VISIBLE);
            holder.getView(R.id.afl_cotent).setVisibility(View.GONE);
            // A null group name leaves the line empty rather than showing the label prefix on its
            // own.
            holder.setText(R.id.tvGroup, bean.getGroupName()==null?"":"所在分组：" + bean.getGroupName());
        }else {
            holder.getView(R.id.tvGroup).setVisibility(View.GONE);
            holder.getView(R.id.afl_cotent).setVisibility(View.VISIBLE);
            //标签
            AutoFlowLayout autoFlowLayout = (AutoFlowLayout) holder.getView(R.id.afl_cotent);
            if (bean.getAssociatedLabelNameList()!=null&&bean.getAssociatedLabelNameList().size()>0) {
                autoFlowLayout.setVisibility(View.VISIBLE);
                holder.getView(R.id.viewLine).setVisibility(View.GONE);
                // Holders are reused, so chips from a previously bound patient are removed before
                // this patient's tags are added.
                autoFlowLayout.clearViews();
                LayoutInflater mInflater = LayoutInflater.from(getContext());
                for (int i = 0; i < bean.getAssociatedLabelNameList().size(); i++) {
                    View view = mInflater.inflate(R.layout.item_flow, null);
                    TextView textView = view.findViewById(R.id.tv_attr_tag);
                    textView.setText(bean.getAssociatedLabelNameList().get(i));
                    autoFlowLayout.addView(view);
                }
                autoFlowLayout.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {

                    }
                });

            } else {
                autoFlowLayout.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the separator's space in the layout when there
                // are no tags.
                holder.getView(R.id.viewLine).setVisibility(View.INVISIBLE);
            }
        }

        holder.setVisible(R.id.divider, showDivider);
        ImageView imgIcon = holder.getView(R.id.imgIcon);
        // Outline clipping exists only from API 21, so older devices show the avatar unrounded.
        if (Build.VERSION.SDK_INT >= 21) {
            imgIcon.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    //这里的参数4是弧度半径，可以根据自己的UI需求进行调整
                    float radius = 4 * getContext().getResources().getDisplayMetrics().density;
                    // The radius is 4 dp converted to pixels; at density 3 it is 12 px, applied
                    // over the full view bounds.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            // Without clipping to the outline, the rounded shape would not cut the drawn image.
            imgIcon.setClipToOutline(true);
        }

        //设置一个默认头像
        if (!TextUtils.isEmpty(bean.getIcon())) {
            GlideManager.loadImg(bean.getIcon(), imgIcon);
        } else {
            GlideManager.loadImg(R.drawable.default_patient, imgIcon);
        }
        // Only gender 1 shows male; every other value, including 0, is shown as female.
        if (bean.getGender() == 1) {
            holder.setText(R.id.tvSex, "男");
            holder.setBackgroundResource(R.id.tvSex, R.drawable.boy_round);
            holder.setTextColor(R.id.tvSex, this.getContext().getResources().getColor(R.color.boy_blue));
        } else {
            holder.setText(R.id.tvSex, "女");
            holder.setBackgroundResource(R.id.tvSex, R.drawable.girl_round);
            holder.setTextColor(R.id.tvSex, this.getContext().getResources().getColor(R.color.girl_red));
        }
        holder.setText(R.id.tvAge, bean.getAge() + "岁");

        //已添加，不可再选
        if (bean.isIn()) {
            // Already-added patients cannot be tapped and get a disabled checkbox; others show
            // checked or unchecked from isSelect.
            holder.itemView.setClickable(false);
            holder.setBackgroundResource(R.id.imgSelect, R.drawable.button_check_dis);
        } else {
            //未添加，按选中状态显示
            holder.itemView.setClickable(true);
            holder.setBackgroundResource(R.id.imgSelect, bean.isSelect() ? R.drawable.button_check_pre : R.drawable.button_check_nor);
        }
    }

    /**
     * Position is offset by one for a header view, so position 1 maps to dataList index 0 and is
     * always a header. Later rows are headers when their first letter differs from the previous
     * row's. With letters A, A, B: position 2 compares A with A (false), and position 3 compares B
     * with A (true).
     */
    public boolean isItemHeader(int position) {
        if (position - 1 == 0) {//初始的headerView
            return true;
        }
        int i = position - 1;
        //判断两个item是否是同一个分组
        return !(getGroupName(i).equals(getGroupName(i - 1)));
    }

    public String getGroupName(int position) {
        return dataList.get(position).getNameFirstLetter();
    }


    /**
     * Lowercases both text and keyword so matching ignores case, and quotes the keyword so
     * characters like '.' or '+' match literally. Each occurrence is then colored with a span over
     * the original text. For example, text "Li Li" with keyword "li" gets spans at 0–2 and 3–5.
     */
    private SpannableString matcherSearchText(int color, String text, String keyword) {
        SpannableString ss = new SpannableString(text);
        Pattern pattern = Pattern.compile(Pattern.quote(keyword.toLowerCase()));
        Matcher matcher = pattern.matcher(new SpannableString(text.toLowerCase()));
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
