// Stand-in for XPopup's XPopupImageLoader (com.lxj.xpopup, not served).
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public interface XPopupImageLoader {

    /** Loads the image at position of the viewer into imageView. */
    void loadImage(int position, Object uri, ImageView imageView);

    /** Returns the image as a local file (called off the main thread), or null. */
    File getImageFile(Context context, Object uri);
}
