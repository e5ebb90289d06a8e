// Stand-in for the NetEase IM SDK's TeamService: the team chats the account is in.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.team.model.Team;

public interface TeamService {
    /** The team of that id as the login synced it, or null. */
    Team queryTeamBlock(String teamId);
}
