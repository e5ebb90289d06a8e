/*
 * Binds a decimal key layout to a KeyboardView and turns its key presses into edits of one
 * EditText at the cursor or selection. The constructor installs the layout and the press listener.
 * showKeyboard and hidKeyboard only switch the view's visibility, and the Done key calls back
 * through onDoneListener.
 */
package com.alvovan.ih.widget.keyboard;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.alvovan.ih.R;

/**
 * A key pad for amounts (digits, point, delete, done) on a KeyboardView, typing into one field.
 * Typed keys go through the field's input filters.
 */
public class KeyBoardDoubleUtil {

    private final KeyboardView mKeyboardView;
    private final EditText mEditText;
    private final onDoneListener mListener;

    public KeyBoardDoubleUtil(KeyboardView keyboardView, EditText editText, onDoneListener listener) {
        mKeyboardView = keyboardView;
        mEditText = editText;
        mListener = listener;
        mKeyboardView.setKeyboard(new Keyboard(keyboardView.getContext(), R.xml.core_keyboard_decimal));
        mKeyboardView.setEnabled(true);
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                // Only onKey does anything; presses, releases, text and swipes are ignored.
                onKeyPressed(primaryCode);
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
    }

    private void onKeyPressed(int code) {
        Editable text = mEditText.getText();
        // getSelectionStart is -1 when the field has no selection, so it is clamped to 0; end is
        // kept at or after start, as delete and replace need.
        int start = Math.max(0, mEditText.getSelectionStart());
        int end = Math.max(start, mEditText.getSelectionEnd());
        if (code == Keyboard.KEYCODE_DELETE) {
            if (end > start) {
                text.delete(start, end);
            } else if (start > 0) {
                // With no selection, delete removes the one character before the cursor: "12.5"
                // with the cursor at 4 becomes "12." through delete(3, 4); at position 0 nothing
                // happens.
                text.delete(start - 1, start);
            }
        } else if (code == Keyboard.KEYCODE_DONE) {
            if (mListener != null) {
                mListener.onDone();
            }
        } else {
            // Any other key code is typed as the single character with that code, replacing the
            // selection or inserted at the cursor.
            text.replace(start, end, String.valueOf((char) code));
        }
    }

    public void showKeyboard() {
        mKeyboardView.setVisibility(View.VISIBLE);
    }

    public void hidKeyboard() {
        mKeyboardView.setVisibility(View.GONE);
    }

    public interface onDoneListener {
        void onDone();
    }
}
