// Stand-in for the NetEase IM SDK's UserService: user profiles.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public interface UserService {
    NimUserInfo getUserInfo(String account);
}
