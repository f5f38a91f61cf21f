/*
 * Extends the event list entry with details: city, end time, sign-up count, the list of signed-up
 * users and the content.
 */
package com.seltarel.socialgame.www.bean;

import java.util.List;

public class EventDetalsBean extends EventBean {
    private String city_name;
    private String end_time;
    /**
     * A string kept apart from sign_lists; nothing here ties it to the list's size, so the two can
     * differ.
     */
    private String sign_count;
    /**
     * Each entry holds an id, an avatar link and a nickname for one signed-up user.
     */
    private List<EventDetalsIconBean> sign_lists;
    private String content;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getSign_count() {
        return sign_count;
    }

    public void setSign_count(String sign_count) {
        this.sign_count = sign_count;
    }

    public List<EventDetalsIconBean> getSign_lists() {
        return sign_lists;
    }

    public void setSign_lists(List<EventDetalsIconBean> sign_lists) {
        this.sign_lists = sign_lists;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
