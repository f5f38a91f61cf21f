/*
 * Holds a single String path, set and read as is, and null until set.
 */
package com.seltarel.socialgame.www.bean;

public class FriendsDetailsHeaderBean {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
