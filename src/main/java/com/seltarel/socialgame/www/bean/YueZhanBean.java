/*
 * Extends ActivityBean with seven String fields and plain accessors. YueZhanIntroduceBean extends
 * it, so these fields appear there too.
 */
package com.seltarel.socialgame.www.bean;

public class YueZhanBean extends ActivityBean {
    private String uid;
    private String nickname;
    private String head_link;
    private String netbar_title;
    /**
     * count and limits are text. With "2" and "10", String compareTo ranks "10" first, while
     * Integer.parseInt gives 2 and 10.
     */
    private String count;
    private String limits;
    /**
     * Kept as text with no unit attached, so parse it before any numeric sorting.
     */
    private String distance;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_link() {
        return head_link;
    }

    public void setHead_link(String head_link) {
        this.head_link = head_link;
    }

    public String getNetbar_title() {
        return netbar_title;
    }

    public void setNetbar_title(String netbar_title) {
        this.netbar_title = netbar_title;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLimits() {
        return limits;
    }

    public void setLimits(String limits) {
        this.limits = limits;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
