// Stand-in for the NetEase IM SDK's Team: a team chat as the team service keeps it.
package com.netease.nimlib.sdk.team.model;

public interface Team {
    String getName();
}
