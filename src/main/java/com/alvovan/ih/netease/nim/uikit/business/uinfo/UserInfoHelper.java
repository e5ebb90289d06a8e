/*
 * Resolves the title to show for a chat partner or group. It checks the logged-in account, then
 * the IM SDK's user profile service or team service, and falls back to the raw id.
 */
package com.alvovan.ih.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.alvovan.ih.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * Names for display.
 */
public class UserInfoHelper {

    /**
     * P2P: "我" for oneself, else the profile's nickname, else the account; a group shows its name,
     * else its id.
     */
    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        // Null yields an empty title rather than an exception.
        if (account == null) {
            return "";
        }
        if (sessionType == SessionTypeEnum.P2P) {
            // Compared with the account NimUIKitImpl recorded at login. After logout that account
            // is null and never matches.
            if (account.equals(NimUIKitImpl.getAccount())) {
                return "我";
            }
            NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
            if (info != null && !TextUtils.isEmpty(info.getName())) {
                return info.getName();
            }
        } else if (sessionType == SessionTypeEnum.Team) {
            Team team = NIMClient.getService(TeamService.class).queryTeamBlock(account);
            if (team != null && !TextUtils.isEmpty(team.getName())) {
                return team.getName();
            }
        }
        // Reached when a P2P profile or team has no name, when either lookup returns null, and for
        // any other session type. For example, P2P account "abc" with no nickname shows "abc".
        return account;
    }
}
