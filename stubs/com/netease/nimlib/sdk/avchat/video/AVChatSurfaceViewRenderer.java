// Stand-in for the NetEase AVChat SDK's video renderer: a plain SurfaceView (no media here).
package com.netease.nimlib.sdk.avchat.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class AVChatSurfaceViewRenderer extends SurfaceView {
    public AVChatSurfaceViewRenderer(Context context) {
        super(context);
    }

    public AVChatSurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
