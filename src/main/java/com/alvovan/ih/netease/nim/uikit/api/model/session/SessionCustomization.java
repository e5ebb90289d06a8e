package com.alvovan.ih.netease.nim.uikit.api.model.session;

import android.app.Activity;
import android.content.Intent;

import com.alvovan.ih.netease.nim.uikit.business.session.activity.BaseMessageActivity;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A chat screen's customization: it goes to the screen in the Intent, so it is Serializable.
 */
public abstract class SessionCustomization implements Serializable {

    /**
     * The request code of picking images from the chat screen.
     */
    public static final int REQUEST_PICK_IMAGE = 0x4c01;

    /**
     * A result the chat screen receives: the picked images are sent in the chat.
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
     * The attachment of a sticker message, from the sticker set and the sticker's name.
     */
    public abstract MsgAttachment createStickerAttachment(String category, String item);
}
