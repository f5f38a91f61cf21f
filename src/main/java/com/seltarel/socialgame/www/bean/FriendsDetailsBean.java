/*
 * Mutable aggregate for one profile view: seven String fields, a String array, and four lists of
 * GameListBean, GroupsBean, ActivityBean and EventBean, each with a plain getter and setter. No
 * copies are made in either direction, so callers share the stored array and lists. Any field
 * never set reads as null rather than as an empty collection.
 */
package com.seltarel.socialgame.www.bean;

import java.util.List;

public class FriendsDetailsBean {
    private String id;
    private String nickname;
    private String mobile;
    private String sex;
    /**
     * age is a String, so numeric checks need Integer.parseInt first, which throws
     * NumberFormatException for "" and for non-digits.
     */
    private String age;
    private String head_link;
    /**
     * The array reference is kept as passed, so writing into the returned array changes this
     * bean's contents.
     */
    private String[] head_list_link;
    /**
     * Kept as text; nothing here turns it into a boolean.
     */
    private String isfriend;
    /**
     * A null list and an empty list are different values here, so check for null before iterating.
     */
    private List<GameListBean> mygames;
    private List<GroupsBean> groups;
    private List<ActivityBean> activity;
    private List<EventBean> match;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHead_link() {
        return head_link;
    }

    public void setHead_link(String head_link) {
        this.head_link = head_link;
    }

    public String[] getHead_list_link() {
        return head_list_link;
    }

    public void setHead_list_link(String[] head_list_link) {
        this.head_list_link = head_list_link;
    }

    public String getIsfriend() {
        return isfriend;
    }

    public void setIsfriend(String isfriend) {
        this.isfriend = isfriend;
    }

    public List<GameListBean> getMygames() {
        return mygames;
    }

    public void setMygames(List<GameListBean> mygames) {
        this.mygames = mygames;
    }

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    public List<ActivityBean> getActivity() {
        return activity;
    }

    public void setActivity(List<ActivityBean> activity) {
        this.activity = activity;
    }

    public List<EventBean> getMatch() {
        return match;
    }

    public void setMatch(List<EventBean> match) {
        this.match = match;
    }
}
