// Stand-in for the NetEase IM SDK's user service: it answers from the user infos the app provides
// (the UserInfoProvider of SDKOptions); an account the app knows nothing of has no profile (null).
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class UserServiceImpl implements UserService {

    private static final UserServiceImpl INSTANCE = new UserServiceImpl();

    public static UserServiceImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public NimUserInfo getUserInfo(String account) {
        UserInfoProvider provider = NIMClient.getOptions().userInfoProvider;
        UserInfo info = provider == null || account == null ? null : provider.getUserInfo(account);
        if (info == null || info instanceof NimUserInfo) {
            return (NimUserInfo) info;
        }
        return new Profile(info);
    }

    private static class Profile implements NimUserInfo {
        private final String account;
        private final String name;
        private final String avatar;

        Profile(UserInfo info) {
            account = info.getAccount();
            name = info.getName();
            avatar = info.getAvatar();
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }
    }
}
