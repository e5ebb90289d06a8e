// Stand-in for the NetEase IM SDK's NimUserInfo: the profile the user service keeps for an account.
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo extends UserInfo {
}
