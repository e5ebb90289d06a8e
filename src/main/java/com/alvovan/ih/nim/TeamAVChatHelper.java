/*
 * Builds and recognizes the JSON content of team audio/video call invitations, and keeps call
 * state flags in one shared instance reached through sharedInstance. Each build method writes id
 * 3, a member array that starts with the current account and then lists the given members, the
 * team id, room name and team name, then adds its own fields: hospitalType, showtitle or
 * extraMessage. The receiving side turns a CustomNotification's content into a JSONObject with
 * parseContentJson and checks it with isTeamAVChatInvite, which accepts only id 3.
 */
package com.alvovan.ih.nim;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.List;

public class TeamAVChatHelper {
    private final static String TAG = TeamAVChatHelper.class.getSimpleName();
    private final static String KEY_ID = "id";
    private final static String KEY_MEMBER = "members";
    private final static String KEY_TID = "teamId";
    private final static String KEY_RID = "room";
    private final static  String KEY_TNAME = "teamName";
    private static final long OFFLINE_EXPIRY = 45 * 1000L;    // 离线消息45秒过期
    /**
     * Written as the "id" of every invite and compared in isTeamAVChatInvite to tell invites apart
     * from other notifications.
     */
    private final static int ID = 3;

    /**
     * Set and read through the getter and setter with no further logic; the two flags below are
     * likewise plain fields with no synchronization.
     */
    private String teamAVroomName;  //音视频的名称
    private boolean isTeamAVChatting  = false;
    private boolean isTeamAVSelecting = false;

    private final static String KEY_HOSPITAL_TYPE="hospitalType";
    private final static String KEY_SHOWTITLE="showtitle";
    private final static String KEY_EXTRAMESSAGE="extraMessage";
    private final static String KEY_USERNAME = "userName";

    public String getTeamAVroomName() {
        return teamAVroomName;
    }

    public void setTeamAVroomName(String teamAVroomName) {
        this.teamAVroomName = teamAVroomName;
    }

    private boolean isSyncComplete = true;


    /**
     * The caller is always listed first: with current account "a" and members ["b","c"] the array
     * is ["a","b","c"]. Duplicates are not removed, so a member list that already holds the caller
     * lists it twice, and a null list throws NullPointerException in the loop.
     */
    public String buildContent(String roomName, String teamId, List<String> members,String teamName) {
        JSONObject json = new JSONObject();
        json.put(KEY_ID, ID);
        JSONArray array = new JSONArray();
        array.add(NimCache.getAccount());
        for (String account : members) {
            array.add(account);
        }
        json.put(KEY_MEMBER, array);
        json.put(KEY_TID, teamId);
        json.put(KEY_RID, roomName);
        json.put(KEY_TNAME,teamName);

        return json.toString();
    }

    /**
     * 在邀请内容中附加 hospitalType 为 "subei" 和显示标题
     * @param roomName
     * @param teamId
     * @param members
     * @param teamName
     * @param doctorName
     * @return
     */
    public String buildContent_subei(String roomName, String teamId, List<String> members,String teamName,String doctorName) {
        JSONObject json = new JSONObject();
        json.put(KEY_ID, ID);
        JSONArray array = new JSONArray();
        array.add(NimCache.getAccount());
        for (String account : members) {
            array.add(account);
        }
        json.put(KEY_MEMBER, array);
        json.put(KEY_TID, teamId);
        json.put(KEY_RID, roomName);
        json.put(KEY_TNAME,teamName);
        // Same payload as buildContent plus hospitalType "subei" and showtitle set to doctorName.
        json.put(KEY_HOSPITAL_TYPE,"subei");
        json.put(KEY_SHOWTITLE,doctorName);
        return json.toString();
    }

    public String buildContentForGroupAudio(String roomName, String teamId, List<String> members,String teamName) {
        JSONObject json = new JSONObject();
        json.put(KEY_ID, ID);
        JSONArray array = new JSONArray();
        // 发起人自己也加入成员列表
        array.add(NimCache.getAccount());
        for (String account : members) {
            array.add(account);
        }
        json.put(KEY_MEMBER, array);
        json.put(KEY_TID, teamId);
        json.put(KEY_RID, roomName);
        json.put(KEY_TNAME,teamName);


        // Differs from buildContent only by this extraMessage value "team_audio".
        json.put(KEY_EXTRAMESSAGE,"team_audio");
        return json.toString();
    }



    /**
     * 群语音邀请内容，附加 hospitalType 为 "subei" 和显示标题
     * @param roomName
     * @param teamId
     * @param members
     * @param teamName
     * @param doctorName
     * @return
     */
    public String buildContentForGroupAudio_subei(String roomName, String teamId, List<String> members,String teamName,String doctorName) {
        JSONObject json = new JSONObject();
        json.put(KEY_ID, ID);
        JSONArray array = new JSONArray();
        array.add(NimCache.getAccount());
        for (String account : members) {
            array.add(account);
        }
        json.put(KEY_MEMBER, array);
        json.put(KEY_TID, teamId);
        json.put(KEY_RID, roomName);
        json.put(KEY_TNAME,teamName);
        // Combines both variants: extraMessage "team_audio" together with hospitalType "subei" and
        // showtitle.
        json.put(KEY_EXTRAMESSAGE,"team_audio");

        json.put(KEY_HOSPITAL_TYPE,"subei");
        json.put(KEY_SHOWTITLE,doctorName);

        return json.toString();
    }



    public String buildContentForShanghai(String roomName, String teamId, List<String> members,String teamName,boolean isAudio) {
        JSONObject json = new JSONObject();
        json.put(KEY_ID, ID);
        JSONArray array = new JSONArray();
        // 发起人自己也加入成员列表
        array.add(NimCache.getAccount());
        for (String account : members) {
            array.add(account);
        }
        json.put(KEY_MEMBER, array);
        json.put(KEY_TID, teamId);
        json.put(KEY_RID, roomName);
        json.put(KEY_TNAME,teamName);
        // This variant always uses hospitalType "famous_doctor" and sends no showtitle.
        json.put(KEY_HOSPITAL_TYPE,"famous_doctor");
        // extraMessage is added only for audio calls; with isAudio false the payload carries just
        // the base fields and hospitalType.
        if (isAudio){
            json.put(KEY_EXTRAMESSAGE,"team_audio");
        }
        return json.toString();
    }

    public JSONObject parseContentJson(CustomNotification notification) {
        JSONObject jsonObj = null;
        // A null notification yields null instead of a parse attempt, and isTeamAVChatInvite then
        // returns false for it.
        if (notification != null) {
            jsonObj = JSONObject.parseObject(notification.getContent());
        }
        return jsonObj;
    }

    public boolean isTeamAVChatInvite(JSONObject json) {
        // fastjson's getIntValue returns 0 for a missing "id", so content without that key is
        // never taken as an invite.
        return json != null && json.getIntValue(KEY_ID) == ID;
    }

    /**
     * The JVM initializes this holder class on the first sharedInstance call, so the single
     * instance is created lazily and only once.
     */
    private static class InstanceHolder {
        static final TeamAVChatHelper teamAVChatHelper = new TeamAVChatHelper();
    }

    public void setTeamAVChatting(boolean teamAVChatting) {
        this.isTeamAVChatting = teamAVChatting;
    }

    public boolean isTeamAVChatting() {
        return isTeamAVChatting;
    }

    public boolean isTeamAVSelecting() {
        return isTeamAVSelecting;
    }

    public void setTeamAVSelecting(boolean teamAVSelecting) {
        isTeamAVSelecting = teamAVSelecting;
    }

    public static TeamAVChatHelper sharedInstance() {
        return InstanceHolder.teamAVChatHelper;
    }

}
