/*
 * Renders and handles the group rows of the patient tree. convert shows the group name with its
 * patient count and sets the arrow angle instantly; a click asks the adapter to expand or collapse
 * with payload 110, which routes the rebind through the payload overload so the arrow rotates with
 * animation instead of snapping.
 */
package com.alvovan.ih.ui.patient.adapter.node.tree.provider;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.PatientGroupBean;
import com.alvovan.ih.ui.patient.adapter.entity.node.tree.FirstNode;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class FirstProvider extends BaseNodeProvider {

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode data) {
        PatientGroupBean.CurrentGroupVoListDTO node = ((FirstNode) data).getGroup();
        // A null patient list is shown as a count of 0 in the title.
        int size = 0;
        if (node.getPatientItemInfoList() != null) {
            size = node.getPatientItemInfoList().size();
        }
        helper.getView(R.id.ll_patient_title).setVisibility(View.VISIBLE);
        helper.setText(R.id.tv_patient_grouping, node.getGroupName() + "（" + size + "）");
        helper.setImageResource(R.id.iv_patient_arrow, R.drawable.icon_triangle_fold2);
        setArrowSpin(helper, data, false);


    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode data, @NotNull List<?> payloads) {
        for (Object payload : payloads) {
            // Only payload 110 is acted on; other partial updates leave the row unchanged.
            if (payload instanceof Integer && (int) payload == 110) {
                setArrowSpin(helper, data, true);
            }
        }
    }

    private void setArrowSpin(BaseViewHolder helper, BaseNode data, boolean isAnimate) {
        FirstNode entity = (FirstNode) data;
        ImageView arrow = helper.getView(R.id.iv_patient_arrow);
        // Expanded points the arrow at 90°, collapsed back at 0°; the animated form runs 200ms
        // with deceleration.
        if (entity.isExpanded()) {
            if (isAnimate) {
                ViewCompat.animate(arrow).setDuration(200).setInterpolator(new DecelerateInterpolator()).rotation(90f).start();
            } else {
                arrow.setRotation(90f);
            }
        } else {
            if (isAnimate) {
                ViewCompat.animate(arrow).setDuration(200).setInterpolator(new DecelerateInterpolator()).rotation(0f).start();
            } else {
                arrow.setRotation(0f);
            }
        }
    }

    @Override
    public void onClick(@NotNull BaseViewHolder helper, View view, BaseNode data, int position) {
        // Asks for animation and a notify with payload 110, the value the payload convert above
        // looks for.
        getAdapter().expandOrCollapse(position, true, true, 110);
    }

    @Override
    public int getItemViewType() {
        // View type 1 separates group rows from patient rows, which SecondProvider marks with 2.
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_patient_node;
    }
}
