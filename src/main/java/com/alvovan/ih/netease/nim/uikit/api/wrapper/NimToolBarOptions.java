package com.alvovan.ih.netease.nim.uikit.api.wrapper;

/**
 * The title bar's options; the chat screens take the defaults (the screen's title, a back button).
 */
public class NimToolBarOptions {
}
