package com.seltarel.socialgame.www.bean;

import java.util.List;

public class EventDetalsBean {
    private String id;
    private String title;
    private String city_name;
    private String type;
    private String start_time;
    private String end_time;
    private String sign_count;
    private List<EventDetalsIconBean> sign_lists;
    private String issign;
    private String content;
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

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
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

    public String getIssign() {
        return issign;
    }

    public void setIssign(String issign) {
        this.issign = issign;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover_link() {
        return cover_link;
    }

    public void setCover_link(String cover_link) {
        this.cover_link = cover_link;
    }
}
