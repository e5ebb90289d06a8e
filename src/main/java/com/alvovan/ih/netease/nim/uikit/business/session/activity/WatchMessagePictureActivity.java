/*
 * Full-screen viewer for a chat image that arrives as a serialized message in the Intent; onCreate
 * chooses a local file when one exists, otherwise the attachment's URL, and hands it to Glide.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.alvovan.ih.R;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * Shows a chat image full screen; a tap closes it.
 */
public class WatchMessagePictureActivity extends AppCompatActivity {

    private static final String EXTRA_MESSAGE = "message";

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchMessagePictureActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_watch_picture_activity);
        ImageView imageView = findViewById(R.id.watch_image_view);
        imageView.setOnClickListener(v -> finish());
        // A missing message, or one without a file attachment, leaves source null, and Glide then
        // shows the error drawable.
        IMMessage message = (IMMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        Object source = null;
        if (message != null && message.getAttachment() instanceof FileAttachment) {
            FileAttachment attachment = (FileAttachment) message.getAttachment();
            // A path is used only when it is non-empty and the file still exists on disk;
            // otherwise the remote URL is loaded.
            if (!TextUtils.isEmpty(attachment.getPath()) && new File(attachment.getPath()).exists()) {
                source = new File(attachment.getPath());
            } else {
                source = attachment.getUrl();
            }
        }
        Glide.with(this).load(source)
                .error(R.drawable.nim_image_placeholder)
                .into(imageView);
    }
}
