package com.seltarel.socialgame.www.bean;

import java.io.Serializable;

public class GameInfo implements Serializable {
    private String id;
    private String title;
    private String cover_link;
    private String is_home;
    private String has_service;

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

    public String getCover_link() {
        return cover_link;
    }

    public void setCover_link(String cover_link) {
        this.cover_link = cover_link;
    }

    public String getIs_home() {
        return is_home;
    }

    public void setIs_home(String is_home) {
        this.is_home = is_home;
    }

    public String getHas_service() {
        return has_service;
    }

    public void setHas_service(String has_service) {
        this.has_service = has_service;
    }

    public boolean hasSerVice() {
        return "1".equals(has_service);
    }
}
