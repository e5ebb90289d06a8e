/*
 * Base activity for the UIKit screens. setToolBar wires a Toolbar from the layout in as the title
 * bar, and onTitleChanged keeps its title in step with the activity title. Helpers cover typed
 * view lookup and showing or hiding the soft keyboard.
 */
package com.alvovan.ih.netease.nim.uikit.common.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvovan.ih.R;
import com.alvovan.ih.netease.nim.uikit.api.wrapper.NimToolBarOptions;

/**
 * Base of the UIKit's screens: title bar, soft keyboard and view lookup.
 */
public abstract class UI extends AppCompatActivity {

    private Toolbar toolbar;

    /** Uses the layout's Toolbar as title bar, with the screen's title; back closes the screen. */
    public void setToolBar(int toolBarId, NimToolBarOptions options) {
        // Must run after setContentView, with an id present in that layout; otherwise findViewById
        // returns null and the next line throws.
        toolbar = findViewById(toolBarId);
        toolbar.setTitle(getTitle());
        toolbar.setNavigationIcon(R.drawable.nim_actionbar_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // A title set before setToolBar finds toolbar still null and is skipped here; setToolBar
        // then picks up the current title itself.
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // result is assigned.
        return (T) findViewById(resId);
    }

    public void showKeyboard(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View focus = getCurrentFocus();
        if (isShow) {
            // With no focused view there is nothing to target, so the keyboard is toggled in
            // forced mode. Hiding with no focused view does nothing.
            if (focus == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.showSoftInput(focus, 0);
            }
        } else if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Clearing focus after hiding stops the field from keeping the cursor.
            focus.clearFocus();
        }
    }
}
