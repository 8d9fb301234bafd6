package com.fenvonia.ao.io.models.relations.team;

/**
 * A member row under a team: the member's name and online flag (0 offline).
 */
public class TeamUser {

    private final String name;
    private final int online;

    public TeamUser(String name, int online) {
        this.name = name;
        this.online = online;
    }

    public String getName() {
        return name;
    }

    public int getOnline() {
        return online;
    }
}
