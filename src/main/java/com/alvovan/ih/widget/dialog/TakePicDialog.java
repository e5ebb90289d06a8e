package com.alvovan.ih.widget.dialog;

import android.content.Context;

/**
 * The photo source choice (camera or album): a {@link MenuDialog} of the given entries.
 */
public final class TakePicDialog {

    public static final class Builder extends MenuDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }

    public interface OnListener<T> extends MenuDialog.OnListener<T> {
    }
}
