// Stand-in for the NetEase IM SDK's SDKOptions: the options given to NIMClient.init.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class SDKOptions {
    public boolean animatedImageThumbnailEnabled;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public String sdkStorageRootPath;
    public boolean preloadAttach;
    public int thumbnailSize;
    public MixPushConfig mixPushConfig;
    public UserInfoProvider userInfoProvider;
}
