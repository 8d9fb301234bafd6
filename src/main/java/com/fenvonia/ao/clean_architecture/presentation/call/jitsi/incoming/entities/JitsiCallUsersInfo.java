package com.fenvonia.ao.clean_architecture.presentation.call.jitsi.incoming.entities;

/**
 * Counts for one call: how many users are in its scope and how many have rejected it so far.
 */
public class JitsiCallUsersInfo {
    private int totalUsersCount;
    private int countRejectedUsers;

    public int getTotalUsersCount() {
        return totalUsersCount;
    }

    public void setTotalUsersCount(int totalUsersCount) {
        this.totalUsersCount = totalUsersCount;
    }

    public int getCountRejectedUsers() {
        return countRejectedUsers;
    }

    public void setCountRejectedUsers(int countRejectedUsers) {
        this.countRejectedUsers = countRejectedUsers;
    }
}
