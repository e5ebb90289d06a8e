package com.alvovan.ih.utils;

/**
 * Wraps an article's HTML for a WebView: mobile viewport, images and tables no wider than the
 * screen.
 */
public class HtmlFormat {

    public static String getNewContent(String html) {
        return "<html><head>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>img{max-width:100%;width:100%;height:auto;}table{max-width:100%;}"
                + "body{word-wrap:break-word;margin:0;padding:0;}</style>"
                + "</head><body>" + (html == null ? "" : html) + "</body></html>";
    }
}
