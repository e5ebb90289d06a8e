/*
 * Serializable holder of one HTML String with a getter and no setter, so no method here assigns or
 * changes it.
 */
package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * A notice; articleContent is HTML.
 */
public class NoticeDetailBean implements Serializable {
    private String articleContent;

    public String getArticleContent() {
        return articleContent;
    }
}
