package com.alvovan.ih.netease.nim.uikit.common.ui.liv;

/**
 * The callback of the letter index bar (the bar itself is drawn by widget/SideView).
 */
public final class LetterIndexView {

    private LetterIndexView() {
    }

    public interface OnTouchingLetterChangedListener {
        void onHit(String letter);

        void onCancel();
    }
}
