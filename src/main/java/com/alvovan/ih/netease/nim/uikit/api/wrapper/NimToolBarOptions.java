package com.alvovan.ih.netease.nim.uikit.api.wrapper;

import com.alvovan.ih.R;

/**
 * 标题栏配置：标题和返回键
 */
public class NimToolBarOptions {

    /**
     * 标题文字的资源 id，0 表示不设
     */
    public int titleId = 0;

    /**
     * 标题文字，优先于 titleId
     */
    public String titleString;

    /**
     * 返回键的图标
     */
    public int navigateId = R.drawable.nim_actionbar_back;

    /**
     * 是否显示返回键
     */
    public boolean isNeedNavigate = true;
}
