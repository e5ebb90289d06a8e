/*
 * Turns text into a black-and-white QR code bitmap of the requested pixel size with the ZXing
 * writer. The three-argument form passes a null margin to the full form, which checks its input,
 * builds encoding hints, gets a module matrix and copies it pixel by pixel into an ARGB bitmap.
 * Empty content, a size of zero or less, or an encoding failure gives null.
 */
package com.alvovan.ih.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes.
 */
public class QRCodeUtil {

    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        // A null margin leaves the quiet zone to the writer's own default.
        return createQRCodeBitmap(content, width, height, null);
    }

    /**
     * A black-on-white QR code of the content, or null when there is nothing to encode.
     *
     * @param margin the quiet zone in modules ("0" for none, null for the default)
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String margin) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H lets the code survive the most damage, at the cost of more modules for the same
        // content.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        if (!TextUtils.isEmpty(margin)) {
            hints.put(EncodeHintType.MARGIN, margin);
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major order: the pixel at (x, y) sits at y * width + x, which is the
                    // layout setPixels reads with a stride of width.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
