package com.seltarel.socialgame.www.bean;

import java.util.List;

public class ZhanDuiBean {
    private String id;
    private String title;
    private String cover_link;
    private String imgpic_link;
    private String game_service_name;
    private String count;
    private UserBean uid;
    private List<EventDetalsIconBean> userlist;
    private String isCaptain;
    private String isMember;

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

    public String getImgpic_link() {
        return imgpic_link;
    }

    public void setImgpic_link(String imgpic_link) {
        this.imgpic_link = imgpic_link;
    }

    public String getGame_service_name() {
        return game_service_name;
    }

    public void setGame_service_name(String game_service_name) {
        this.game_service_name = game_service_name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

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

    public String getIsCaptain() {
        return isCaptain;
    }

    public void setIsCaptain(String isCaptain) {
        this.isCaptain = isCaptain;
    }

    public String getIsMember() {
        return isMember;
    }

    public void setIsMember(String isMember) {
        this.isMember = isMember;
    }
}
