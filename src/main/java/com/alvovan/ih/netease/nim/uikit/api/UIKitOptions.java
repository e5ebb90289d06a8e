package com.alvovan.ih.netease.nim.uikit.api;

/**
 * The UIKit's start-up options.
 */
public class UIKitOptions {

    /** The UIKit's file folder; init creates it. */
    public String appCacheDir;

    /** Whether chats show the peer's online state (needs the SDK's presence service; off). */
    public boolean enableOnlineState = false;
}
