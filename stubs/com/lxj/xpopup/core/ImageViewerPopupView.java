// Stand-in for XPopup's ImageViewerPopupView (com.lxj.xpopup, not served): a full-screen Dialog with
// a ViewPager of the images, loaded through the caller's XPopupImageLoader, a "2/5" indicator and
// an optional save button that copies the image into the app's Pictures folder.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageViewerPopupView extends Dialog {

    private static final int LOOPS = 200;
    private final List<Object> mUrls;
    private final boolean mInfinite;
    private final XPopupImageLoader mLoader;
    private final OnSrcViewUpdateListener mSrcViewUpdateListener;
    private final OnImageViewerLongPressListener mLongPressListener;
    private final ViewPager mPager;
    private final TextView mIndicator;

    public ImageViewerPopupView(Context context, ImageView srcView, int currentPosition, List<?> urls,
                                boolean isInfinite, boolean isShowPlaceHolder, int placeholderColor,
                                int placeholderStroke, int placeholderRadius, boolean isShowSaveBtn, int bgColor,
                                OnSrcViewUpdateListener srcViewUpdateListener, XPopupImageLoader imageLoader,
                                OnImageViewerLongPressListener longPressListener) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // srcView and the placeholder settings serve the zoom transition from the source view,
        // which this viewer does not play: it opens full screen at once
        mUrls = urls == null ? new ArrayList<>() : new ArrayList<>(urls);
        mInfinite = isInfinite && mUrls.size() > 1;
        mLoader = imageLoader;
        mSrcViewUpdateListener = srcViewUpdateListener;
        mLongPressListener = longPressListener;
        float density = context.getResources().getDisplayMetrics().density;

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(bgColor);
        mPager = new ViewPager(context);
        mPager.setAdapter(new Adapter());
        root.addView(mPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mIndicator = new TextView(context);
        mIndicator.setTextColor(0xFFFFFFFF);
        mIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int margin = Math.round(16 * density);
        FrameLayout.LayoutParams ilp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        ilp.setMargins(margin, margin, margin, margin);
        root.addView(mIndicator, ilp);
        if (isShowSaveBtn) {
            TextView save = new TextView(context);
            save.setText("保存");
            save.setTextColor(0xFFFFFFFF);
            save.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            save.setPadding(margin / 2, margin / 4, margin / 2, margin / 4);
            save.setOnClickListener(v -> save());
            FrameLayout.LayoutParams slp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
            slp.setMargins(margin, margin, margin, margin);
            root.addView(save, slp);
        }
        setContentView(root);

        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int real = realPosition(position);
                updateIndicator(real);
                if (mSrcViewUpdateListener != null) {
                    mSrcViewUpdateListener.onSrcViewUpdate(ImageViewerPopupView.this, real);
                }
            }
        });
        int start = Math.max(0, Math.min(currentPosition, mUrls.size() - 1));
        mPager.setCurrentItem(mInfinite ? mUrls.size() * (LOOPS / 2) + start : start, false);
        updateIndicator(start);
    }

    private int realPosition(int position) {
        return mUrls.isEmpty() ? 0 : position % mUrls.size();
    }

    private void updateIndicator(int real) {
        mIndicator.setText(mUrls.size() > 1 ? (real + 1) + "/" + mUrls.size() : "");
    }

    private void save() {
        if (mUrls.isEmpty() || mLoader == null) {
            return;
        }
        Context context = getContext().getApplicationContext();
        Object url = mUrls.get(realPosition(mPager.getCurrentItem()));
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String message;
            try {
                File file = mLoader.getImageFile(context, url);
                if (file == null || !file.isFile()) {
                    throw new IllegalStateException("no image file");
                }
                // The copy stays in the app's own folder and is not added to the gallery. The
                // library saves the image into the shared photo album.
                File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (dir == null) {
                    dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
                }
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IllegalStateException("no folder " + dir);
                }
                String name = file.getName();
                String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
                File out = new File(dir, "image_" + System.currentTimeMillis() + ext);
                try (InputStream in = new FileInputStream(file); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
                message = "已保存到" + out.getAbsolutePath();
            } catch (Exception e) {
                message = "保存失败";
            }
            String text = message;
            main.post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
        }).start();
    }

    private final class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mInfinite ? mUrls.size() * LOOPS : mUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            int real = realPosition(position);
            // A plain ImageView shows each image, so it cannot be pinch-zoomed or dragged down to
            // close. The library's viewer uses a zoomable photo view for both.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (mLoader != null) {
                mLoader.loadImage(real, mUrls.get(real), imageView);
            }
            imageView.setOnClickListener(v -> dismiss());
            imageView.setOnLongClickListener(v -> {
                if (mLongPressListener == null) {
                    return false;
                }
                mLongPressListener.onLongPressed(ImageViewerPopupView.this, real);
                return true;
            });
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
