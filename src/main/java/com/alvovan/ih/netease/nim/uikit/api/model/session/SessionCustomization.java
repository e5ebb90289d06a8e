package com.alvovan.ih.netease.nim.uikit.api.model.session;

import android.app.Activity;
import android.content.Intent;

import com.alvovan.ih.netease.nim.uikit.business.session.activity.BaseMessageActivity;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 聊天界面定制：随 Intent 传给聊天界面，所以可序列化
 */
public abstract class SessionCustomization implements Serializable {

    /**
     * 从聊天界面选图片时用的请求码
     */
    public static final int REQUEST_PICK_IMAGE = 0x4c01;

    /**
     * 聊天界面收到的页面结果：选中的图片交给聊天界面发出
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra("select_result");
        if (paths != null && activity instanceof BaseMessageActivity) {
            ((BaseMessageActivity) activity).sendImages(paths);
        }
    }

    /**
     * 由贴图包名和图名生成贴图消息的附件
     */
    public abstract MsgAttachment createStickerAttachment(String category, String item);
}
