// Stand-in for the NetEase IM SDK's team service: it answers from the teams synced at login (the IM
// server's, named by the backend); a team it does not know is null.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.team.model.Team;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TeamServiceImpl implements TeamService {

    private static final TeamServiceImpl INSTANCE = new TeamServiceImpl();

    public static TeamServiceImpl getInstance() {
        return INSTANCE;
    }

    private final Map<String, Team> teams = new ConcurrentHashMap<>();

    /** The teams the login synced: [{"tid","name"}, ...]. */
    public void setTeams(JSONArray list) {
        teams.clear();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject t = list.optJSONObject(i);
            String name = t.optString("name");
            teams.put(t.optString("tid"), () -> name);
        }
    }

    @Override
    public Team queryTeamBlock(String teamId) {
        return teamId == null ? null : teams.get(teamId);
    }
}
