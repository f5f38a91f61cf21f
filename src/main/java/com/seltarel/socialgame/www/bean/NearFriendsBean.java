package com.seltarel.socialgame.www.bean;

public class NearFriendsBean {
    private String id;
    private String nickname;
    private String head_link;
    private String games_name;
    private String sex;
    private String distance;
    private boolean addFriends;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getGames_name() {
        return games_name;
    }

    public void setGames_name(String games_name) {
        this.games_name = games_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public boolean isAddFriends() {
        return addFriends;
    }

    public void setIsAddFriends(boolean addFriends) {
        this.addFriends = addFriends;
    }
}
