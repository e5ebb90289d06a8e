package com.alvovan.ih.netease.nim.uikit.api.wrapper;

import com.alvovan.ih.R;

/**
 * The title bar's options: title and back button.
 */
public class NimToolBarOptions {

    /**
     * The title's string resource id; 0 for none.
     */
    public int titleId = 0;

    /**
     * The title text; takes precedence over titleId.
     */
    public String titleString;

    /**
     * The back button's icon.
     */
    public int navigateId = R.drawable.nim_actionbar_back;

    /**
     * Whether the back button shows.
     */
    public boolean isNeedNavigate = true;
}
