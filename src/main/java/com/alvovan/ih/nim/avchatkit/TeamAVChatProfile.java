/*
 * Turns team custom notifications into consultation invitations. Each notification's content is
 * parsed to JSON by TeamAVChatHelper, and anything that is not an invitation is dropped. For an
 * invitation, TeamAVChatActivity's incoming screen opens with the invitation's team, room, members
 * and sender.
 */
package com.alvovan.ih.nim.avchatkit;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvovan.ih.nim.NimCache;
import com.alvovan.ih.nim.TeamAVChatHelper;
import com.alvovan.ih.nim.avchatkit.teamavchat.activity.TeamAVChatActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.ArrayList;

/**
 * Listens for video consultation invitations (custom notifications built by TeamAVChatHelper);
 * opens the consultation screen when this account is invited and in none.
 */
public class TeamAVChatProfile {

    private static final TeamAVChatProfile INSTANCE = new TeamAVChatProfile();

    public static TeamAVChatProfile sharedInstance() {
        return INSTANCE;
    }

    public void registerObserver(boolean register) {
        // The observer is a field of the single shared instance, so register and unregister hand
        // the SDK the same object.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(inviteObserver, register);
    }

    private final Observer<CustomNotification> inviteObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification notification) {
            TeamAVChatHelper helper = TeamAVChatHelper.sharedInstance();
            JSONObject json;
            try {
                // A parse failure counts as not an invitation, and the exception does not escape
                // the SDK callback.
                json = helper.parseContentJson(notification);
            } catch (RuntimeException e) {
                return;
            }
            // Other notifications (system messages, typing) have no id
            if (json == null || !json.containsKey("id") || !helper.isTeamAVChatInvite(json)) {
                return;
            }
            // With no members array the list stays empty, and the contains check below then drops
            // the invitation.
            JSONArray array = json.getJSONArray("members");
            ArrayList<String> members = new ArrayList<>();
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    members.add(array.getString(i));
                }
            }
            // If this account is not invited, or is already in a consultation, nothing opens.
            if (!members.contains(NimCache.getAccount()) || helper.isTeamAVChatting()) {
                return;
            }
            // Any other extraMessage, or none at all, means a video consultation.
            boolean audio = "team_audio".equals(json.getString("extraMessage"));
            TeamAVChatActivity.startIncoming(NimCache.getContext(), json.getString("teamId"), json.getString("room"),
                    members, json.getString("teamName"), notification.getFromAccount(), audio);
        }
    };
}
