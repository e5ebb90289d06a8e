package com.alvovan.ih.widget.webview.bean;

/**
 * The text of a dictation, handed to the page's voice callback.
 */
public class VoiceBean {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
