package com.alvovan.ih.widget.event;

import java.io.Serializable;

/**
 * Serializable holder for one URL string passed to the constructor.
 */
public class WebViewBean implements Serializable {
    public String url;

    public WebViewBean(String url) {
        this.url = url;
    }
}
