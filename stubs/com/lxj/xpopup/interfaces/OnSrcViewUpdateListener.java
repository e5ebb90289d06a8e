// Stand-in for XPopup's OnSrcViewUpdateListener (com.lxj.xpopup, not served).
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface OnSrcViewUpdateListener {

    /** The viewer turned to position; the caller may point the viewer at another source view. */
    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
