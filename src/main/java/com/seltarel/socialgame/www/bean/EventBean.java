/*
 * Holds one event list entry as plain strings; FriendsDetailsEventAdapter hands lists of it to
 * EventAdapter. EventDetalsBean extends it, so a details object carries all of these fields as
 * well.
 */
package com.seltarel.socialgame.www.bean;

public class EventBean {
    private String id;
    private String title;
    private String province_name;
    private String type;
    private String issign;
    /**
     * Like the other times here, it stays a string; conversion is left to the code that shows it,
     * such as TimeUtils.FormatTime in the adapters.
     */
    private String start_time;
    private String cover_link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIssign() {
        return issign;
    }

    public void setIssign(String issign) {
        this.issign = issign;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getCover_link() {
        return cover_link;
    }

    public void setCover_link(String cover_link) {
        this.cover_link = cover_link;
    }
}
