package com.alvovan.ih.netease.nim.uikit.common.ui.liv;

/**
 * 字母索引条的回调（索引条本身由 widget/SideView 画）
 */
public final class LetterIndexView {

    private LetterIndexView() {
    }

    public interface OnTouchingLetterChangedListener {
        void onHit(String letter);

        void onCancel();
    }
}
