/*
 * Shows a popup that slides in from the top with four titled rows, marks one row as selected and
 * reports the tapped row to the caller. The constructor builds the rows for the starting index
 * through setData. onViewCreated sets up the list and a VisitsAdapter over the shared mtitle list.
 * Each tap rebuilds the rows with the new index, calls the listener and dismisses the popup.
 */
package com.alvovan.ih.widget.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvovan.ih.R;
import com.alvovan.ih.ui.work.visits.adapter.VisitsAdapter;
import com.alvovan.ih.ui.work.visits.bean.VisitsSelectBean;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class VisitsPopup extends BasePopupWindow {
    private RecyclerView rvList;
    private Context context;
    private VisitsAdapter mAdapter;
    /**
     * Shared row list, refilled in place by setData and handed to the adapter; row index 0 to 3 is
     * also the value passed to the listener.
     */
    private ArrayList<VisitsSelectBean> mtitle = new ArrayList<>();
    private int selectIndex = 1;
    private OnSelectListener onSelectListener;

    public VisitsPopup(Context context, OnSelectListener onSelectListener,int selectIndex) {
        super(context);
        this.context = context;
        this.onSelectListener = onSelectListener;
        setData(selectIndex);
    }
    private void setData(int selectIndex){
        // rebuild the list so repeated selections don't append duplicate entries
        mtitle.clear();
        // Always builds exactly four rows, so a selectIndex outside 0..3 leaves every row
        // unselected; for example, -1 gives four rows with select set to false.
        for (int i=0;i<4;i++){
            VisitsSelectBean visitsSelectBean = new VisitsSelectBean();
            if (i==0){
                visitsSelectBean.setTitle(context.getResources().getString(R.string.all_visits));
            }else if (i==1){
                visitsSelectBean.setTitle(context.getResources().getString(R.string.image_visits));
            }else if (i==2){
                visitsSelectBean.setTitle(context.getResources().getString(R.string.voice_visits));
            }else if (i==3){
                visitsSelectBean.setTitle(context.getResources().getString(R.string.video_visits));
            }
            // Only the row whose index equals selectIndex is flagged, so at most one row shows as
            // selected.
            if (i==selectIndex){
                visitsSelectBean.setSelect(true);
            }else {
                visitsSelectBean.setSelect(false);
            }
            mtitle.add(visitsSelectBean);
        }
        // The same mtitle instance is passed again, so the adapter shows the rebuilt flags.
        mAdapter.setList(mtitle);

    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_visits);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.FROM_TOP)
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.TO_TOP)
                .toDismiss();
    }

    @Override
    public void onViewCreated(View contentView) {
        rvList = contentView.findViewById(R.id.rvList);
        ((DefaultItemAnimator)rvList.getItemAnimator()).setSupportsChangeAnimations(false);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new VisitsAdapter();
        mAdapter.setAnimationEnable(true);
        rvList.setAdapter(mAdapter);
        mAdapter.setList(mtitle);
        // The clicked position both rebuilds the selection and becomes the type passed to
        // onSelected, so the row order fixes the type values 0 to 3.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            setData(position);
            onSelectListener.onSelected(position);
            dismiss();
        });

    }
    /**
     * Callback for the chosen row; type is the tapped position, from 0 to 3.
     */
    public interface OnSelectListener{
        void onSelected(int type);
    }

}
