/*
 * Pairs two strings, user and group, with plain accessors; nothing here parses them.
 */
package com.seltarel.socialgame.www.bean;

public class DataBean {
    private String user;
    private String group;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
