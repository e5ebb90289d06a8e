/*
 * Relative layout that swallows every move event before its children can see it. Down, cancel and
 * all other events pass through the normal dispatch. The flag set by a move is cleared in the same
 * call, so each move event is handled on its own and nothing carries over to the next event.
 */
package com.alvovan.ih.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptRelativeLayout extends RelativeLayout {
    String TAG = "yunslog";

    private boolean mIntercept = true;

    private boolean isMove = false;

    public InterceptRelativeLayout(Context context) {
        super(context);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "dispatchTouchEvent action:ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                isMove = true;
                Log.d(TAG, "dispatchTouchEvent action:ACTION_MOVE");
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.d(TAG, "dispatchTouchEvent action:ACTION_CANCEL");
                break;
        }

        // Returning true reports the move as consumed without calling super, so neither the
        // children nor this layout's own touch handling ever receive it.
        if (isMove) {
            isMove = false;
            return true;
        } else {

            return super.dispatchTouchEvent(ev);
        }
    }


    public void setIntercept(boolean intercept) {
        this.mIntercept = intercept;
    }

}
