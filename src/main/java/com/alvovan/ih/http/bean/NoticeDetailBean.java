package com.alvovan.ih.http.bean;

import java.io.Serializable;

/**
 * 公告详情，articleContent 为 HTML。
 */
public class NoticeDetailBean implements Serializable {
    private String articleContent;

    public String getArticleContent() {
        return articleContent;
    }
}
