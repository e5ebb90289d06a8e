// Stand-in for AppUpdate's DownloadManager (com.azhon.appupdate, not served in this API): downloads
// the APK with HttpURLConnection on a background thread into the app's external files dir, shows
// the progress in a notification, then starts the package installer on it.
package com.azhon.appupdate.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadManager {

    private static final String CHANNEL = "appupdate";
    private static final int NOTIFY_ID = 0x5aa;
    private static DownloadManager sInstance;

    private final Context mContext;
    private String mApkName = "update.apk";
    private String mApkUrl;
    private int mSmallIcon = android.R.drawable.stat_sys_download;
    private volatile boolean mDownloading;

    private DownloadManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DownloadManager getInstance(Context context) {
        // one per Application: a new Application (process) gets a new manager
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new DownloadManager(context);
        }
        return sInstance;
    }

    public DownloadManager setApkName(String apkName) {
        mApkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        mApkUrl = apkUrl;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        mSmallIcon = smallIcon;
        return this;
    }

    /** Starts the download unless one is running. */
    public void download() {
        if (mApkUrl == null || !mApkUrl.startsWith("http")) {
            Toast.makeText(mContext, "下载地址无效", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mDownloading) {
            return;
        }
        mDownloading = true;
        final String url = mApkUrl;
        final File apk = apkFile(mContext, mApkName);
        new Thread(() -> {
            try {
                fetch(url, apk);
                notifyProgress(-1, "下载完成，点击安装");
                new Handler(Looper.getMainLooper()).post(() -> install(apk));
            } catch (IOException e) {
                notifyProgress(-2, "下载失败: " + e.getMessage());
            } finally {
                mDownloading = false;
            }
        }, "apk-download").start();
    }

    static File apkFile(Context context, String name) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new File(dir, new File(name).getName());
    }

    private void fetch(String url, File apk) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLength();
            File part = new File(apk.getPath() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[16384];
                long done = 0;
                int last = -1, n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != last) {
                        last = percent;
                        notifyProgress(percent, "正在下载 " + percent + "%");
                    }
                }
            }
            if (apk.exists() && !apk.delete() || !part.renameTo(apk)) {
                throw new IOException("cannot write " + apk);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** percent 0-100 while downloading, -1 when done, -2 on failure. */
    private void notifyProgress(int percent, String text) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "应用更新", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(mContext, CHANNEL);
        } else {
            builder = new Notification.Builder(mContext);
        }
        builder.setSmallIcon(mSmallIcon).setContentTitle(mApkName).setContentText(text).setOnlyAlertOnce(true);
        if (percent >= 0) {
            builder.setProgress(100, percent, false).setOngoing(true);
        } else {
            builder.setAutoCancel(true);
        }
        try {
            manager.notify(NOTIFY_ID, builder.build());
        } catch (SecurityException e) {
            // notifications not allowed: the download goes on without them
        }
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? ApkProvider.uriFor(mContext, apk) : Uri.fromFile(apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mContext.startActivity(intent);
        } catch (RuntimeException e) {
            Toast.makeText(mContext, "无法打开安装程序", Toast.LENGTH_SHORT).show();
        }
    }
}
