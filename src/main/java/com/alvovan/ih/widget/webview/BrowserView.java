package com.alvovan.ih.widget.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * The app's web view: JavaScript and DOM storage on, and it follows the lifecycle of its screen
 * (paused with it, destroyed with it).
 */
public class BrowserView extends WebView implements DefaultLifecycleObserver {

    public BrowserView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        onResume();
        resumeTimers();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        onPause();
        pauseTimers();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        stopLoading();
        clearHistory();
        removeAllViews();
        destroy();
    }

    /**
     * Loads web links in the view itself and hands other schemes (tel:, mailto:, ...) to the
     * system.
     */
    public static class BrowserViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = Uri.parse(url).getScheme();
            if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                return false;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
                // No app takes this link.
            }
            return true;
        }
    }

    /**
     * Chrome client of a browser view; the screen overrides what it shows (title, progress, file
     * chooser).
     */
    public static class BrowserChromeClient extends WebChromeClient {

        public BrowserChromeClient(BrowserView view) {
            view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }
    }
}
