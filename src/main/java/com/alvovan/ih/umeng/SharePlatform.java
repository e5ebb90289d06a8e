package com.alvovan.ih.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.ByteArrayOutputStream;

/**
 * Shares web pages to WeChat: to a friend or to Moments.
 */
public class SharePlatform {

    /** The app's WeChat id (the same one MainActivity registers). */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final int THUMB_SIZE = 120;
    /** WeChat takes thumbnails up to 32 KB. */
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    private static IWXAPI sApi;

    public static void init(Application application) {
        sApi = WXAPIFactory.createWXAPI(application, WX_APP_ID, true);
        sApi.registerApp(WX_APP_ID);
    }

    /**
     * Shares the page webUrl with its title, description and the image at imgUrl as thumbnail
     * (loaded first, off the main thread). WEIXIN_CIRCLE posts to Moments, anything else to a
     * friend.
     */
    public static void shareData(SHARE_MEDIA platform, Context context, String imgUrl, String webUrl,
                                 String title, String description, Activity activity) {
        if (sApi == null) {
            init(activity.getApplication());
        }
        if (!sApi.isWXAppInstalled()) {
            ToastUtils.show("请安装微信后分享");
            return;
        }
        Context appContext = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            byte[] thumb = null;
            try {
                Bitmap bitmap = Glide.with(appContext).asBitmap().load(imgUrl).submit(THUMB_SIZE, THUMB_SIZE).get();
                thumb = compress(bitmap);
            } catch (Exception e) {
                // The page is shared without a thumbnail.
                e.printStackTrace();
            }
            byte[] thumbData = thumb;
            main.post(() -> send(platform, webUrl, title, description, thumbData));
        }).start();
    }

    private static void send(SHARE_MEDIA platform, String webUrl, String title, String description, byte[] thumb) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = webUrl;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            message.thumbData = thumb;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = platform == SHARE_MEDIA.WEIXIN_CIRCLE
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (!sApi.sendReq(req)) {
            ToastUtils.show("分享失败");
        }
    }

    /** JPEG bytes of the bitmap, lowering the quality until they fit WeChat's limit. */
    private static byte[] compress(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        do {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > THUMB_MAX_BYTES && quality > 10);
        return out.toByteArray();
    }
}
