/*
 * Pairs an int res with a String sha1; res reads as 0 and sha1 as null until set, and neither is
 * checked.
 */
package com.seltarel.socialgame.www.bean;

public class MorenIconBean {
    private int res;
    private String sha1;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getSha1() {
        return sha1;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }
}
