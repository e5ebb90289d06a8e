package com.alvovan.ih.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.alvovan.ih.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

import java.io.File;

/**
 * The thumbnail of an image message: from thumbFromSourceFile when the file is on the device, else
 * from its address.
 */
public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {

    private ImageView thumbnail;

    public MsgViewHolderThumbBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    protected abstract String thumbFromSourceFile(String path);

    @Override
    public void inflateContentView() {
        thumbnail = findImageView(view);
        if (thumbnail == null && view instanceof ViewGroup) {
            // The layout has no image view: add one
            thumbnail = new ImageView(context);
            int size = ScreenUtil.dip2px(120);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((ViewGroup) view).addView(thumbnail, new ViewGroup.LayoutParams(size, size));
        }
    }

    private static ImageView findImageView(View v) {
        if (v instanceof ImageView) {
            return (ImageView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView found = findImageView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void bindContentView() {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        Object source = null;
        if (attachment != null) {
            String path = attachment.getPath();
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                String thumb = thumbFromSourceFile(path);
                source = thumb == null ? null : new File(thumb);
            } else if (!TextUtils.isEmpty(attachment.getUrl())) {
                source = attachment.getUrl();
            }
        }
        Glide.with(thumbnail).load(source)
                .placeholder(R.drawable.nim_image_placeholder)
                .error(R.drawable.nim_image_placeholder)
                .into(thumbnail);
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }
}
