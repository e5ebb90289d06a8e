package com.alvovan.ih.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.alvovan.ih.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File paths and conversions.
 */
public class FileUtil {

    /** Where a report is downloaded to before it is shown (the app's cache). */
    public static String getPdfTemporaryPath(String name) {
        File dir = new File(App.getApp().getCacheDir(), "pdf");
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }

    /** Where a report is saved for the user (the public Download folder). */
    public static String getPdfDownPath(String name) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }

    /** The PNG file the drawn signature is written to. */
    public static String getSignFileAbsolutePath() {
        File dir = new File(App.getApp().getFilesDir(), "sign");
        dir.mkdirs();
        return new File(dir, "sign.png").getAbsolutePath();
    }

    public static boolean copyFile(String src, String dst) {
        if (TextUtils.isEmpty(src) || !new File(src).isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Writes Base64 data (a "data:...;base64," prefix is allowed) to a file. */
    public static boolean base64ToFile(String base64, String path) {
        if (TextUtils.isEmpty(base64) || TextUtils.isEmpty(path)) {
            return false;
        }
        int comma = base64.indexOf(',');
        if (base64.startsWith("data:") && comma > 0) {
            base64 = base64.substring(comma + 1);
        }
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(Base64.decode(base64, Base64.DEFAULT));
            return true;
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The file's bytes as Base64, or "" when it can't be read. */
    public static String imageToBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return Base64.encodeToString(data, 0, off, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
