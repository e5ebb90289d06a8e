/*
 * Image loader for the popup library that draws pictures through Glide at their original size and,
 * on request, downloads an image and returns the cached file.
 */
package com.alvovan.ih.widget;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;

public class ImageLoader implements XPopupImageLoader {
    int unit10M = 10485760;

    private RequestOptions buildOptions() {
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        return options;
    }


    @Override
    public void loadImage(int position, @NonNull Object url, @NonNull ImageView imageView) {
        //必须指定Target.SIZE_ORIGINAL，否则无法拿到原图，只能拿到缩略图
        Glide.with(imageView).load(url).apply(new RequestOptions().override(Target.SIZE_ORIGINAL)).into(imageView);
    }


    @Override
    public File getImageFile(@NonNull Context context, @NonNull Object uri) {
        File file = null;
        try {
            // Blocks the calling thread until Glide finishes the download. Any exception is
            // printed and the method returns null, so callers must handle a null file.
            file = Glide.with(context).downloadOnly().load(uri).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }


}
