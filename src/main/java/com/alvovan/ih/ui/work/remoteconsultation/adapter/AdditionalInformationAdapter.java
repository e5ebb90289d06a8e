/*
 * Renders each supplementary-information entry as its text, a creator-and-time line, and a nested
 * four-column grid of its attachment URLs. Every bind builds fresh URL lists and a new
 * WriteInformationAdapter with delete icons hidden. Tapping a thumbnail opens a full-screen image
 * viewer over the same URLs, starting at the tapped position.
 */
package com.alvovan.ih.ui.work.remoteconsultation.adapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvovan.ih.R;
import com.alvovan.ih.http.bean.AttachmentListBean;
import com.alvovan.ih.utils.SizeUtil;
import com.alvovan.ih.widget.ImageLoader;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class AdditionalInformationAdapter extends BaseQuickAdapter<AttachmentListBean, BaseViewHolder> implements LoadMoreModule {
    public AdditionalInformationAdapter() {
        super(R.layout.item_additional_information);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttachmentListBean attachmentListBean) {
        helper.setText(R.id.tv_information, attachmentListBean.getAttachDes());
        // Creator name and creation time joined by a single space.
        helper.setText(R.id.tv_bottom, attachmentListBean.getCreateName() + " " + attachmentListBean.getCreateTime());
        //附件列表
        RecyclerView recyclerView = helper.getView(R.id.rv_list);
        // data feeds the grid and fileImg the image viewer, with the same URLs in the same order;
        // both stay empty when the attachment list is null or empty, leaving an empty grid.
        List<String> data = new ArrayList<>();
        List<Object> fileImg = new ArrayList<>();
        if (attachmentListBean.getAttachmentVoList() != null && attachmentListBean.getAttachmentVoList().size() > 0) {
            for (int i = 0; i < attachmentListBean.getAttachmentVoList().size(); i++)  {
                data.add(attachmentListBean.getAttachmentVoList().get(i).getAttachUrl());
                fileImg.add(attachmentListBean.getAttachmentVoList().get(i).getAttachUrl());
            }
        }


        DefaultItemAnimator animator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        // Non-scrolling grid so it grows with its contents inside the outer list.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4) {
            @Override public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // recycled holders already carry the spacing decoration
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.bottom = SizeUtil.dp2px(4);
                    outRect.top = SizeUtil.dp2px(4);
                    outRect.left = SizeUtil.dp2px(4);
                    outRect.right = SizeUtil.dp2px(4);
                }
            });
        }


        // A new adapter per bind, so the click listener below captures this item's own fileImg
        // list.
        WriteInformationAdapter adapter = new WriteInformationAdapter();
        adapter.setAnimationEnable(true);
        adapter.setShowDeleteImg(false);
        // Only the image view is registered, and delete icons are hidden, so attachments here can
        // be viewed but not removed.
        adapter.addChildClickViewIds(R.id.iv_cases);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.iv_cases) {
                XPopup.Builder builder = new XPopup.Builder(getContext());
                // The tapped view is the viewer's source image and position indexes fileImg, which
                // holds the same URLs as the grid; the background is rgb(32, 36, 46).
                builder.asImageViewer((ImageView) view, position, fileImg, true, true, -1, -1, -1,
                        true, Color.rgb(32, 36, 46), (popupView, position1) -> {
                        }, new ImageLoader(), null).show();
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setList(data);


    }
}
