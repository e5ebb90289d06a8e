// Stand-in for XPopup 2.x (com.lxj.xpopup, not served): the builder of the image viewer.
package com.lxj.xpopup;

import android.content.Context;
import android.widget.ImageView;

import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

public final class XPopup {

    private XPopup() {
    }

    public static final class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * A full-screen viewer of urls opened at currentPosition. Placeholder colour, stroke and
         * radius of -1 keep the defaults.
         */
        public ImageViewerPopupView asImageViewer(ImageView srcView, int currentPosition, List<?> urls,
                                                  boolean isInfinite, boolean isShowPlaceHolder,
                                                  int placeholderColor, int placeholderStroke, int placeholderRadius,
                                                  boolean isShowSaveBtn, int bgColor,
                                                  OnSrcViewUpdateListener srcViewUpdateListener,
                                                  XPopupImageLoader imageLoader,
                                                  OnImageViewerLongPressListener longPressListener) {
            // Builds a Dialog subclass, whereas the library's ImageViewerPopupView is a popup
            // View, not a Dialog.
            return new ImageViewerPopupView(mContext, srcView, currentPosition, urls, isInfinite, isShowPlaceHolder,
                    placeholderColor, placeholderStroke, placeholderRadius, isShowSaveBtn, bgColor,
                    srcViewUpdateListener, imageLoader, longPressListener);
        }
    }
}
