package com.alvovan.ih.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alvovan.ih.R;
import com.alvovan.ih.widget.dialog.WaitDialog;
import com.aries.ui.view.title.TitleBarView;

import java.util.ArrayList;

/**
 * Base of the app's screens: a title bar over the content of {@link #getLayout()}, then
 * setTitleBar, initView and initData in that order (initData may use the extras read in initView).
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public Activity mContext;
    /** The title bar (id titleBar); its left side goes back. */
    protected TitleBarView titleBar;
    /** The container that holds the screen's own layout. */
    protected View mContentView;

    /** Whether closing the screen slides it out (screens that hand over to another turn it off). */
    protected boolean showFinishAnim = true;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BaseDialog mWaitDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.core_activity_base);
        titleBar = findViewById(R.id.titleBar);
        ViewGroup container = findViewById(R.id.core_content);
        mContentView = container;
        if (getLayout() != 0) {
            LayoutInflater.from(this).inflate(getLayout(), container, true);
        }
        titleBar.setOnLeftTextClickListener(v -> onBackPressed());
        setTitleBar();
        initView();
        initData();
    }

    @LayoutRes
    protected abstract int getLayout();

    protected abstract void setTitleBar();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleBar != null) {
            titleBar.setTitleMainText(title);
        }
    }

    /** The string extra of the starting intent, "" when it has none. */
    public String getString(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }

    public int getInt(String key) {
        return getIntent().getIntExtra(key, 0);
    }

    public double getDouble(String key) {
        return getIntent().getDoubleExtra(key, 0);
    }

    /** The string list extra of the starting intent, empty when it has none. */
    public ArrayList<String> getStringArrayList(String key) {
        ArrayList<String> value = getIntent().getStringArrayListExtra(key);
        return value == null ? new ArrayList<>() : value;
    }

    /** Opens the screen; with finish, this one closes. */
    public void startActivity(Class<? extends Activity> clazz, boolean finish) {
        startActivity(new Intent(this, clazz));
        if (finish) {
            finish();
        }
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public boolean post(Runnable r) {
        return mHandler.post(r);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    /** Shows the loading dialog; one at a time, however many requests wait. */
    public void showLoadingDialog() {
        if (mWaitDialog == null && !isFinishing()) {
            mWaitDialog = new WaitDialog.Builder(this)
                    .setMessage(getString(R.string.common_loading))
                    .create();
            mWaitDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (mWaitDialog != null) {
            if (mWaitDialog.isShowing()) {
                mWaitDialog.dismiss();
            }
            mWaitDialog = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (showFinishAnim) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        dismissLoadingDialog();
        super.onDestroy();
    }
}
