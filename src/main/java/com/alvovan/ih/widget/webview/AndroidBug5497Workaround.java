/*
 * Resizes an activity's content view so the visible part stays above the soft keyboard.
 * assistActivity creates an instance that listens for global layout on the first child of
 * android.R.id.content. On each layout pass, computeUsableHeight measures the visible window
 * frame. possiblyResizeChildOfContent then sets that child's height to the visible height or to
 * the root height minus the status bar, and requests a new layout. Call it only after the content
 * view is set, because it reads the content's first child.
 */
package com.alvovan.ih.widget.webview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/*
 * 安卓bug，在键盘弹出遮住EditText的
 */
public class AndroidBug5497Workaround {
    // 当前类的全局变量
    private static final String TAG = AndroidBug5497Workaround.class.getSimpleName();

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    private View mChildOfContent;   // 设置的部分，根据ChildOfContent的变化动态改变界面大小
    /**
     * Starts at 0, so the first measured non-zero height always triggers a resize.
     */
    private int usableHeightPrevious;   // 变化前的界面大小
    private FrameLayout.LayoutParams frameLayoutParams;
    private Activity activity;  //启动的界面
    private int statusBarHeight;    // 状态栏的高度

    public static void assistActivity(Activity activity) {
        // The new instance is not stored here; it stays reachable through the layout listener its
        // constructor registers.
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {

        this.activity = activity;
        FrameLayout content = activity.findViewById(android.R.id.content);    // 得到当前界面
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // The cast relies on the child's parent being a FrameLayout; height changes to these
        // params take effect on the next requestLayout.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    // 界面变化时中改变界面的显示大小
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Skipping unchanged heights also stops a loop: the requestLayout below causes another
        // layout pass, which reports the same height.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: root 2000 px and visible 1200 px give a difference of 800, which is more
            // than 500, so the keyboard branch is taken; visible 1940 px gives 60, so the hidden
            // branch is taken.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightNow;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard - statusBarHeight;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    // 计算当前界面的大小
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Updated on every measurement, before possiblyResizeChildOfContent reads it for the
        // hidden-keyboard height.
        statusBarHeight = r.top;    // 状态栏的高度
        return (r.bottom - r.top);
    }

}
