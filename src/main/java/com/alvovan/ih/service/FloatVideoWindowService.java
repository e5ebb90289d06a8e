/*
 * Shows a small draggable overlay window that stands in for a minimized call screen. onCreate
 * inflates the layout, adds it to the WindowManager at a starting position and looks up its views.
 * A caller then binds through MyBinder and calls initSurface to fill the window with either the
 * remote video renderer or an audio call timer, and may later call switch_video_to_audio. Dragging
 * moves the window by the raw finger delta, while a release within 5 px of the press counts as a
 * tap that posts a MinimizeMsgBean on EventBus. onDestroy stops the timer, removes the window and
 * detaches the remote renderer for the stored account.
 */
package com.alvovan.ih.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.alvovan.ih.utils.NoDoubleClickUtils;
import com.alvovan.ih.widget.event.MinimizeMsgBean;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.greenrobot.eventbus.EventBus;

public class FloatVideoWindowService extends Service {

    private static final String TAG = "FloatVideoWindowService";
    /**
     * Inflated root of the overlay; it is added in initWindow and removed in onDestroy.
     */
    private View mFloatingLayout;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;
    private LayoutInflater inflater;
    private LinearLayout smallSizePreviewLayout;
    private ImageView smallSizePreviewCoverImg;
    /**
     * Last raw finger position, moved forward after each move so that each move applies only its
     * own increment.
     */
    private int mTouchStartX;
    private int mTouchStartY;
    /**
     * Raw press position, kept for the whole gesture so the release can measure total travel.
     */
    private int mTouchStartX_d;
    private int mTouchStartY_d;
    private int mTouchCurrentX;
    private int mTouchCurrentY;
    private Chronometer time;
    /**
     * Remote video renderer, created lazily in initSurface and reused across calls until
     * switch_video_to_audio clears it.
     */
    private AVChatSurfaceViewRenderer smallRender;

    private SessionTypeEnum mSessionTypeEnum;
    /**
     * Account whose remote video is drawn; initSurface sets it and onDestroy uses it to unbind the
     * renderer.
     */
    private String account;
    private RelativeLayout fl_audio;
    private FrameLayout fl_video;

    public class MyBinder extends Binder {
        public FloatVideoWindowService getService() {
            return FloatVideoWindowService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // getService hands the bound caller this instance so it can call initSurface and the other
        // public methods directly.
        return new MyBinder();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // initWindow must run first, because initFloating looks up views inside the layout that
        // initWindow inflates.
        initWindow();
        initFloating();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        time.stop();
        if (mFloatingLayout != null) {
            mWindowManager.removeView(mFloatingLayout);
        }
        // A null renderer detaches this account's remote video from the small window.
        AVChatManager.getInstance().setupRemoteVideoRender(account, null, false, 0);
    }

    private void initWindow() {
        mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wmParams = getParams_2();
        // With LEFT|TOP gravity, x and y are offsets from the top-left corner, which the drag
        // arithmetic relies on.
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        int screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        Log.v(TAG, "screenWidth=" + screenWidth);
        int screenWidth_dip2px = ScreenUtil.dip2px(30.0f);
        Log.v(TAG, "screenWidth_dip2px=" + screenWidth_dip2px);
        // Example: on a 1080 px wide screen where 30 dp is 90 px, x = 1080 - 3 * 90 = 810.
        wmParams.x = screenWidth - 3 * screenWidth_dip2px;
        wmParams.y = 180;
        inflater = LayoutInflater.from(getApplicationContext());
        mFloatingLayout = inflater.inflate(R.layout.alert_float_video_layout, null);
        mWindowManager.addView(mFloatingLayout, wmParams);
    }


    /**
     * Also assigns the wmParams field directly; initWindow then reassigns it to the same object.
     */
    private WindowManager.LayoutParams getParams_2() {
        wmParams = new WindowManager.LayoutParams();

        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays; older releases use
        // the system alert type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        wmParams.format = PixelFormat.TRANSPARENT;

        // Not focusable and not touch-modal, so key focus stays with the app below and touches
        // outside the window reach the windows behind it.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE

                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH

        ;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return wmParams;
    }


    private void initFloating() {
        smallSizePreviewLayout = mFloatingLayout.findViewById(R.id.small_size_preview);
        smallSizePreviewCoverImg = mFloatingLayout.findViewById(R.id.smallSizePreviewCoverImg);
        fl_audio = mFloatingLayout.findViewById(R.id.fl_audio);
        fl_video = mFloatingLayout.findViewById(R.id.fl_video);
        time = mFloatingLayout.findViewById(R.id.avchat_video_timeaaa);
        // The listener sits on the root view, so the whole window acts as the drag handle and the
        // tap target.
        mFloatingLayout.setOnTouchListener(new FloatingListener());
    }


    private class FloatingListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every action returns true, so the gesture is consumed and later move and up events
            // keep arriving.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mTouchStartX = (int) event.getRawX();
                    mTouchStartY = (int) event.getRawY();
                    mTouchStartX_d = (int) event.getRawX();
                    mTouchStartY_d = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mTouchCurrentX = (int) event.getRawX();
                    mTouchCurrentY = (int) event.getRawY();
                    // Example: a start x of 500 and a current x of 520 shift the window 20 px
                    // right; the start then becomes 520.
                    wmParams.x += mTouchCurrentX - mTouchStartX;
                    wmParams.y += mTouchCurrentY - mTouchStartY;
                    mWindowManager.updateViewLayout(mFloatingLayout, wmParams);
                    mTouchStartX = mTouchCurrentX;
                    mTouchStartY = mTouchCurrentY;
                    break;
                case MotionEvent.ACTION_UP:
                    // Uses the larger of the x and y travel; a press at (100,200) released at
                    // (103,198) gives max(3,2) = 3, which counts as a tap.
                    int xx = (Math.max(Math.abs(mTouchStartX_d - (int) event.getRawX()), Math.abs(mTouchStartY_d - (int) event.getRawY())));
                    if (xx <= 5) {
                        //回到大窗显示界面
                        if (NoDoubleClickUtils.isDoubleClick()) {
                            // A tap that the helper flags is consumed without posting the event.
                            return true;
                        }
                        BackToAVActivity();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    private void BackToAVActivity() {
        MinimizeMsgBean minimizeMsgBean = new MinimizeMsgBean();
        minimizeMsgBean.setCode(2);
        minimizeMsgBean.setmSessionTypeEnum(mSessionTypeEnum);
        EventBus.getDefault().post(minimizeMsgBean);
    }

    private void addIntoSmallSizePreviewLayout(SurfaceView surfaceView) {
        // A View can have only one parent, so the renderer is detached from any previous container
        // first; otherwise addView would throw.
        if(surfaceView.getParent()!=null)
        {
            ((ViewGroup)surfaceView.getParent()).removeView(surfaceView);
        }
        smallSizePreviewLayout.addView(surfaceView);
        // Places this surface above other surfaces in the same window, so the video is not hidden
        // behind them.
        surfaceView.setZOrderMediaOverlay(true);

    }



    /**
     * A null bean changes nothing. base is -1 while the call is unanswered; otherwise it is the
     * chronometer base in the elapsedRealtime timebase.
     */
    public void initSurface(MinimizeMsgBean minimizeMsgBean, long base) {
        if (minimizeMsgBean == null) {
            return;
        }
        account = minimizeMsgBean.getAccount();
        mSessionTypeEnum = minimizeMsgBean.getmSessionTypeEnum();
        AVChatType callStateEnum = minimizeMsgBean.getCallStateEnum();
        Log.v(TAG, "callStateEnum=" + callStateEnum);
        if (callStateEnum == AVChatType.VIDEO) {
            fl_video.setVisibility(View.VISIBLE);
            fl_audio.setVisibility(View.GONE);
            AVChatManager.getInstance().setParameter(AVChatParameters.KEY_VIDEO_ROTATE_IN_RENDING, false);
            if (smallRender == null) {
                smallRender = new AVChatSurfaceViewRenderer(getApplicationContext());
            }
            AVChatManager.getInstance().setupRemoteVideoRender(account, smallRender, false, 2);
            addIntoSmallSizePreviewLayout(smallRender);
        } else {
            // Without a base, the audio view shows static text instead of a running timer.
            if (base == -1) {
                fl_video.setVisibility(View.GONE);
                fl_audio.setVisibility(View.VISIBLE);
                time.setText("等待接听");

            } else {
                fl_video.setVisibility(View.GONE);
                fl_audio.setVisibility(View.VISIBLE);
                // Chronometer counts up from base, so the shown duration continues from the full
                // screen's timer.
                time.setBase(base);
                time.start();
            }
        }
    }

    public void setsmallSizePreviewCoverImgViewVISIBLE(boolean visible) {
        // Guarded so that a missing view is silently ignored.
        if (smallSizePreviewCoverImg != null) {
            smallSizePreviewCoverImg.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void switch_video_to_audio(long base) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a looper
        // thread; the swap happens after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(smallRender.getParent()!=null)
                {
                    ((ViewGroup)smallRender.getParent()).removeView(smallRender);
                    // Cleared only when the renderer had a parent; the next video initSurface then
                    // builds a fresh renderer.
                    smallRender = null;
                }
                fl_video.setVisibility(View.GONE);
                fl_audio.setVisibility(View.VISIBLE);
                time.setBase(base);
                time.start();

            }
        }, 1000);

    }

}
