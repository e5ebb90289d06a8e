package com.alvovan.ih.netease.nim.uikit.api;

/**
 * UIKit 初始化配置
 */
public class UIKitOptions {

    /**
     * 存放图片等文件的目录（发送的图片在这里留副本）
     */
    public String appCacheDir;

    /**
     * 是否显示在线状态：需要在线状态订阅服务，这里的 SDK 没有，默认关闭
     */
    public boolean enableOnlineState = false;
}
