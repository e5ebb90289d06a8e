// Stand-in for XPopup's OnImageViewerLongPressListener (com.lxj.xpopup, not served).
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface OnImageViewerLongPressListener {

    void onLongPressed(ImageViewerPopupView popupView, int position);
}
