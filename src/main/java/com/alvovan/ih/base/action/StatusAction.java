package com.alvovan.ih.base.action;

import com.alvovan.ih.widget.webview.StatusLayout;

/**
 * A screen with a status layout that shows loading, error and empty hints over its content.
 */
public interface StatusAction {

    StatusLayout getStatusLayout();

    default void showLoading() {
        getStatusLayout().showLoading();
    }

    default void showComplete() {
        getStatusLayout().hide();
    }

    default void showError(StatusLayout.OnRetryListener listener) {
        getStatusLayout().showHint("网络请求失败，请点击重试", listener);
    }
}
