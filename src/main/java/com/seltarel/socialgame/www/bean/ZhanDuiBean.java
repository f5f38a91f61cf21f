/*
 * Extends MyZhanDuiBean with a UserBean, a list of EventDetalsIconBean and a String flag.
 */
package com.seltarel.socialgame.www.bean;

import java.util.List;

public class ZhanDuiBean extends MyZhanDuiBean {
    /**
     * uid holds a whole UserBean rather than an id String, and it is stored by reference.
     */
    private UserBean uid;
    /**
     * The list is shared with the caller and is null until set.
     */
    private List<EventDetalsIconBean> userlist;
    private String isMember;

    public UserBean getUid() {
        return uid;
    }

    public void setUid(UserBean uid) {
        this.uid = uid;
    }

    public List<EventDetalsIconBean> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<EventDetalsIconBean> userlist) {
        this.userlist = userlist;
    }

    public String getIsMember() {
        return isMember;
    }

    public void setIsMember(String isMember) {
        this.isMember = isMember;
    }
}
