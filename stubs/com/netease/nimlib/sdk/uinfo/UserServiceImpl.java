// Stand-in for the NetEase IM SDK's user service: it answers from the profiles synced at login (the
// IM server's), else from the user infos the app provides (the UserInfoProvider of SDKOptions); an
// account neither knows has no profile (null).
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserServiceImpl implements UserService {

    private static final UserServiceImpl INSTANCE = new UserServiceImpl();

    public static UserServiceImpl getInstance() {
        return INSTANCE;
    }

    private final Map<String, NimUserInfo> profiles = new ConcurrentHashMap<>();

    /** The profiles the login synced: [{"accid","name","avatar"}, ...]. */
    public void setProfiles(JSONArray list) {
        profiles.clear();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject p = list.optJSONObject(i);
            profiles.put(p.optString("accid"), new Profile(p.optString("accid"), p.optString("name"), p.optString("avatar")));
        }
    }

    @Override
    public NimUserInfo getUserInfo(String account) {
        if (account != null && profiles.containsKey(account)) {
            return profiles.get(account);
        }
        UserInfoProvider provider = NIMClient.getOptions().userInfoProvider;
        UserInfo info = provider == null || account == null ? null : provider.getUserInfo(account);
        if (info == null || info instanceof NimUserInfo) {
            return (NimUserInfo) info;
        }
        return new Profile(info.getAccount(), info.getName(), info.getAvatar());
    }

    private static class Profile implements NimUserInfo {
        private final String account;
        private final String name;
        private final String avatar;

        Profile(String account, String name, String avatar) {
            this.account = account;
            this.name = name;
            this.avatar = avatar;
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
