/*
 * Each public method fills a Glide RequestOptions with a transform and one drawable used as both
 * placeholder and error image, then hands it to load. load skips a null view or a view whose
 * context leads to a destroyed activity. Otherwise it starts a Glide request bound to the view.
 * Overloads without a placeholder or radius pass on a shared default.
 */
package com.alvovan.ih.manager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.alvovan.ih.R;
import com.alvovan.ih.utils.SizeUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images (a URL, a drawable or colour resource id, a Bitmap) into image views, with a
 * placeholder shown while loading and when the load fails.
 */
public class GlideManager {

    /**
     * In dp, turned into pixels with SizeUtil.dp2px, and doubled for the logo variant.
     */
    private static final float DEFAULT_RADIUS_DP = 4;

    public static void loadImg(Object model, ImageView view) {
        loadImg(model, view, R.drawable.fast_shape_placeholder_common);
    }

    public static void loadImg(Object model, ImageView view, @DrawableRes int placeholder) {
        load(model, view, new RequestOptions().placeholder(placeholder).error(placeholder));
    }

    public static void loadRoundImg(Object model, ImageView view) {
        loadRoundImg(model, view, SizeUtil.dp2px(DEFAULT_RADIUS_DP));
    }

    /** Centre-cropped with rounded corners of the given radius in pixels. */
    public static void loadRoundImg(Object model, ImageView view, float radius) {
        loadRoundImg(model, view, radius, R.drawable.fast_shape_placeholder_round);
    }

    public static void loadRoundImg(Object model, ImageView view, float radius, @DrawableRes int placeholder) {
        // Cropping runs before rounding so the corners sit on the cropped image. Glide's
        // RoundedCorners rejects a radius of 0, so a radius of 0.4 px, which rounds to 0, is
        // raised to 1.
        load(model, view, new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(Math.max(1, Math.round(radius))))
                .placeholder(placeholder).error(placeholder));
    }

    /** A logo: shown whole (not cropped), with rounded corners. */
    public static void loadRoundImg2(String url, ImageView view) {
        // FitCenter keeps the whole image, so the corners round the scaled image's own edges,
        // which may lie inside the view.
        load(url, view, new RequestOptions()
                .transform(new FitCenter(), new RoundedCorners(SizeUtil.dp2px(DEFAULT_RADIUS_DP * 2)))
                .placeholder(R.drawable.fast_shape_placeholder_round).error(R.drawable.fast_shape_placeholder_round));
    }

    public static void loadCircleImg(Object model, ImageView view) {
        loadCircleImg(model, view, R.drawable.fast_shape_placeholder_circle);
    }

    public static void loadCircleImg(Object model, ImageView view, @DrawableRes int placeholder) {
        load(model, view, new RequestOptions().transform(new CircleCrop()).placeholder(placeholder).error(placeholder));
    }

    private static void load(Object model, ImageView view, RequestOptions options) {
        if (view == null || isDestroyed(view.getContext())) {
            return;
        }
        // with(view) ties the request to the view's fragment or activity, so the request stops
        // when that screen goes away.
        Glide.with(view).load(model).apply(options).into(view);
    }

    /** Glide refuses loads for a destroyed activity; such a load is skipped. */
    private static boolean isDestroyed(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found; an application or other
        // non-activity context returns false and the load goes ahead.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                return activity.isDestroyed();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }
}
