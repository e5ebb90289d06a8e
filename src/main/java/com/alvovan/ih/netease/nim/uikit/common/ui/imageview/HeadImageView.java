/*
 * An ImageView that loads an avatar address with Glide and crops it to a circle. It shows a
 * default drawable while loading, on failure and when there is no address.
 */
package com.alvovan.ih.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alvovan.ih.R;

/**
 * A round avatar.
 */
public class HeadImageView extends AppCompatImageView {

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Without an address it shows the default avatar.
     */
    public void loadAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            // Clearing cancels any earlier request on this view, so a load still running cannot
            // later overwrite the default avatar set on the next line.
            Glide.with(this).clear(this);
            setImageResource(R.drawable.nim_avatar_default);
            return;
        }
        Glide.with(this).load(url)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(R.drawable.nim_avatar_default)
                .error(R.drawable.nim_avatar_default)
                .into(this);
    }
}
